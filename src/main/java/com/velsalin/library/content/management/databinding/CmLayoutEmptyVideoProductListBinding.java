/*
 * Binds the cm_layout_empty_video_product_list layout and exposes only its LinearLayout root.
 * inflate builds the tree and passes the root to bind, which rejects null and casts it; no child
 * views are looked up.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velsalin.library.content.management.R;

public final class CmLayoutEmptyVideoProductListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CmLayoutEmptyVideoProductListBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmLayoutEmptyVideoProductListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmLayoutEmptyVideoProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root rather than parent;
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.cm_layout_empty_video_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmLayoutEmptyVideoProductListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws a ClassCastException here.
    return new CmLayoutEmptyVideoProductListBinding((LinearLayout) rootView);
  }
}
