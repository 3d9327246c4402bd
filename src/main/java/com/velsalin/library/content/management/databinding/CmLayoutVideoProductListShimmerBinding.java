/*
 * Wraps cm_layout_video_product_list_shimmer in a binding whose root and only field are the same
 * ShimmerFrameLayout. The inflate overloads inflate the layout and call bind, which does no lookup
 * by ID and only checks for null and casts. Its only failures are a NullPointerException for a
 * null root and a ClassCastException for a root of another type.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.velsalin.library.content.management.R;

/**
 * Holds the views of R.layout.cm_layout_video_product_list_shimmer. Written by hand, as the given bindings are.
 */
public final class CmLayoutVideoProductListShimmerBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  /**
   * Same object as rootView; bind fills both from the one cast root.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  private CmLayoutVideoProductListShimmerBinding(@NonNull ShimmerFrameLayout rootView, @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmLayoutVideoProductListShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmLayoutVideoProductListShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it only supplies layout params here; addView below attaches the view
    // and needs that parent to be non-null.
    View root = inflater.inflate(R.layout.cm_layout_video_product_list_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmLayoutVideoProductListShimmerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) rootView;
    return new CmLayoutVideoProductListShimmerBinding((ShimmerFrameLayout) rootView, shimmerLayout);
  }
}
