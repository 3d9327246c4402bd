/*
 * Binds the views of the image overlay guide layout into typed final fields, so callers reach each
 * child without repeated lookups. Both inflate overloads end in bind, and a caller can also pass
 * an already inflated root straight to bind. bind looks up all eight children in a fixed order. It
 * builds the object only when every child is present; otherwise it throws, naming the first id it
 * could not find. The fields never change after construction, and getRoot returns the same layout
 * that was passed to bind.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.velsalin.camera.livestream.R;

public final class FragmentImageOverlayGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnUpload;

  @NonNull
  public final ShapeableImageView imClose;

  @NonNull
  public final ImageView imImageoverlayGuide;

  @NonNull
  public final TextView tvImageRecommendation;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvUploadImage;

  @NonNull
  public final View vLocate;

  /**
   * Private, so instances come only from bind, which passes in views it has already found in the
   * tree and checked for null.
   */
  private FragmentImageOverlayGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnUpload,
      @NonNull ShapeableImageView imClose, @NonNull ImageView imImageoverlayGuide,
      @NonNull TextView tvImageRecommendation, @NonNull TextView tvTips,
      @NonNull TextView tvUploadImage, @NonNull View vLocate) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnUpload = btnUpload;
    this.imClose = imClose;
    this.imImageoverlayGuide = imImageoverlayGuide;
    this.tvImageRecommendation = tvImageRecommendation;
    this.tvTips = tvTips;
    this.tvUploadImage = tvUploadImage;
    this.vLocate = vLocate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageOverlayGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageOverlayGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches. When attachToParent is true the root is added afterwards
    // with addView, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_image_overlay_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageOverlayGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before searching, so when a break leaves the block, id holds exactly
    // the id that failed. For example, with btn_cancel found and btn_upload absent, the second
    // check breaks and the message names btn_upload.
    missingId: {
      id = R.id.btn_cancel;
      // findChildViewById returns null when nothing matches. A view found under the id but of
      // another class fails the implicit cast on assignment with a ClassCastException, not a null.
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      MaterialButton btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.im_close;
      ShapeableImageView imClose = ViewBindings.findChildViewById(rootView, id);
      if (imClose == null) {
        break missingId;
      }

      id = R.id.im_imageoverlay_guide;
      ImageView imImageoverlayGuide = ViewBindings.findChildViewById(rootView, id);
      if (imImageoverlayGuide == null) {
        break missingId;
      }

      id = R.id.tv_image_recommendation;
      TextView tvImageRecommendation = ViewBindings.findChildViewById(rootView, id);
      if (tvImageRecommendation == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_upload_image;
      TextView tvUploadImage = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadImage == null) {
        break missingId;
      }

      id = R.id.v_locate;
      View vLocate = ViewBindings.findChildViewById(rootView, id);
      if (vLocate == null) {
        break missingId;
      }

      // Reached only after all eight checks pass. The cast throws ClassCastException if the root
      // given to bind is not a ConstraintLayout.
      return new FragmentImageOverlayGuideBinding((ConstraintLayout) rootView, btnCancel, btnUpload,
          imClose, imImageoverlayGuide, tvImageRecommendation, tvTips, tvUploadImage, vLocate);
    }
    // getResourceName turns the numeric id into its full resource name, which becomes the text of
    // the thrown exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
