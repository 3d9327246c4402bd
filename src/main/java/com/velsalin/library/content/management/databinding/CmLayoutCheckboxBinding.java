/*
 * Binds the cm_layout_checkbox layout, whose root is itself the checkbox. There are no child
 * lookups: bind casts the root and uses it both as root and as cbSelect, so the two refer to the
 * same object.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velsalin.library.content.management.R;

public final class CmLayoutCheckboxBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  @NonNull
  public final CheckBox cbSelect;

  private CmLayoutCheckboxBinding(@NonNull CheckBox rootView, @NonNull CheckBox cbSelect) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static CmLayoutCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmLayoutCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cm_layout_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmLayoutCheckboxBinding bind(@NonNull View rootView) {
    // Explicit check despite the annotation, so a null from a caller fails here with a clear
    // message instead of at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same view as the root; a root that is not a CheckBox throws a ClassCastException.
    CheckBox cbSelect = (CheckBox) rootView;

    return new CmLayoutCheckboxBinding((CheckBox) rootView, cbSelect);
  }
}
