/*
 * Binds the views of the cm_item_video_shimmer layout to typed fields: one poster image and seven
 * text views. inflate builds the tree from the layout resource and passes its root to bind. bind
 * looks up each child by ID in field order and gives up at the first absent one. The object holds
 * only view references and adds no state of its own.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.velsalin.library.content.management.R;

public final class CmItemVideoShimmerBinding implements ViewBinding {
  /**
   * bind casts the given root to ConstraintLayout, so a layout whose root is another type throws a
   * ClassCastException during binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivPoster;

  @NonNull
  public final TextView tvPrice1;

  @NonNull
  public final TextView tvPrice2;

  @NonNull
  public final TextView tvProduct1;

  @NonNull
  public final TextView tvProduct2;

  @NonNull
  public final TextView tvProductMore;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvViews;

  private CmItemVideoShimmerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivPoster, @NonNull TextView tvPrice1, @NonNull TextView tvPrice2,
      @NonNull TextView tvProduct1, @NonNull TextView tvProduct2, @NonNull TextView tvProductMore,
      @NonNull TextView tvTitle, @NonNull TextView tvViews) {
    this.rootView = rootView;
    this.ivPoster = ivPoster;
    this.tvPrice1 = tvPrice1;
    this.tvPrice2 = tvPrice2;
    this.tvProduct1 = tvProduct1;
    this.tvProduct2 = tvProduct2;
    this.tvProductMore = tvProductMore;
    this.tvTitle = tvTitle;
    this.tvViews = tvViews;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmItemVideoShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmItemVideoShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's own root. Passing true would
    // return parent instead, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.cm_item_video_shimmer, parent, false);
    // Attaching happens here, after inflation; parent must be non-null when attachToParent is
    // true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmItemVideoShimmerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order: ivPoster, tvPrice1, tvPrice2, tvProduct1, tvProduct2,
    // tvProductMore, tvTitle, tvViews. Each break skips the remaining ones, so only the first
    // missing view is ever reported.
    missingId: {
      id = R.id.ivPoster;
      ShapeableImageView ivPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivPoster == null) {
        break missingId;
      }

      id = R.id.tvPrice1;
      TextView tvPrice1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice1 == null) {
        break missingId;
      }

      id = R.id.tvPrice2;
      TextView tvPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice2 == null) {
        break missingId;
      }

      id = R.id.tvProduct1;
      TextView tvProduct1 = ViewBindings.findChildViewById(rootView, id);
      if (tvProduct1 == null) {
        break missingId;
      }

      id = R.id.tvProduct2;
      TextView tvProduct2 = ViewBindings.findChildViewById(rootView, id);
      if (tvProduct2 == null) {
        break missingId;
      }

      id = R.id.tvProductMore;
      TextView tvProductMore = ViewBindings.findChildViewById(rootView, id);
      if (tvProductMore == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvViews;
      TextView tvViews = ViewBindings.findChildViewById(rootView, id);
      if (tvViews == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view.
      return new CmItemVideoShimmerBinding((ConstraintLayout) rootView, ivPoster, tvPrice1, tvPrice2,
          tvProduct1, tvProduct2, tvProductMore, tvTitle, tvViews);
    }
    // id still holds the ID whose lookup failed. For example, if tvProduct2 is absent, its
    // resource name goes into the message and tvProductMore, tvTitle and tvViews are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
