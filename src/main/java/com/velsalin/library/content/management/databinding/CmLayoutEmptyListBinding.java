/*
 * Binds the cm_layout_empty_list layout, which exposes only its LinearLayout root. inflate builds
 * the tree and passes it to bind, which checks the root is non-null and casts it; no child views
 * are looked up.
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

public final class CmLayoutEmptyListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CmLayoutEmptyListBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmLayoutEmptyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmLayoutEmptyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout root comes back; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.cm_layout_empty_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmLayoutEmptyListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the root is not a LinearLayout.
    return new CmLayoutEmptyListBinding((LinearLayout) rootView);
  }
}
