/*
 * Turns the inflated animated-poster layout into one object whose final fields hold its typed
 * child views. Either inflate overload inflates the layout unattached, adds it to the parent only
 * when asked, and hands the root to bind. bind looks up each of the nineteen required children by
 * id in a fixed order, then either builds the binding through the private constructor or throws,
 * naming the first id it could not find. getRoot returns the FrameLayout the layout was inflated
 * into, so callers attach or show that view and reach the children through the public fields.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.velsalin.library.content.management.R;
import com.velsalin.library.content.management.video.poster.cutview.ClipContainer;

public final class CmFragmentCreateAnimatedPosterBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; bind fills it by casting the view it was given, so
   * the layout root must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextView btnUpload;

  @NonNull
  public final ClipContainer clipContainer;

  @NonNull
  public final ImageView clipPlayProgressBar;

  @NonNull
  public final LinearLayout clipPlayProgressLl;

  @NonNull
  public final RelativeLayout frameLeft;

  @NonNull
  public final ShapeableImageView frameLeftIv;

  @NonNull
  public final RelativeLayout frameRight;

  @NonNull
  public final ShapeableImageView frameRightIv;

  /**
   * Only holds the view; nothing in this class sets or releases a player on it.
   */
  @NonNull
  public final PlayerView playerViewExo;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView selectAFr;

  @NonNull
  public final SurfaceView textureView;

  @NonNull
  public final TextView tvCenter;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final FrameLayout videoContainer;

  /**
   * Only bind calls this, after every lookup has returned a view, so none of the arguments is
   * null; each one is stored unchanged in the field of the same name.
   */
  private CmFragmentCreateAnimatedPosterBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnSave, @NonNull TextView btnUpload, @NonNull ClipContainer clipContainer,
      @NonNull ImageView clipPlayProgressBar, @NonNull LinearLayout clipPlayProgressLl,
      @NonNull RelativeLayout frameLeft, @NonNull ShapeableImageView frameLeftIv,
      @NonNull RelativeLayout frameRight, @NonNull ShapeableImageView frameRightIv,
      @NonNull PlayerView playerViewExo, @NonNull LinearProgressIndicator progress,
      @NonNull FrameLayout progressContainer, @NonNull RecyclerView recyclerview,
      @NonNull TextView selectAFr, @NonNull SurfaceView textureView, @NonNull TextView tvCenter,
      @NonNull TextView tvEndTime, @NonNull TextView tvStartTime,
      @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.btnUpload = btnUpload;
    this.clipContainer = clipContainer;
    this.clipPlayProgressBar = clipPlayProgressBar;
    this.clipPlayProgressLl = clipPlayProgressLl;
    this.frameLeft = frameLeft;
    this.frameLeftIv = frameLeftIv;
    this.frameRight = frameRight;
    this.frameRightIv = frameRightIv;
    this.playerViewExo = playerViewExo;
    this.progress = progress;
    this.progressContainer = progressContainer;
    this.recyclerview = recyclerview;
    this.selectAFr = selectAFr;
    this.textureView = textureView;
    this.tvCenter = tvCenter;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmFragmentCreateAnimatedPosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmFragmentCreateAnimatedPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand below keeps bind receiving the layout's own root,
    // not the parent that inflate returns when it attaches; a given parent still supplies
    // LayoutParams for that root.
    View root = inflater.inflate(R.layout.cm_fragment_create_animated_poster, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmFragmentCreateAnimatedPosterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping the return and landing on the
    // throw below with id still holding the id that failed.
    missingId: {
      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      TextView btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.clipContainer;
      ClipContainer clipContainer = ViewBindings.findChildViewById(rootView, id);
      if (clipContainer == null) {
        break missingId;
      }

      id = R.id.clip_play_progress_bar;
      ImageView clipPlayProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (clipPlayProgressBar == null) {
        break missingId;
      }

      id = R.id.clip_play_progress_ll;
      LinearLayout clipPlayProgressLl = ViewBindings.findChildViewById(rootView, id);
      if (clipPlayProgressLl == null) {
        break missingId;
      }

      id = R.id.frame_left;
      RelativeLayout frameLeft = ViewBindings.findChildViewById(rootView, id);
      if (frameLeft == null) {
        break missingId;
      }

      id = R.id.frame_left_iv;
      ShapeableImageView frameLeftIv = ViewBindings.findChildViewById(rootView, id);
      if (frameLeftIv == null) {
        break missingId;
      }

      id = R.id.frame_right;
      RelativeLayout frameRight = ViewBindings.findChildViewById(rootView, id);
      if (frameRight == null) {
        break missingId;
      }

      id = R.id.frame_right_iv;
      ShapeableImageView frameRightIv = ViewBindings.findChildViewById(rootView, id);
      if (frameRightIv == null) {
        break missingId;
      }

      id = R.id.player_view_exo;
      PlayerView playerViewExo = ViewBindings.findChildViewById(rootView, id);
      if (playerViewExo == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_container;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.select_a_fr;
      TextView selectAFr = ViewBindings.findChildViewById(rootView, id);
      if (selectAFr == null) {
        break missingId;
      }

      id = R.id.textureView;
      SurfaceView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.tv_center;
      TextView tvCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvCenter == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.videoContainer;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned views; the cast throws ClassCastException
      // if the given root is not a FrameLayout.
      return new CmFragmentCreateAnimatedPosterBinding((FrameLayout) rootView, btnSave, btnUpload,
          clipContainer, clipPlayProgressBar, clipPlayProgressLl, frameLeft, frameLeftIv,
          frameRight, frameRightIv, playerViewExo, progress, progressContainer, recyclerview,
          selectAFr, textureView, tvCenter, tvEndTime, tvStartTime, videoContainer);
    }
    // getResourceName turns the numeric id into its package:type/entry name for a readable
    // message; it throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view therefore fails at binding time rather than later, on
    // first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
