/*
 * Binds the fragment_broadcast layout, gathering twenty views under one ConstraintLayout root into
 * final fields; several of these views are app-specific widget classes. inflate creates the layout
 * and forwards its root to bind. bind looks each child up by ID in a fixed order and either
 * returns a complete binding or throws, naming the first absent ID. All fields are assigned once
 * in the private constructor and refer into the tree returned by getRoot.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.broadcast.core.VideoContainer;
import com.velsalin.broadcast.core.VoiceIndicator;
import com.velsalin.camera.livestream.R;
import com.velsalin.camera.widget.DragZoomLayout;
import com.velsalin.camera.widget.FireworkChronometer;

public final class FragmentBroadcastBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView beauty;

  @NonNull
  public final AppCompatImageView camera;

  @NonNull
  public final AppCompatImageView cameraSwitcher;

  /**
   * A child ConstraintLayout found by ID, distinct from the root, which has no public field of its
   * own here.
   */
  @NonNull
  public final ConstraintLayout conOverlay;

  @NonNull
  public final DragZoomLayout dzContainer;

  @NonNull
  public final AppCompatImageView gridLine;

  @NonNull
  public final AppCompatImageView imBluetooth;

  @NonNull
  public final ImageView imClose;

  @NonNull
  public final ImageView imOverlay;

  @NonNull
  public final FrameLayout mask;

  @NonNull
  public final AppCompatImageView microphone;

  @NonNull
  public final AppCompatImageView networkIndicatorIcon;

  @NonNull
  public final FrameLayout safeArea;

  @NonNull
  public final AppCompatTextView showGridLineTip;

  @NonNull
  public final FireworkChronometer timer;

  @NonNull
  public final TextView tvSafeArea;

  @NonNull
  public final VideoContainer videoContainer;

  @NonNull
  public final AppCompatTextView viewerCount;

  @NonNull
  public final VoiceIndicator voiceIndicator;

  @NonNull
  public final FrameLayout watcherPreview;

  /**
   * Private: only bind calls it, after every one of the twenty lookups has returned a view, so no
   * field is ever null.
   */
  private FragmentBroadcastBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView beauty, @NonNull AppCompatImageView camera,
      @NonNull AppCompatImageView cameraSwitcher, @NonNull ConstraintLayout conOverlay,
      @NonNull DragZoomLayout dzContainer, @NonNull AppCompatImageView gridLine,
      @NonNull AppCompatImageView imBluetooth, @NonNull ImageView imClose,
      @NonNull ImageView imOverlay, @NonNull FrameLayout mask,
      @NonNull AppCompatImageView microphone, @NonNull AppCompatImageView networkIndicatorIcon,
      @NonNull FrameLayout safeArea, @NonNull AppCompatTextView showGridLineTip,
      @NonNull FireworkChronometer timer, @NonNull TextView tvSafeArea,
      @NonNull VideoContainer videoContainer, @NonNull AppCompatTextView viewerCount,
      @NonNull VoiceIndicator voiceIndicator, @NonNull FrameLayout watcherPreview) {
    this.rootView = rootView;
    this.beauty = beauty;
    this.camera = camera;
    this.cameraSwitcher = cameraSwitcher;
    this.conOverlay = conOverlay;
    this.dzContainer = dzContainer;
    this.gridLine = gridLine;
    this.imBluetooth = imBluetooth;
    this.imClose = imClose;
    this.imOverlay = imOverlay;
    this.mask = mask;
    this.microphone = microphone;
    this.networkIndicatorIcon = networkIndicatorIcon;
    this.safeArea = safeArea;
    this.showGridLineTip = showGridLineTip;
    this.timer = timer;
    this.tvSafeArea = tvSafeArea;
    this.videoContainer = videoContainer;
    this.viewerCount = viewerCount;
    this.voiceIndicator = voiceIndicator;
    this.watcherPreview = watcherPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBroadcastBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the root then gets no container layout parameters and is
    // never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the layout's own root instead of the
    // parent; a given parent still lends layout parameters, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.fragment_broadcast, parent, false);
    // When true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBroadcastBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // id tracks the current lookup so the code after the block reports exactly the ID that failed;
    // e.g. if beauty and camera are found but cameraSwitcher is not, the message names
    // cameraSwitcher and no later view is searched.
    missingId: {
      id = R.id.beauty;
      AppCompatImageView beauty = ViewBindings.findChildViewById(rootView, id);
      if (beauty == null) {
        break missingId;
      }

      id = R.id.camera;
      AppCompatImageView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.cameraSwitcher;
      AppCompatImageView cameraSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (cameraSwitcher == null) {
        break missingId;
      }

      id = R.id.con_overlay;
      // The local's declared type fixes the cast applied to the generic findChildViewById result;
      // if con_overlay were another class, the assignment would throw ClassCastException before
      // the null check.
      ConstraintLayout conOverlay = ViewBindings.findChildViewById(rootView, id);
      if (conOverlay == null) {
        break missingId;
      }

      id = R.id.dz_container;
      // DragZoomLayout, FireworkChronometer, VideoContainer and VoiceIndicator are app classes, so
      // the inflated layout must create exactly those classes, or subclasses, under these IDs for
      // the casts here to hold.
      DragZoomLayout dzContainer = ViewBindings.findChildViewById(rootView, id);
      if (dzContainer == null) {
        break missingId;
      }

      id = R.id.gridLine;
      AppCompatImageView gridLine = ViewBindings.findChildViewById(rootView, id);
      if (gridLine == null) {
        break missingId;
      }

      id = R.id.im_bluetooth;
      AppCompatImageView imBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (imBluetooth == null) {
        break missingId;
      }

      id = R.id.im_close;
      // imClose and imOverlay use ImageView rather than AppCompatImageView, so either class in the
      // layout satisfies the cast.
      ImageView imClose = ViewBindings.findChildViewById(rootView, id);
      if (imClose == null) {
        break missingId;
      }

      id = R.id.im_overlay;
      ImageView imOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imOverlay == null) {
        break missingId;
      }

      id = R.id.mask;
      FrameLayout mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.microphone;
      AppCompatImageView microphone = ViewBindings.findChildViewById(rootView, id);
      if (microphone == null) {
        break missingId;
      }

      id = R.id.networkIndicatorIcon;
      AppCompatImageView networkIndicatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (networkIndicatorIcon == null) {
        break missingId;
      }

      id = R.id.safe_area;
      FrameLayout safeArea = ViewBindings.findChildViewById(rootView, id);
      if (safeArea == null) {
        break missingId;
      }

      id = R.id.showGridLineTip;
      AppCompatTextView showGridLineTip = ViewBindings.findChildViewById(rootView, id);
      if (showGridLineTip == null) {
        break missingId;
      }

      id = R.id.timer;
      FireworkChronometer timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.tv_safe_area;
      // tvSafeArea is a plain TextView while viewerCount and showGridLineTip are
      // AppCompatTextView; each local must be a supertype of what the layout actually creates.
      TextView tvSafeArea = ViewBindings.findChildViewById(rootView, id);
      if (tvSafeArea == null) {
        break missingId;
      }

      id = R.id.videoContainer;
      VideoContainer videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.viewerCount;
      AppCompatTextView viewerCount = ViewBindings.findChildViewById(rootView, id);
      if (viewerCount == null) {
        break missingId;
      }

      id = R.id.voiceIndicator;
      VoiceIndicator voiceIndicator = ViewBindings.findChildViewById(rootView, id);
      if (voiceIndicator == null) {
        break missingId;
      }

      id = R.id.watcherPreview;
      FrameLayout watcherPreview = ViewBindings.findChildViewById(rootView, id);
      if (watcherPreview == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of another type throws
      // ClassCastException after all child lookups have already succeeded.
      return new FragmentBroadcastBinding((ConstraintLayout) rootView, beauty, camera,
          cameraSwitcher, conOverlay, dzContainer, gridLine, imBluetooth, imClose, imOverlay, mask,
          microphone, networkIndicatorIcon, safeArea, showGridLineTip, timer, tvSafeArea,
          videoContainer, viewerCount, voiceIndicator, watcherPreview);
    }
    // Resource name for the failed ID, so the exception message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
