/*
 * Binds the comment dialog layout, rooted in a `FrameLayout`, to its two required children: an
 * `EditText` and a `TextView`. `inflate` loads `R.layout.dialog_fragment_comment_layout` and hands
 * the root to `bind`, which checks both ids in order and then either builds the instance or throws
 * with the missing id's name.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class DialogFragmentCommentLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final TextView tvPostMessage;

  /**
   * Private, so `bind` is its only caller and passes views already checked for null.
   */
  private DialogFragmentCommentLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull EditText etMessage, @NonNull TextView tvPostMessage) {
    this.rootView = rootView;
    this.etMessage = etMessage;
    this.tvPostMessage = tvPostMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching needs a non-null parent and happens next.
    View root = inflater.inflate(R.layout.dialog_fragment_comment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCommentLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.etMessage;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.tvPostMessage;
      TextView tvPostMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPostMessage == null) {
        break missingId;
      }

      // The cast fails with `ClassCastException` if the root is not a `FrameLayout`; it runs only
      // after both lookups succeed.
      return new DialogFragmentCommentLayoutBinding((FrameLayout) rootView, etMessage,
          tvPostMessage);
    }
    // If both children are missing, the message names etMessage, since its lookup runs first and
    // breaks at once.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
