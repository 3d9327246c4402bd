/*
 * Wraps the views of the cm_fragment_video_post layout in one object of typed, final references,
 * so callers reach each view without doing their own lookups. Control runs from either inflate
 * overload into bind, or straight into bind when a view tree already exists. bind finds thirty-two
 * views by ID below the root, and it calls the private constructor only once every one of them is
 * present. An absent ID stops the build with a NullPointerException that names that ID, so a
 * finished binding never holds a null field. The root must be a LinearLayout, since bind casts it
 * to one.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.content.management.R;

/**
 * Instances come only from bind, because the constructor is private; each public field is set once
 * and points at a view inside the tree returned by getRoot.
 */
public final class CmFragmentVideoPostBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPost;

  @NonNull
  public final FrameLayout clVideoItem;

  @NonNull
  public final ConstraintLayout conAnimated;

  @NonNull
  public final ConstraintLayout conStatic;

  /**
   * The devider and divider fields are typed as plain View, so only View methods are available on
   * them without a cast.
   */
  @NonNull
  public final View deviderHashtag;

  @NonNull
  public final View deviderPoster;

  @NonNull
  public final View deviderVisibility;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerCover;

  @NonNull
  public final FrameLayout flPlayerContainer;

  @NonNull
  public final ImageView imAnimated;

  @NonNull
  public final ImageView imStatic;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPosterExpand;

  @NonNull
  public final ImageView ivStatic;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final LinearLayout llCover;

  @NonNull
  public final LinearLayout llHashtags;

  /**
   * Typed as FrameLayout, like llPosterContainer, so layout params given to its children must be
   * FrameLayout.LayoutParams.
   */
  @NonNull
  public final FrameLayout llPoster;

  @NonNull
  public final FrameLayout llPosterContainer;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout llVideoOverlay;

  @NonNull
  public final LinearLayout llVisibility;

  /**
   * A media3 PlayerView; the binding only holds the reference, and attaching a player to it is
   * left to the caller.
   */
  @NonNull
  public final PlayerView playerAnimated;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvAnimated;

  @NonNull
  public final TextView tvDetailHashtags;

  @NonNull
  public final TextView tvDetailTitle;

  @NonNull
  public final TextView tvDetailVisibility;

  @NonNull
  public final TextView tvStatic;

  /**
   * Receives views that bind has already checked for null, so it stores them with no checks of its
   * own.
   */
  private CmFragmentVideoPostBinding(@NonNull LinearLayout rootView, @NonNull Button btnPost,
      @NonNull FrameLayout clVideoItem, @NonNull ConstraintLayout conAnimated,
      @NonNull ConstraintLayout conStatic, @NonNull View deviderHashtag,
      @NonNull View deviderPoster, @NonNull View deviderVisibility, @NonNull View divider,
      @NonNull View dividerCover, @NonNull FrameLayout flPlayerContainer,
      @NonNull ImageView imAnimated, @NonNull ImageView imStatic, @NonNull ImageView ivCover,
      @NonNull ImageView ivEdit, @NonNull ImageView ivPlay, @NonNull ImageView ivPosterExpand,
      @NonNull ImageView ivStatic, @NonNull ImageView ivThumbnail, @NonNull LinearLayout llCover,
      @NonNull LinearLayout llHashtags, @NonNull FrameLayout llPoster,
      @NonNull FrameLayout llPosterContainer, @NonNull LinearLayout llTitle,
      @NonNull LinearLayout llVideoOverlay, @NonNull LinearLayout llVisibility,
      @NonNull PlayerView playerAnimated, @NonNull ScrollView scrollView,
      @NonNull TextView tvAnimated, @NonNull TextView tvDetailHashtags,
      @NonNull TextView tvDetailTitle, @NonNull TextView tvDetailVisibility,
      @NonNull TextView tvStatic) {
    this.rootView = rootView;
    this.btnPost = btnPost;
    this.clVideoItem = clVideoItem;
    this.conAnimated = conAnimated;
    this.conStatic = conStatic;
    this.deviderHashtag = deviderHashtag;
    this.deviderPoster = deviderPoster;
    this.deviderVisibility = deviderVisibility;
    this.divider = divider;
    this.dividerCover = dividerCover;
    this.flPlayerContainer = flPlayerContainer;
    this.imAnimated = imAnimated;
    this.imStatic = imStatic;
    this.ivCover = ivCover;
    this.ivEdit = ivEdit;
    this.ivPlay = ivPlay;
    this.ivPosterExpand = ivPosterExpand;
    this.ivStatic = ivStatic;
    this.ivThumbnail = ivThumbnail;
    this.llCover = llCover;
    this.llHashtags = llHashtags;
    this.llPoster = llPoster;
    this.llPosterContainer = llPosterContainer;
    this.llTitle = llTitle;
    this.llVideoOverlay = llVideoOverlay;
    this.llVisibility = llVisibility;
    this.playerAnimated = playerAnimated;
    this.scrollView = scrollView;
    this.tvAnimated = tvAnimated;
    this.tvDetailHashtags = tvDetailHashtags;
    this.tvDetailTitle = tvDetailTitle;
    this.tvDetailVisibility = tvDetailVisibility;
    this.tvStatic = tvStatic;
  }

  /**
   * Returns the view that was passed to bind, narrowed to LinearLayout; after an inflate call this
   * is the top of the newly inflated tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout params from a container and stays detached until
   * the caller adds it somewhere.
   */
  @NonNull
  public static CmFragmentVideoPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmFragmentVideoPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit parent's type, while
    // attachToRoot stays false so the call returns the inflated root itself and not parent.
    View root = inflater.inflate(R.layout.cm_fragment_video_post, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout that lacks any of the thirty-two IDs fails here, after inflation and any attach
    // have already happened.
    return bind(root);
  }

  /**
   * Works on any existing tree whose root is this layout's LinearLayout; the lookups run in a
   * fixed order, so when several IDs are absent the exception names the earliest one in that
   * order.
   */
  @NonNull
  public static CmFragmentVideoPostBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and its ID is reported.
    int id;
    // A successful build returns from inside this labeled block; falling out of it reaches only
    // the error lines. For example, if btnPost and clVideoItem are found but con_animated is not,
    // id still holds R.id.con_animated at the break, and the message names that ID.
    missingId: {
      // id is assigned before each lookup so that a break leaves the ID of the view that was not
      // found.
      id = R.id.btnPost;
      // findChildViewById is generic, so this assignment casts to Button; a view with this ID but
      // of another type throws ClassCastException here instead of being reported as missing.
      Button btnPost = ViewBindings.findChildViewById(rootView, id);
      if (btnPost == null) {
        break missingId;
      }

      id = R.id.clVideoItem;
      FrameLayout clVideoItem = ViewBindings.findChildViewById(rootView, id);
      if (clVideoItem == null) {
        break missingId;
      }

      // The resource names mix forms (btnPost, con_animated), so each R.id constant must match the
      // layout's spelling exactly, even where the field name differs.
      id = R.id.con_animated;
      ConstraintLayout conAnimated = ViewBindings.findChildViewById(rootView, id);
      if (conAnimated == null) {
        break missingId;
      }

      id = R.id.con_static;
      ConstraintLayout conStatic = ViewBindings.findChildViewById(rootView, id);
      if (conStatic == null) {
        break missingId;
      }

      id = R.id.devider_hashtag;
      View deviderHashtag = ViewBindings.findChildViewById(rootView, id);
      if (deviderHashtag == null) {
        break missingId;
      }

      id = R.id.devider_poster;
      View deviderPoster = ViewBindings.findChildViewById(rootView, id);
      if (deviderPoster == null) {
        break missingId;
      }

      id = R.id.devider_visibility;
      View deviderVisibility = ViewBindings.findChildViewById(rootView, id);
      if (deviderVisibility == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_cover;
      View dividerCover = ViewBindings.findChildViewById(rootView, id);
      if (dividerCover == null) {
        break missingId;
      }

      id = R.id.fl_player_container;
      FrameLayout flPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (flPlayerContainer == null) {
        break missingId;
      }

      id = R.id.im_animated;
      ImageView imAnimated = ViewBindings.findChildViewById(rootView, id);
      if (imAnimated == null) {
        break missingId;
      }

      id = R.id.im_static;
      ImageView imStatic = ViewBindings.findChildViewById(rootView, id);
      if (imStatic == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ivPosterExpand;
      ImageView ivPosterExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivPosterExpand == null) {
        break missingId;
      }

      id = R.id.iv_static;
      ImageView ivStatic = ViewBindings.findChildViewById(rootView, id);
      if (ivStatic == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.llCover;
      LinearLayout llCover = ViewBindings.findChildViewById(rootView, id);
      if (llCover == null) {
        break missingId;
      }

      id = R.id.llHashtags;
      LinearLayout llHashtags = ViewBindings.findChildViewById(rootView, id);
      if (llHashtags == null) {
        break missingId;
      }

      id = R.id.llPoster;
      FrameLayout llPoster = ViewBindings.findChildViewById(rootView, id);
      if (llPoster == null) {
        break missingId;
      }

      id = R.id.llPosterContainer;
      FrameLayout llPosterContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPosterContainer == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.llVideoOverlay;
      LinearLayout llVideoOverlay = ViewBindings.findChildViewById(rootView, id);
      if (llVideoOverlay == null) {
        break missingId;
      }

      id = R.id.llVisibility;
      LinearLayout llVisibility = ViewBindings.findChildViewById(rootView, id);
      if (llVisibility == null) {
        break missingId;
      }

      id = R.id.player_animated;
      PlayerView playerAnimated = ViewBindings.findChildViewById(rootView, id);
      if (playerAnimated == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_animated;
      TextView tvAnimated = ViewBindings.findChildViewById(rootView, id);
      if (tvAnimated == null) {
        break missingId;
      }

      id = R.id.tvDetailHashtags;
      TextView tvDetailHashtags = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailHashtags == null) {
        break missingId;
      }

      id = R.id.tvDetailTitle;
      TextView tvDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTitle == null) {
        break missingId;
      }

      id = R.id.tvDetailVisibility;
      TextView tvDetailVisibility = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailVisibility == null) {
        break missingId;
      }

      id = R.id.tv_static;
      TextView tvStatic = ViewBindings.findChildViewById(rootView, id);
      if (tvStatic == null) {
        break missingId;
      }

      // The root is cast only after all thirty-two lookups pass, so a root of another type throws
      // ClassCastException here even though every child was found.
      return new CmFragmentVideoPostBinding((LinearLayout) rootView, btnPost, clVideoItem,
          conAnimated, conStatic, deviderHashtag, deviderPoster, deviderVisibility, divider,
          dividerCover, flPlayerContainer, imAnimated, imStatic, ivCover, ivEdit, ivPlay,
          ivPosterExpand, ivStatic, ivThumbnail, llCover, llHashtags, llPoster, llPosterContainer,
          llTitle, llVideoOverlay, llVisibility, playerAnimated, scrollView, tvAnimated,
          tvDetailHashtags, tvDetailTitle, tvDetailVisibility, tvStatic);
    }
    // getResourceName gives the full package:type/entry form of the ID, which makes the message
    // point at one exact resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, so code that wants to catch this case
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
