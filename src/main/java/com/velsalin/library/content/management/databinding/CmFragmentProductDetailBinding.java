/*
 * Binds the product detail layout, rooted in a ConstraintLayout, to typed fields: two
 * AppCompatButtons, a nested ConstraintLayout, a divider View, a RecyclerView and a LinearLayout.
 * The inflate overloads create the tree and pass its root to bind. bind resolves all six by id
 * before the private constructor runs, so a returned binding never holds a null view.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.content.management.R;

public final class CmFragmentProductDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnShare;

  @NonNull
  public final AppCompatButton btnViewInStore;

  /**
   * clBottomButton is a ConstraintLayout inside the root; it is found by its own id and is a
   * different object from rootView.
   */
  @NonNull
  public final ConstraintLayout clBottomButton;

  /**
   * Declared as a plain View, so a widget of any class with this id satisfies bind. Every other
   * field requires its declared type or a subclass.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout llButton;

  private CmFragmentProductDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnShare, @NonNull AppCompatButton btnViewInStore,
      @NonNull ConstraintLayout clBottomButton, @NonNull View divider,
      @NonNull RecyclerView list, @NonNull LinearLayout llButton) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.btnViewInStore = btnViewInStore;
    this.clBottomButton = clBottomButton;
    this.divider = divider;
    this.list = list;
    this.llButton = llButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is inflated without container layout params and stays
   * unattached.
   */
  @NonNull
  public static CmFragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmFragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the inflated root rather than the parent depends on attachToRoot being false here.
    // attachToParent then adds the root via addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.cm_fragment_product_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow field order and the first missing view stops them, so only one id is ever
   * reported. rootView must be a ConstraintLayout for the cast before the constructor.
   */
  @NonNull
  public static CmFragmentProductDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in `id` for the error message.
    int id;
    missingId: {
      id = R.id.btnShare;
      AppCompatButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnViewInStore;
      AppCompatButton btnViewInStore = ViewBindings.findChildViewById(rootView, id);
      if (btnViewInStore == null) {
        break missingId;
      }

      id = R.id.clBottomButton;
      ConstraintLayout clBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (clBottomButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.llButton;
      LinearLayout llButton = ViewBindings.findChildViewById(rootView, id);
      if (llButton == null) {
        break missingId;
      }

      return new CmFragmentProductDetailBinding((ConstraintLayout) rootView, btnShare,
          btnViewInStore, clBottomButton, divider, list, llButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
