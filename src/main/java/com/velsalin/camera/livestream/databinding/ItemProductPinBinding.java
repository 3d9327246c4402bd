/*
 * Wraps the item_product_pin layout: a FrameLayout root holding a close icon and a
 * ShapeableImageView for the product image. Callers inflate or bind; both end in bind, which looks
 * up the two children by id and throws if either is missing. The root FrameLayout is also exposed
 * as productPinContainer.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.velsalin.camera.livestream.R;

public final class ItemProductPinBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final ShapeableImageView productImage;

  /**
   * The root itself rather than a child, so it is the same object that getRoot returns.
   */
  @NonNull
  public final FrameLayout productPinContainer;

  private ItemProductPinBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView close,
      @NonNull ShapeableImageView productImage, @NonNull FrameLayout productPinContainer) {
    this.rootView = rootView;
    this.close = close;
    this.productImage = productImage;
    this.productPinContainer = productPinContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductPinBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the pin root is neither attached nor given container-specific layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater returns the FrameLayout root for bind.
    View root = inflater.inflate(R.layout.item_product_pin, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductPinBinding bind(@NonNull View rootView) {
    // Leaves the missingId block with the id of the first child that is not found.
    int id;
    missingId: {
      id = R.id.close;
      // Searched first; if it is absent, the product image is never looked up and id stays
      // R.id.close.
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.productImage;
      // The lookup is generic, so a view under this id that is not a ShapeableImageView throws
      // ClassCastException.
      ShapeableImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      // Cast only after both children are found, so a root that is not a FrameLayout fails here
      // and not earlier.
      FrameLayout productPinContainer = (FrameLayout) rootView;

      return new ItemProductPinBinding((FrameLayout) rootView, close, productImage,
          productPinContainer);
    }
    // id names whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
