/*
 * Binds the cm_layout_drag layout, whose root is a lone ImageView. bind does no child lookups: it
 * casts the root and stores it both as the root and as cbSelect, so both fields refer to one
 * object.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velsalin.library.content.management.R;

public final class CmLayoutDragBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView cbSelect;

  private CmLayoutDragBinding(@NonNull ImageView rootView, @NonNull ImageView cbSelect) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static CmLayoutDragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmLayoutDragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cm_layout_drag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmLayoutDragBinding bind(@NonNull View rootView) {
    // Guards against a null root even though the parameter is annotated non-null, failing with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object as rootView; a root that is not an ImageView throws a ClassCastException
    // here.
    ImageView cbSelect = (ImageView) rootView;

    return new CmLayoutDragBinding((ImageView) rootView, cbSelect);
  }
}
