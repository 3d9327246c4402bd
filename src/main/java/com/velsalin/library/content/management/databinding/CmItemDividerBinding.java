/*
 * Inflates or wraps the cm_item_divider layout, whose root is kept as a plain View with no
 * children bound. Any non-null view can therefore be bound.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.velsalin.library.content.management.R;

/**
 * Holds the views of R.layout.cm_item_divider. Written by hand, as the given bindings are.
 */
public final class CmItemDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private CmItemDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CmItemDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmItemDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only on request after inflation, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.cm_item_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmItemDividerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast is to View itself, so it cannot fail for any non-null root.
    return new CmItemDividerBinding((View) rootView);
  }
}
