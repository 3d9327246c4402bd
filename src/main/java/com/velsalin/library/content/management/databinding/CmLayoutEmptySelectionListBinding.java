/*
 * Binds the cm_layout_empty_selection_list layout and exposes only its LinearLayout root. inflate
 * builds the tree from the layout resource and passes its root to bind, which checks for null and
 * casts; no child views are searched.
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

public final class CmLayoutEmptySelectionListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CmLayoutEmptySelectionListBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmLayoutEmptySelectionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmLayoutEmptySelectionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not parent, reaches bind; if attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.cm_layout_empty_selection_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmLayoutEmptySelectionListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws a ClassCastException here.
    return new CmLayoutEmptySelectionListBinding((LinearLayout) rootView);
  }
}
