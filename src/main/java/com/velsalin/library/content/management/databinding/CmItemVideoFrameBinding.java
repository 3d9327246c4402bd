/*
 * Binds cm_item_video_frame to typed fields: a FrameLayout root and the single ImageView
 * imVideoFrame. The inflate overloads inflate the layout and pass the root to bind, which finds
 * the image by ID and throws a NullPointerException carrying its resource name when it is absent.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velsalin.library.content.management.R;

/**
 * Holds the views of R.layout.cm_item_video_frame. Written by hand, as the given bindings are.
 */
public final class CmItemVideoFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imVideoFrame;

  private CmItemVideoFrameBinding(@NonNull FrameLayout rootView, @NonNull ImageView imVideoFrame) {
    this.rootView = rootView;
    this.imVideoFrame = imVideoFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmItemVideoFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmItemVideoFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params suited to that
    // parent; with attachToParent true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.cm_item_video_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmItemVideoFrameBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    int id;
    // With only one lookup, the labeled block still gives a single failure path to the throw
    // below.
    missingId: {
      id = R.id.imVideoFrame;
      ImageView imVideoFrame = ViewBindings.findChildViewById(rootView, id);
      if (imVideoFrame == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a FrameLayout; otherwise a
      // ClassCastException is thrown.
      return new CmItemVideoFrameBinding((FrameLayout) rootView, imVideoFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
