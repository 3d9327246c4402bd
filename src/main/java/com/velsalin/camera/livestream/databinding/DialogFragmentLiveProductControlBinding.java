/*
 * Binds the product control dialog layout, rooted in a `LinearLayout`, to nine required children,
 * including a `RecyclerView`, a `SwipeRefreshLayout`, a `SwitchMaterial` and a `TipLayout`.
 * `inflate` loads `R.layout.dialog_fragment_live_product_control` and passes the root to `bind`,
 * which checks each id in field order and builds the instance only when all nine are present.
 * Otherwise `bind` throws a `NullPointerException` carrying the resource name of the first absent
 * id. The binding keeps only final view references and no other state.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.velsalin.camera.baseui.livestream.views.TipLayout;
import com.velsalin.camera.livestream.R;

public final class DialogFragmentLiveProductControlBinding implements ViewBinding {
  /**
   * Private; `getRoot` exposes it typed as `LinearLayout`.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView addMoreProducts;

  /**
   * Typed as a plain `View`, so any view class with this id passes `bind`; only its presence is
   * checked.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView icDrag;

  @NonNull
  public final AppCompatImageView icProduct;

  @NonNull
  public final SwitchMaterial multiPin;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TipLayout tipLayout;

  @NonNull
  public final FrameLayout titleBar;

  /**
   * Private; reached only from `bind`, after every lookup returned a view.
   */
  private DialogFragmentLiveProductControlBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView addMoreProducts, @NonNull View divider,
      @NonNull AppCompatImageView icDrag, @NonNull AppCompatImageView icProduct,
      @NonNull SwitchMaterial multiPin, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TipLayout tipLayout,
      @NonNull FrameLayout titleBar) {
    this.rootView = rootView;
    this.addMoreProducts = addMoreProducts;
    this.divider = divider;
    this.icDrag = icDrag;
    this.icProduct = icProduct;
    this.multiPin = multiPin;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tipLayout = tipLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentLiveProductControlBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root keeps no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentLiveProductControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching follows and needs a non-null parent
    // whenever `attachToParent` is true.
    View root = inflater.inflate(R.layout.dialog_fragment_live_product_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentLiveProductControlBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labelled block, skipping the return so the error path
    // below runs with `id` still set.
    missingId: {
      id = R.id.addMoreProducts;
      AppCompatTextView addMoreProducts = ViewBindings.findChildViewById(rootView, id);
      if (addMoreProducts == null) {
        break missingId;
      }

      id = R.id.divider;
      // With `View` as the target type this lookup cannot fail on class, unlike the typed lookups
      // around it, which throw `ClassCastException` when the id belongs to a view of another
      // class.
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

      id = R.id.multiPin;
      SwitchMaterial multiPin = ViewBindings.findChildViewById(rootView, id);
      if (multiPin == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // `refreshLayout` and `recyclerView` are each found independently from the root; `bind` does
      // not check how they nest.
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

      id = R.id.titleBar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast to `LinearLayout` runs only after all nine lookups succeed, and throws
      // `ClassCastException` for a root of another type.
      return new DialogFragmentLiveProductControlBinding((LinearLayout) rootView, addMoreProducts,
          divider, icDrag, icProduct, multiPin, recyclerView, refreshLayout, tipLayout, titleBar);
    }
    // The message is built from the full resource name of the first missing id; for example, if
    // multiPin is absent, every earlier lookup succeeded and the later ones never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
