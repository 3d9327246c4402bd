/*
 * Binds the views of the cm_fragment_create_static_poster layout to typed fields, so callers reach
 * each one without searching the tree again. Both inflate methods build the view tree from that
 * layout and pass its root to bind. bind looks up every required child id in a fixed order. If all
 * are found, it builds the holder with every reference filled; otherwise it throws, naming the
 * first id it could not find. All references are final, so the object stays tied to the one tree
 * it was built from, and getRoot returns that tree's root.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.velsalin.library.content.management.R;

public final class CmFragmentCreateStaticPosterBinding implements ViewBinding {
  /**
   * Private, so the root is reached only through getRoot. It is typed FrameLayout because bind
   * casts the passed root to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnUpload;

  @NonNull
  public final ImageView imPoster;

  @NonNull
  public final ImageView ivSelectedFrame;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final RecyclerView rvFrames;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ShapeableImageView seekbarImage;

  @NonNull
  public final TextView selectAFr;

  @NonNull
  public final SurfaceView textureView;

  @NonNull
  public final FrameLayout videoContainer;

  /**
   * Private: instances come only from bind, which calls this only after every lookup has returned
   * a view, so none of the public fields is null.
   */
  private CmFragmentCreateStaticPosterBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnUpload, @NonNull ImageView imPoster, @NonNull ImageView ivSelectedFrame,
      @NonNull LinearProgressIndicator progress, @NonNull FrameLayout progressContainer,
      @NonNull RecyclerView rvFrames, @NonNull SeekBar seekBar,
      @NonNull ShapeableImageView seekbarImage, @NonNull TextView selectAFr,
      @NonNull SurfaceView textureView, @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.btnUpload = btnUpload;
    this.imPoster = imPoster;
    this.ivSelectedFrame = ivSelectedFrame;
    this.progress = progress;
    this.progressContainer = progressContainer;
    this.rvFrames = rvFrames;
    this.seekBar = seekBar;
    this.seekbarImage = seekbarImage;
    this.selectAFr = selectAFr;
    this.textureView = textureView;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmFragmentCreateStaticPosterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build layout params for the
    // root. Use the three-argument form when they are needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmFragmentCreateStaticPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create layout params of the parent's type for the
    // root, while false stops it from attaching here. Attaching happens below, and only on
    // request.
    View root = inflater.inflate(R.layout.cm_fragment_create_static_poster, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly. A
    // null parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmFragmentCreateStaticPosterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every lookup sets id before it runs, so a break carries the id of the view that was not
    // found. The checks follow the field order, so only the earliest missing view is reported.
    missingId: {
      id = R.id.btn_upload;
      TextView btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.im_poster;
      ImageView imPoster = ViewBindings.findChildViewById(rootView, id);
      if (imPoster == null) {
        break missingId;
      }

      id = R.id.iv_selected_frame;
      ImageView ivSelectedFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedFrame == null) {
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

      id = R.id.rv_frames;
      RecyclerView rvFrames = ViewBindings.findChildViewById(rootView, id);
      if (rvFrames == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekbar_image;
      ShapeableImageView seekbarImage = ViewBindings.findChildViewById(rootView, id);
      if (seekbarImage == null) {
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

      id = R.id.videoContainer;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast needs the layout's root to be a
      // FrameLayout; any other root type throws ClassCastException here.
      return new CmFragmentCreateStaticPosterBinding((FrameLayout) rootView, btnUpload, imPoster,
          ivSelectedFrame, progress, progressContainer, rvFrames, seekBar, seekbarImage, selectAFr,
          textureView, videoContainer);
    }
    // Turns the numeric id into its resource name for the message. For example, if btn_upload is
    // found but im_poster is not, id still holds R.id.im_poster, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
