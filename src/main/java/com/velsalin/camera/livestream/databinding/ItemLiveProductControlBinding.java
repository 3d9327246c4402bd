/*
 * Wraps the item_live_product_control layout, whose root is a SliderLayout from the base UI
 * module. The binding holds a card, a content container, the product image and its frame, three
 * text views for name, number and price, and a status icon. Both inflate methods delegate to bind.
 * bind resolves the children in a fixed order and stops at the first one missing, then throws with
 * that id's resource name. The root is kept both as rootView and as sliderLayout.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.baseui.livestream.views.SliderLayout;
import com.velsalin.camera.livestream.R;

public final class ItemLiveProductControlBinding implements ViewBinding {
  @NonNull
  private final SliderLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final FrameLayout productImageContainer;

  @NonNull
  public final AppCompatImageView productImg;

  @NonNull
  public final AppCompatTextView productName;

  @NonNull
  public final AppCompatTextView productNumber;

  @NonNull
  public final AppCompatTextView productPrice;

  /**
   * The same SliderLayout instance as rootView; bind casts the root rather than searching for a
   * child with this id.
   */
  @NonNull
  public final SliderLayout sliderLayout;

  @NonNull
  public final AppCompatImageView statusIcon;

  private ItemLiveProductControlBinding(@NonNull SliderLayout rootView,
      @NonNull CardView cardView, @NonNull ConstraintLayout content,
      @NonNull FrameLayout productImageContainer, @NonNull AppCompatImageView productImg,
      @NonNull AppCompatTextView productName, @NonNull AppCompatTextView productNumber,
      @NonNull AppCompatTextView productPrice, @NonNull SliderLayout sliderLayout,
      @NonNull AppCompatImageView statusIcon) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.content = content;
    this.productImageContainer = productImageContainer;
    this.productImg = productImg;
    this.productName = productName;
    this.productNumber = productNumber;
    this.productPrice = productPrice;
    this.sliderLayout = sliderLayout;
    this.statusIcon = statusIcon;
  }

  @Override
  @NonNull
  public SliderLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveProductControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the addView branch below is never reached from
    // here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveProductControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; attachment happens after inflation so
    // that bind receives the SliderLayout root.
    View root = inflater.inflate(R.layout.item_live_product_control, parent, false);
    // A true flag with a null parent would fail on addView, so callers that attach must supply a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveProductControlBinding bind(@NonNull View rootView) {
    // Leaves the missingId block with the id of the first child that is not found.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared. The first null leaves the block with id
      // set to that view's id, and no later view is searched.
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.productImageContainer;
      // Found by id like the other children: a FrameLayout wrapping the product image, separate
      // from the image view itself.
      FrameLayout productImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (productImageContainer == null) {
        break missingId;
      }

      id = R.id.productImg;
      AppCompatImageView productImg = ViewBindings.findChildViewById(rootView, id);
      if (productImg == null) {
        break missingId;
      }

      id = R.id.productName;
      AppCompatTextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.productNumber;
      AppCompatTextView productNumber = ViewBindings.findChildViewById(rootView, id);
      if (productNumber == null) {
        break missingId;
      }

      id = R.id.productPrice;
      AppCompatTextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a SliderLayout throws
      // ClassCastException only after the seven lookups above have succeeded.
      SliderLayout sliderLayout = (SliderLayout) rootView;

      id = R.id.statusIcon;
      // statusIcon is the last required child; if the seven lookups above succeed but this one
      // fails, the error names R.id.statusIcon.
      AppCompatImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      // The root is cast again here for rootView; the result is the same object already stored in
      // sliderLayout.
      return new ItemLiveProductControlBinding((SliderLayout) rootView, cardView, content,
          productImageContainer, productImg, productName, productNumber, productPrice,
          sliderLayout, statusIcon);
    }
    // getResourceName turns the failed id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
