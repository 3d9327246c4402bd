/*
 * Wraps the item_poll_preview layout, which is a single AppCompatTextView root. That view is
 * exposed as both rootView and optionText. inflate creates the view and calls bind, and bind only
 * null-checks and casts the root.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.velsalin.camera.livestream.R;

public final class ItemPollPreviewBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Refers to the root view itself; no child is looked up for it.
   */
  @NonNull
  public final AppCompatTextView optionText;

  private ItemPollPreviewBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView optionText) {
    this.rootView = rootView;
    this.optionText = optionText;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPollPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPollPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params, so the returned view is the text view root.
    View root = inflater.inflate(R.layout.item_poll_preview, parent, false);
    // When attaching, parent must be non-null, since addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPollPreviewBinding bind(@NonNull View rootView) {
    // Throws NullPointerException naming rootView, because a null root could otherwise only fail
    // later at use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be an AppCompatTextView, otherwise this cast throws ClassCastException.
    AppCompatTextView rootView2 = (AppCompatTextView) rootView;

    // Both constructor arguments are the same object, so rootView and optionText alias one view.
    return new ItemPollPreviewBinding((AppCompatTextView) rootView, rootView2);
  }
}
