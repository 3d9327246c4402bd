/*
 * Binds the cm_layout_empty_playlist layout, whose only view is a TextView root. inflate builds it
 * and passes it to bind, which checks for null and casts the root; there are no child lookups.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velsalin.library.content.management.R;

public final class CmLayoutEmptyPlaylistBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private CmLayoutEmptyPlaylistBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CmLayoutEmptyPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmLayoutEmptyPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the TextView itself rather than parent; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.cm_layout_empty_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmLayoutEmptyPlaylistBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the root is not a TextView.
    return new CmLayoutEmptyPlaylistBinding((TextView) rootView);
  }
}
