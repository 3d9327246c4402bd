/*
 * Wraps the live product preview dialog layout and gives callers typed references to its seven
 * child views, so no repeated findViewById calls are needed. Both inflate overloads end in bind.
 * bind looks up each child by id in a fixed order and stops at the first one that is absent. Every
 * field is final and set once in the private constructor, so a binding always holds the views it
 * was built from.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.baseui.livestream.views.TipLayout;
import com.velsalin.camera.livestream.R;

public final class DialogFragmentLiveProductPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView addMoreProducts;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView icDrag;

  @NonNull
  public final AppCompatImageView icProduct;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TipLayout tipLayout;

  /**
   * Private, so instances come only from bind, after every view has been checked for null.
   */
  private DialogFragmentLiveProductPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView addMoreProducts, @NonNull View divider,
      @NonNull AppCompatImageView icDrag, @NonNull AppCompatImageView icProduct,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TipLayout tipLayout) {
    this.rootView = rootView;
    this.addMoreProducts = addMoreProducts;
    this.divider = divider;
    this.icDrag = icDrag;
    this.icProduct = icProduct;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tipLayout = tipLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentLiveProductPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentLiveProductPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false. A given parent still shapes the root's layout
    // params, and attaching happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_fragment_live_product_preview, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentLiveProductPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. A break out of this labelled block therefore
    // leaves id naming the view that was missing. On success the method returns from inside the
    // block and never reaches the throw.
    missingId: {
      id = R.id.addMoreProducts;
      AppCompatTextView addMoreProducts = ViewBindings.findChildViewById(rootView, id);
      if (addMoreProducts == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icDrag;
      AppCompatImageView icDrag = ViewBindings.findChildViewById(rootView, id);
      if (icDrag == null) {
        break missingId;
      }

      id = R.id.icProduct;
      AppCompatImageView icProduct = ViewBindings.findChildViewById(rootView, id);
      if (icProduct == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tipLayout;
      TipLayout tipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new DialogFragmentLiveProductPreviewBinding((LinearLayout) rootView, addMoreProducts,
          divider, icDrag, icProduct, recyclerView, refreshLayout, tipLayout);
    }
    // Turns the numeric id into its resource name in the form package:id/entry. For example, a
    // missing divider gives a message that ends in ":id/divider".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
