/*
 * Gives typed access to the fragment_products2 layout: a ConstraintLayout root with a product
 * header, a RecyclerView and add, cancel and pin controls. It looks up the same five product view
 * IDs as FragmentProductsBinding, plus four more. inflate creates the tree and passes its root to
 * bind. bind resolves all nine children by ID and returns a fully populated instance, or throws a
 * NullPointerException naming the first ID not found. Fields are final and set once in the private
 * constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class FragmentProducts2Binding implements ViewBinding {
  /**
   * Private; exposed by getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flAddProduct;

  @NonNull
  public final ImageView icDrag;

  /**
   * Typed as plain View, so any view class placed under productDivider is accepted without a cast
   * failure.
   */
  @NonNull
  public final View productDivider;

  @NonNull
  public final ImageView productImg;

  @NonNull
  public final RecyclerView productRecyclerView;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final TextView tvAddProduct;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvPin;

  private FragmentProducts2Binding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flAddProduct, @NonNull ImageView icDrag, @NonNull View productDivider,
      @NonNull ImageView productImg, @NonNull RecyclerView productRecyclerView,
      @NonNull TextView productTitle, @NonNull TextView tvAddProduct, @NonNull TextView tvCancel,
      @NonNull TextView tvPin) {
    this.rootView = rootView;
    this.flAddProduct = flAddProduct;
    this.icDrag = icDrag;
    this.productDivider = productDivider;
    this.productImg = productImg;
    this.productRecyclerView = productRecyclerView;
    this.productTitle = productTitle;
    this.tvAddProduct = tvAddProduct;
    this.tvCancel = tvCancel;
    this.tvPin = tvPin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProducts2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root gets no parent layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProducts2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself for bind. Attaching, when
    // requested, is done separately by addView.
    View root = inflater.inflate(R.layout.fragment_products2, parent, false);
    if (attachToParent) {
      // parent must be non-null here, since this runs only when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProducts2Binding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, and lookups run in the order written. If both icDrag and
    // tv_pin are missing, the break after icDrag leaves id at R.id.icDrag, so icDrag is reported
    // and tv_pin is never checked.
    missingId: {
      id = R.id.fl_add_product;
      FrameLayout flAddProduct = ViewBindings.findChildViewById(rootView, id);
      if (flAddProduct == null) {
        break missingId;
      }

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

      id = R.id.tv_add_product;
      TextView tvAddProduct = ViewBindings.findChildViewById(rootView, id);
      if (tvAddProduct == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_pin;
      TextView tvPin = ViewBindings.findChildViewById(rootView, id);
      if (tvPin == null) {
        break missingId;
      }

      // The private constructor is reached only here, after all nine lookups succeed. The cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentProducts2Binding((ConstraintLayout) rootView, flAddProduct, icDrag,
          productDivider, productImg, productRecyclerView, productTitle, tvAddProduct, tvCancel,
          tvPin);
    }
    // Reached only through a break. getResourceName gives the package:type/entry form of the
    // stored ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
