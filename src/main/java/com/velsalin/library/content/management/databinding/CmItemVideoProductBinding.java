/*
 * Binds the views of the cm_item_video_product layout to typed fields so callers reach them
 * without repeated lookups. The three-argument inflate builds the tree from the layout resource
 * and passes its root to bind. bind looks up each of seven child views by ID and stops at the
 * first one it cannot find. The resulting object only holds view references and keeps no other
 * state.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.velsalin.library.content.management.R;

public final class CmItemVideoProductBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts the given view to ConstraintLayout, so a root of another
   * type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the ViewStub itself. If the stub is later inflated, it is replaced in the hierarchy, and
   * this field still points at the stub, not at the inflated view.
   */
  @NonNull
  public final ViewStub cbSelect;

  @NonNull
  public final View divider;

  @NonNull
  public final ShapeableImageView siThumbnail;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSold;

  @NonNull
  public final TextView tvSupply;

  @NonNull
  public final TextView tvTitle;

  private CmItemVideoProductBinding(@NonNull ConstraintLayout rootView, @NonNull ViewStub cbSelect,
      @NonNull View divider, @NonNull ShapeableImageView siThumbnail, @NonNull TextView tvPrice,
      @NonNull TextView tvSold, @NonNull TextView tvSupply, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.divider = divider;
    this.siThumbnail = siThumbnail;
    this.tvPrice = tvPrice;
    this.tvSold = tvSold;
    this.tvSupply = tvSupply;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmItemVideoProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmItemVideoProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater only uses parent for layout params. This way bind
    // always gets the layout's own root and not the parent, which inflating with attach true would
    // return.
    View root = inflater.inflate(R.layout.cm_item_video_product, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmItemVideoProductBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cbSelect;
      ViewStub cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.siThumbnail;
      ShapeableImageView siThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (siThumbnail == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvSold;
      TextView tvSold = ViewBindings.findChildViewById(rootView, id);
      if (tvSold == null) {
        break missingId;
      }

      id = R.id.tvSupply;
      TextView tvSupply = ViewBindings.findChildViewById(rootView, id);
      if (tvSupply == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CmItemVideoProductBinding((ConstraintLayout) rootView, cbSelect, divider,
          siThumbnail, tvPrice, tvSold, tvSupply, tvTitle);
    }
    // Reached by any break. id still names the first missing view, so if tvPrice is absent, the
    // message carries that ID's resource name and tvSold, tvSupply and tvTitle are never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
