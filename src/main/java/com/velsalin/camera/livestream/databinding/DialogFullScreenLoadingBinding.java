/*
 * Binds the full-screen loading dialog, whose layout is used only as its FrameLayout root and has
 * no child views bound. inflate creates the view and hands it to bind, which simply casts the
 * root.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velsalin.camera.livestream.R;

public final class DialogFullScreenLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Private, so construction goes through bind and its null check.
   */
  private DialogFullScreenLoadingBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFullScreenLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFullScreenLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_full_screen_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFullScreenLoadingBinding bind(@NonNull View rootView) {
    // With no children to look up, the only failure left is a null root, reported as a
    // NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a FrameLayout; any other type throws ClassCastException.
    return new DialogFullScreenLoadingBinding((FrameLayout) rootView);
  }
}
