/*
 * Wraps the item_live_product_preview layout: a ConstraintLayout root holding a card, a product
 * image and two text views for the product name and price. inflate creates the view tree and
 * passes it to bind. bind finds the four children by id in order, returns a binding only when all
 * are present, and otherwise throws NullPointerException naming the first missing id.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class ItemLiveProductPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child found by id; unlike some sibling layouts, the root here is a ConstraintLayout and not
   * the card.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView productImg;

  @NonNull
  public final AppCompatTextView productName;

  @NonNull
  public final AppCompatTextView productPrice;

  private ItemLiveProductPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull AppCompatImageView productImg,
      @NonNull AppCompatTextView productName, @NonNull AppCompatTextView productPrice) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.productImg = productImg;
    this.productName = productName;
    this.productPrice = productPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveProductPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so nothing is attached and the root's layout params come only from the
    // layout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveProductPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the inflated root; adding to the parent
    // is done separately below.
    View root = inflater.inflate(R.layout.item_live_product_preview, parent, false);
    // Requires a non-null parent when true; addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveProductPreviewBinding bind(@NonNull View rootView) {
    // Leaves the missingId block with the id of the first child that is not found.
    int id;
    missingId: {
      id = R.id.cardView;
      // Returns null when no view under the root has this id, which ends the block with id still
      // equal to R.id.cardView.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.productImg;
      // Each later lookup runs only if every earlier one succeeded, so at most one missing id is
      // ever reported.
      AppCompatImageView productImg = ViewBindings.findChildViewById(rootView, id);
      if (productImg == null) {
        break missingId;
      }

      id = R.id.productName;
      AppCompatTextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.productPrice;
      AppCompatTextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise the cast throws ClassCastException after
      // all four lookups.
      return new ItemLiveProductPreviewBinding((ConstraintLayout) rootView, cardView, productImg,
          productName, productPrice);
    }
    // Example: if productImg is missing, the three later views are never searched and the message
    // reports R.id.productImg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
