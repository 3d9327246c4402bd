/*
 * Binds cm_product_detail_item_image to typed fields: a FrameLayout root and the
 * ShapeableImageView siThumbnail. The inflate overloads inflate the layout and pass its root to
 * bind. bind finds siThumbnail by ID and returns a binding holding both views, or throws a
 * NullPointerException with the resource name when the image is absent.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.velsalin.library.content.management.R;

/**
 * Holds the views of R.layout.cm_product_detail_item_image. Written by hand, as the given bindings are.
 */
public final class CmProductDetailItemImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView siThumbnail;

  private CmProductDetailItemImageBinding(@NonNull FrameLayout rootView, @NonNull ShapeableImageView siThumbnail) {
    this.rootView = rootView;
    this.siThumbnail = siThumbnail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmProductDetailItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmProductDetailItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent sets layout params without attaching; with attachToParent true, addView below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.cm_product_detail_item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmProductDetailItemImageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    int id;
    missingId: {
      id = R.id.siThumbnail;
      ShapeableImageView siThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (siThumbnail == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new CmProductDetailItemImageBinding((FrameLayout) rootView, siThumbnail);
    }
    // Only one ID can fail here, so the message always names siThumbnail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
