/*
 * Gives typed access to the fragment_products layout: a ConstraintLayout root with a drag icon,
 * divider, image, title and a RecyclerView. These are the same five IDs FragmentProducts2Binding
 * resolves, without its extra controls. inflate builds the tree and hands the root to bind. bind
 * finds each child by ID and returns an instance, or throws a NullPointerException naming the
 * first missing ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class FragmentProductsBinding implements ViewBinding {
  /**
   * Private root returned by getRoot with its ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icDrag;

  /**
   * Declared as View, so the divider may be any view class without causing a cast failure.
   */
  @NonNull
  public final View productDivider;

  @NonNull
  public final ImageView productImg;

  @NonNull
  public final RecyclerView productRecyclerView;

  @NonNull
  public final TextView productTitle;

  private FragmentProductsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icDrag,
      @NonNull View productDivider, @NonNull ImageView productImg,
      @NonNull RecyclerView productRecyclerView, @NonNull TextView productTitle) {
    this.rootView = rootView;
    this.icDrag = icDrag;
    this.productDivider = productDivider;
    this.productImg = productImg;
    this.productRecyclerView = productRecyclerView;
    this.productTitle = productTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the layout root rather than the parent. A supplied
    // parent only provides layout parameters.
    View root = inflater.inflate(R.layout.fragment_products, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its ID in id. A break therefore reports the earliest missing view
    // in the order icDrag, productDivider, productImg, productRecyclerView, productTitle.
    missingId: {
      id = R.id.icDrag;
      ImageView icDrag = ViewBindings.findChildViewById(rootView, id);
      if (icDrag == null) {
        break missingId;
      }

      id = R.id.productDivider;
      View productDivider = ViewBindings.findChildViewById(rootView, id);
      if (productDivider == null) {
        break missingId;
      }

      id = R.id.productImg;
      ImageView productImg = ViewBindings.findChildViewById(rootView, id);
      if (productImg == null) {
        break missingId;
      }

      id = R.id.productRecyclerView;
      RecyclerView productRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productRecyclerView == null) {
        break missingId;
      }

      id = R.id.productTitle;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentProductsBinding((ConstraintLayout) rootView, icDrag, productDivider,
          productImg, productRecyclerView, productTitle);
    }
    // Only reached by a break. The stored ID is turned into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
