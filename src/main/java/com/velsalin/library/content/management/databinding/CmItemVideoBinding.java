/*
 * Binds cm_item_video to typed fields: a LinearLayout root and twelve children, namely a ViewStub,
 * a ShapeableImageView, nine TextViews and a plain View. The inflate overloads create the tree and
 * pass its root to bind. bind resolves the children one by one in declaration order and either
 * returns a binding holding all twelve or throws a NullPointerException naming the first missing
 * ID.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.velsalin.library.content.management.R;

/**
 * Holds the views of R.layout.cm_item_video. Written by hand, as the given bindings are.
 */
public final class CmItemVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the ViewStub as found at bind time; inflating a ViewStub replaces it in its parent, so
   * after that this field no longer refers to a view in the layout.
   */
  @NonNull
  public final ViewStub cbSelect;

  @NonNull
  public final ShapeableImageView ivThumbnail;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvAccess;

  @NonNull
  public final TextView tvBAAccess;

  @NonNull
  public final TextView tvProduct1;

  @NonNull
  public final TextView tvPrice1;

  @NonNull
  public final TextView tvProduct2;

  @NonNull
  public final TextView tvPrice2;

  @NonNull
  public final TextView tvProductMore;

  @NonNull
  public final TextView tvViews;

  @NonNull
  public final View divider;

  private CmItemVideoBinding(@NonNull LinearLayout rootView, @NonNull ViewStub cbSelect, @NonNull ShapeableImageView ivThumbnail, @NonNull TextView tvTitle, @NonNull TextView tvAccess, @NonNull TextView tvBAAccess, @NonNull TextView tvProduct1, @NonNull TextView tvPrice1, @NonNull TextView tvProduct2, @NonNull TextView tvPrice2, @NonNull TextView tvProductMore, @NonNull TextView tvViews, @NonNull View divider) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.ivThumbnail = ivThumbnail;
    this.tvTitle = tvTitle;
    this.tvAccess = tvAccess;
    this.tvBAAccess = tvBAAccess;
    this.tvProduct1 = tvProduct1;
    this.tvPrice1 = tvPrice1;
    this.tvProduct2 = tvProduct2;
    this.tvPrice2 = tvPrice2;
    this.tvProductMore = tvProductMore;
    this.tvViews = tvViews;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params to the inflated root without attaching it; attaching
    // happens only through addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.cm_item_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmItemVideoBinding bind(@NonNull View rootView) {
    // The explicit check backs the @NonNull annotation at runtime, failing with the message
    // rootView before any lookup is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    int id;
    // All twelve lookups share id; a break at any step jumps to the throw with id on the view that
    // failed, so only the first missing view is reported even if several are absent.
    missingId: {
      id = R.id.cbSelect;
      ViewStub cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ShapeableImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvAccess;
      TextView tvAccess = ViewBindings.findChildViewById(rootView, id);
      if (tvAccess == null) {
        break missingId;
      }

      id = R.id.tvBAAccess;
      TextView tvBAAccess = ViewBindings.findChildViewById(rootView, id);
      if (tvBAAccess == null) {
        break missingId;
      }

      id = R.id.tvProduct1;
      TextView tvProduct1 = ViewBindings.findChildViewById(rootView, id);
      if (tvProduct1 == null) {
        break missingId;
      }

      id = R.id.tvPrice1;
      TextView tvPrice1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice1 == null) {
        break missingId;
      }

      id = R.id.tvProduct2;
      TextView tvProduct2 = ViewBindings.findChildViewById(rootView, id);
      if (tvProduct2 == null) {
        break missingId;
      }

      id = R.id.tvPrice2;
      TextView tvPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice2 == null) {
        break missingId;
      }

      id = R.id.tvProductMore;
      TextView tvProductMore = ViewBindings.findChildViewById(rootView, id);
      if (tvProductMore == null) {
        break missingId;
      }

      id = R.id.tvViews;
      TextView tvViews = ViewBindings.findChildViewById(rootView, id);
      if (tvViews == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider is kept as a plain View, so a widget of any type with this ID satisfies the
      // lookup.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so no field of the binding is null; the root
      // cast requires a LinearLayout.
      return new CmItemVideoBinding((LinearLayout) rootView, cbSelect, ivThumbnail, tvTitle, tvAccess, tvBAAccess, tvProduct1, tvPrice1, tvProduct2, tvPrice2, tvProductMore, tvViews, divider);
    }
    // For example, a layout lacking both tvPrice1 and tvViews reports only tvPrice1, since its
    // lookup comes first and ends the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
