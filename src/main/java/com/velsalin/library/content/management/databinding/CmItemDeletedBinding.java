/*
 * Inflates or wraps the cm_item_deleted layout, which exposes only its LinearLayout root. No
 * children are looked up, so bind cannot fail for a missing ID.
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

/**
 * Holds the views of R.layout.cm_item_deleted. Written by hand, as the given bindings are.
 */
public final class CmItemDeletedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CmItemDeletedBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmItemDeletedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmItemDeletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because attaching is done by addView
    // after inflation.
    View root = inflater.inflate(R.layout.cm_item_deleted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmItemDeletedBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Requires the root view to be a LinearLayout.
    return new CmItemDeletedBinding((LinearLayout) rootView);
  }
}
