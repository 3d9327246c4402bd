/*
 * Wraps the item_poll layout, whose whole content is a single TextView root. That view is exposed
 * both as the root and as pollChoice. bind checks the root for null and casts it; it does no
 * lookup by id.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velsalin.camera.livestream.R;

public final class ItemPollBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same object as rootView, because bind passes the root cast twice.
   */
  @NonNull
  public final TextView pollChoice;

  private ItemPollBinding(@NonNull TextView rootView, @NonNull TextView pollChoice) {
    this.rootView = rootView;
    this.pollChoice = pollChoice;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the TextView itself and not the parent.
    View root = inflater.inflate(R.layout.item_poll, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPollBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message "rootView" before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting to TextView fails with ClassCastException if the root is some other view type.
    TextView rootView2 = (TextView) rootView;

    return new ItemPollBinding((TextView) rootView, rootView2);
  }
}
