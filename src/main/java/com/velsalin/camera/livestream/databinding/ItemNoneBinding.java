/*
 * Wraps the item_none layout, whose root is a Space with no child views. It exposes only that root
 * through getRoot. bind checks for null and casts the root; it looks up no children.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;

import com.velsalin.camera.livestream.R;

public final class ItemNoneBinding implements ViewBinding {
  @NonNull
  private final Space rootView;

  private ItemNoneBinding(@NonNull Space rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Space getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the Space is returned on its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_none, parent, false);
    // A true flag needs a non-null parent to add the Space to.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoneBinding bind(@NonNull View rootView) {
    // Guards the root explicitly, since there is no child lookup that would otherwise fail on a
    // null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Space fails with ClassCastException.
    return new ItemNoneBinding((Space) rootView);
  }
}
