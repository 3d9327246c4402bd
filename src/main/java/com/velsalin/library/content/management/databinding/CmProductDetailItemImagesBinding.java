/*
 * Wraps an inflated product-detail images row, which holds a title TextView and a RecyclerView.
 * Both inflate methods end in bind(). bind() looks up each child by id and throws if one is
 * absent. The binding keeps only view references and has no other state.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velsalin.library.content.management.R;

/**
 * Holds the views of R.layout.cm_product_detail_item_images. Written by hand, as the given bindings are.
 */
public final class CmProductDetailItemImagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView list;

  private CmProductDetailItemImagesBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmProductDetailItemImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmProductDetailItemImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can supply the root's layout params, but attach is false. Adding
    // the view by hand afterwards means it is attached at most once.
    View root = inflater.inflate(R.layout.cm_product_detail_item_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmProductDetailItemImagesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    int id;
    // The labeled block is left on the first child that is absent. id still holds that child's id,
    // so the message names it: a layout without list reports R.id.list's resource name.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new CmProductDetailItemImagesBinding((LinearLayout) rootView, tvTitle, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
