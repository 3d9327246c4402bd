/*
 * Binds the image overlay settings layout to typed fields under a ConstraintLayout root. These are
 * a SwitchCompat, a seek bar, two image views, four text views, a FrameLayout and a plain View.
 * Ids in the layout use underscores while the fields use camel case, so f_progress is read into
 * fProgress, tv_no_content into tvNoContent, and so on. bind resolves all ten children in order
 * and throws on the first missing one. The inflate overloads only create the view tree and
 * delegate to it.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

/**
 * A view binding class for the layout/fragment_image_overlay_config.xml layout file.
 * Provides direct access to view ids without needing to findViewById every time.
 */
@SuppressWarnings("unused")
public final class FragmentImageOverlayConfigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fProgress;

  @NonNull
  public final ImageView imOverlay;

  @NonNull
  public final ImageView imPicture;

  @NonNull
  public final AppCompatSeekBar progressHorizontal;

  @NonNull
  public final SwitchCompat swOverlay;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvImageOverlay;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNoContent;

  /**
   * Typed only as View, so the layout may use any view class under v_divider; bind checks only
   * that it exists.
   */
  @NonNull
  public final View vDivider;

  /**
   * Called only from bind, with all ten views already found non-null.
   */
  private FragmentImageOverlayConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fProgress, @NonNull ImageView imOverlay, @NonNull ImageView imPicture,
      @NonNull AppCompatSeekBar progressHorizontal, @NonNull SwitchCompat swOverlay,
      @NonNull TextView tvEdit, @NonNull TextView tvImageOverlay, @NonNull TextView tvName,
      @NonNull TextView tvNoContent, @NonNull View vDivider) {
    this.rootView = rootView;
    this.fProgress = fProgress;
    this.imOverlay = imOverlay;
    this.imPicture = imPicture;
    this.progressHorizontal = progressHorizontal;
    this.swOverlay = swOverlay;
    this.tvEdit = tvEdit;
    this.tvImageOverlay = tvImageOverlay;
    this.tvName = tvName;
    this.tvNoContent = tvNoContent;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageOverlayConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageOverlayConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here. Attaching happens separately below, so bind
    // always receives the inflated ConstraintLayout and not the parent.
    View root = inflater.inflate(R.layout.fragment_image_overlay_config, parent, false);
    // Calling with attachToParent true and a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageOverlayConfigBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Each id is checked in the listed order. For instance, a layout lacking sw_overlay passes
    // four lookups, stops with id equal to R.id.sw_overlay, and never checks tv_edit through
    // v_divider.
    missingId: {
      id = R.id.f_progress;
      FrameLayout fProgress = ViewBindings.findChildViewById(rootView, id);
      if (fProgress == null) {
        break missingId;
      }

      id = R.id.im_overlay;
      ImageView imOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imOverlay == null) {
        break missingId;
      }

      id = R.id.im_picture;
      ImageView imPicture = ViewBindings.findChildViewById(rootView, id);
      if (imPicture == null) {
        break missingId;
      }

      id = R.id.progress_horizontal;
      // AppCompatSeekBar extends SeekBar. A plain SeekBar under this id would fail the cast at
      // this assignment with ClassCastException instead of taking the missing-view path.
      AppCompatSeekBar progressHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (progressHorizontal == null) {
        break missingId;
      }

      id = R.id.sw_overlay;
      SwitchCompat swOverlay = ViewBindings.findChildViewById(rootView, id);
      if (swOverlay == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_image_overlay;
      TextView tvImageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (tvImageOverlay == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_no_content;
      TextView tvNoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContent == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // All lookups passed; the cast needs rootView to be the layout's ConstraintLayout, not a
      // child or an outer container.
      return new FragmentImageOverlayConfigBinding((ConstraintLayout) rootView, fProgress, imOverlay,
          imPicture, progressHorizontal, swOverlay, tvEdit, tvImageOverlay, tvName, tvNoContent,
          vDivider);
    }
    // The message uses the resource name of the recorded id, such as one ending in id/sw_overlay,
    // so the failing element can be found by its id in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
