/*
 * Gives typed access to the views of the video detail layout: containers, dividers, image and text
 * views, two progress indicators and an embedded video item. inflate builds the view tree and
 * passes it to bind. bind looks up thirty-five ids in a fixed order and stops at the first one it
 * cannot find, throwing a NullPointerException that carries that id's resource name. A successful
 * bind yields one object whose getRoot is the top ConstraintLayout and whose public fields each
 * point into that same tree.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.velsalin.library.content.management.R;

public final class CmFragmentVideoDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each field below is set once in the constructor from a view that bind has already found, so
   * none is null, and none follows later changes to the view tree.
   */
  @NonNull
  public final ConstraintLayout conAnimated;

  @NonNull
  public final ConstraintLayout conStatic;

  /**
   * Declared as plain View, like the other divider fields, so only View methods are available
   * without a cast.
   */
  @NonNull
  public final View dividerPlaylist;

  @NonNull
  public final View dividerPoster;

  @NonNull
  public final FrameLayout flAnimatedContainer;

  @NonNull
  public final FrameLayout flCover;

  @NonNull
  public final View hashtagsDivider;

  @NonNull
  public final ImageView imAnimated;

  @NonNull
  public final ImageView imStatic;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivPosterExpand;

  @NonNull
  public final ImageView ivStatic;

  @NonNull
  public final LinearLayout llCover;

  @NonNull
  public final LinearLayout llHashtags;

  @NonNull
  public final LinearLayout llInsights;

  @NonNull
  public final LinearLayout llPlaylist;

  /**
   * Declared as FrameLayout, as is llPosterContainer below. Most other ll fields are LinearLayout,
   * so code using these two must go by the declared type, not the prefix.
   */
  @NonNull
  public final FrameLayout llPoster;

  @NonNull
  public final FrameLayout llPosterContainer;

  @NonNull
  public final LinearLayout llProducts;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout llVideoOverlay;

  @NonNull
  public final LinearLayout llVisibility;

  /**
   * pb is a linear and pbCover a circular material progress indicator. findChildViewById returns
   * whatever type the assignment asks for, so a widget class in the layout that does not match
   * throws ClassCastException in bind.
   */
  @NonNull
  public final LinearProgressIndicator pb;

  @NonNull
  public final CircularProgressIndicator pbCover;

  /**
   * Holds a nested binding object built from the included item's root view, not the View itself,
   * so callers reach that item's views through CmItemVideoBinding's fields.
   */
  @NonNull
  public final CmItemVideoBinding previewLayout;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView tvAnimated;

  @NonNull
  public final TextView tvDetailHashtags;

  @NonNull
  public final TextView tvDetailPlaylist;

  @NonNull
  public final TextView tvDetailProducts;

  @NonNull
  public final TextView tvDetailTitle;

  @NonNull
  public final TextView tvDetailVisibility;

  @NonNull
  public final TextView tvStatic;

  @NonNull
  public final View visibilityDivider;

  /**
   * Private, so an instance only exists after bind has found every argument.
   */
  private CmFragmentVideoDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout conAnimated, @NonNull ConstraintLayout conStatic,
      @NonNull View dividerPlaylist, @NonNull View dividerPoster,
      @NonNull FrameLayout flAnimatedContainer, @NonNull FrameLayout flCover,
      @NonNull View hashtagsDivider, @NonNull ImageView imAnimated, @NonNull ImageView imStatic,
      @NonNull ImageView ivCover, @NonNull ImageView ivEdit, @NonNull ImageView ivPosterExpand,
      @NonNull ImageView ivStatic, @NonNull LinearLayout llCover, @NonNull LinearLayout llHashtags,
      @NonNull LinearLayout llInsights, @NonNull LinearLayout llPlaylist,
      @NonNull FrameLayout llPoster, @NonNull FrameLayout llPosterContainer,
      @NonNull LinearLayout llProducts, @NonNull LinearLayout llTitle,
      @NonNull LinearLayout llVideoOverlay, @NonNull LinearLayout llVisibility,
      @NonNull LinearProgressIndicator pb, @NonNull CircularProgressIndicator pbCover,
      @NonNull CmItemVideoBinding previewLayout, @NonNull ScrollView scroll,
      @NonNull TextView tvAnimated, @NonNull TextView tvDetailHashtags,
      @NonNull TextView tvDetailPlaylist, @NonNull TextView tvDetailProducts,
      @NonNull TextView tvDetailTitle, @NonNull TextView tvDetailVisibility,
      @NonNull TextView tvStatic, @NonNull View visibilityDivider) {
    this.rootView = rootView;
    this.conAnimated = conAnimated;
    this.conStatic = conStatic;
    this.dividerPlaylist = dividerPlaylist;
    this.dividerPoster = dividerPoster;
    this.flAnimatedContainer = flAnimatedContainer;
    this.flCover = flCover;
    this.hashtagsDivider = hashtagsDivider;
    this.imAnimated = imAnimated;
    this.imStatic = imStatic;
    this.ivCover = ivCover;
    this.ivEdit = ivEdit;
    this.ivPosterExpand = ivPosterExpand;
    this.ivStatic = ivStatic;
    this.llCover = llCover;
    this.llHashtags = llHashtags;
    this.llInsights = llInsights;
    this.llPlaylist = llPlaylist;
    this.llPoster = llPoster;
    this.llPosterContainer = llPosterContainer;
    this.llProducts = llProducts;
    this.llTitle = llTitle;
    this.llVideoOverlay = llVideoOverlay;
    this.llVisibility = llVisibility;
    this.pb = pb;
    this.pbCover = pbCover;
    this.previewLayout = previewLayout;
    this.scroll = scroll;
    this.tvAnimated = tvAnimated;
    this.tvDetailHashtags = tvDetailHashtags;
    this.tvDetailPlaylist = tvDetailPlaylist;
    this.tvDetailProducts = tvDetailProducts;
    this.tvDetailTitle = tvDetailTitle;
    this.tvDetailVisibility = tvDetailVisibility;
    this.tvStatic = tvStatic;
    this.visibilityDivider = visibilityDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmFragmentVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout parameters that depend on a container are not applied to
    // the root, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmFragmentVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to build layout parameters; attaching is done separately below.
    // Passing attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.cm_fragment_video_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmFragmentVideoDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The lookups run in a fixed order, and only the first absent view is reported. If both
      // con_animated and visibilityDivider are absent, the message names con_animated;
      // visibilityDivider is reported only once con_animated is present.
      id = R.id.con_animated;
      ConstraintLayout conAnimated = ViewBindings.findChildViewById(rootView, id);
      if (conAnimated == null) {
        break missingId;
      }

      // Resource ids here mix snake_case and camelCase (con_static, dividerPlaylist) while the
      // fields are all camelCase. Renaming an id in the layout needs the matching R.id reference
      // here changed too.
      id = R.id.con_static;
      ConstraintLayout conStatic = ViewBindings.findChildViewById(rootView, id);
      if (conStatic == null) {
        break missingId;
      }

      id = R.id.dividerPlaylist;
      View dividerPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (dividerPlaylist == null) {
        break missingId;
      }

      id = R.id.divider_poster;
      View dividerPoster = ViewBindings.findChildViewById(rootView, id);
      if (dividerPoster == null) {
        break missingId;
      }

      id = R.id.fl_animated_container;
      FrameLayout flAnimatedContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAnimatedContainer == null) {
        break missingId;
      }

      // flCover is also looked up by the cover-image binding. Ids are shared across layouts, but
      // each lookup only searches under the rootView passed to this bind.
      id = R.id.flCover;
      FrameLayout flCover = ViewBindings.findChildViewById(rootView, id);
      if (flCover == null) {
        break missingId;
      }

      id = R.id.hashtagsDivider;
      View hashtagsDivider = ViewBindings.findChildViewById(rootView, id);
      if (hashtagsDivider == null) {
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

      id = R.id.llInsights;
      LinearLayout llInsights = ViewBindings.findChildViewById(rootView, id);
      if (llInsights == null) {
        break missingId;
      }

      id = R.id.llPlaylist;
      LinearLayout llPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (llPlaylist == null) {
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

      id = R.id.llProducts;
      LinearLayout llProducts = ViewBindings.findChildViewById(rootView, id);
      if (llProducts == null) {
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

      // R.id.pb and R.id.pbCover are also used by the cover-image binding. Here they must resolve
      // to a linear and a circular indicator respectively, or the assignments throw
      // ClassCastException.
      id = R.id.pb;
      LinearProgressIndicator pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.pbCover;
      CircularProgressIndicator pbCover = ViewBindings.findChildViewById(rootView, id);
      if (pbCover == null) {
        break missingId;
      }

      id = R.id.previewLayout;
      // Looked up as plain View because the included root is wrapped on the next step rather than
      // stored directly.
      View previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }
      // Runs before the remaining ids are checked, so any exception thrown inside
      // CmItemVideoBinding.bind propagates straight out of this method without reaching the
      // missingId exit.
      CmItemVideoBinding binding_previewLayout = CmItemVideoBinding.bind(previewLayout);

      // id is reassigned before each lookup, so an absence from here on reports its own name.
      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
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

      id = R.id.tvDetailPlaylist;
      TextView tvDetailPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailPlaylist == null) {
        break missingId;
      }

      id = R.id.tvDetailProducts;
      TextView tvDetailProducts = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailProducts == null) {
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

      id = R.id.visibilityDivider;
      View visibilityDivider = ViewBindings.findChildViewById(rootView, id);
      if (visibilityDivider == null) {
        break missingId;
      }

      // The constructor has many parameters of the same type, for example eight View or TextView
      // in a row. Arguments must follow the constructor's order exactly, because swapping two of
      // the same type still compiles but binds the wrong views. The root cast needs a
      // ConstraintLayout at the top of the layout.
      return new CmFragmentVideoDetailBinding((ConstraintLayout) rootView, conAnimated, conStatic,
          dividerPlaylist, dividerPoster, flAnimatedContainer, flCover, hashtagsDivider, imAnimated,
          imStatic, ivCover, ivEdit, ivPosterExpand, ivStatic, llCover, llHashtags, llInsights,
          llPlaylist, llPoster, llPosterContainer, llProducts, llTitle, llVideoOverlay, llVisibility,
          pb, pbCover, binding_previewLayout, scroll, tvAnimated, tvDetailHashtags, tvDetailPlaylist,
          tvDetailProducts, tvDetailTitle, tvDetailVisibility, tvStatic, visibilityDivider);
    }
    // If every lookup up to pbCover succeeds and pbCover is absent, id still holds R.id.pbCover
    // here, and the name ends in id/pbCover.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null. An absent view always ends here, with the resource name appended to
    // the fixed message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
