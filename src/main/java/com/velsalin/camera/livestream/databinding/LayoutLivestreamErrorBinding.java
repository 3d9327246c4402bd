/*
 * Wraps the livestream-error layout: a LinearLayout root with a network icon, a tip text and an
 * end-stream button. inflate creates the tree and hands it to bind. bind resolves the three
 * children and throws on the first one absent. The livestreamError field is the root itself, so it
 * always equals getRoot.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class LayoutLivestreamErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton endStream;

  /**
   * Refers to the root view, not a child; bind assigns it by casting rootView.
   */
  @NonNull
  public final LinearLayout livestreamError;

  @NonNull
  public final ImageView networkIcon;

  @NonNull
  public final AppCompatTextView tip;

  private LayoutLivestreamErrorBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton endStream, @NonNull LinearLayout livestreamError,
      @NonNull ImageView networkIcon, @NonNull AppCompatTextView tip) {
    this.rootView = rootView;
    this.endStream = endStream;
    this.livestreamError = livestreamError;
    this.networkIcon = networkIcon;
    this.tip = tip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLivestreamErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLivestreamErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only shapes the root's layout params. The attachToParent
    // flag decides attaching separately below.
    View root = inflater.inflate(R.layout.layout_livestream_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLivestreamErrorBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing id is reported below.
    int id;
    // Any break leaves id at the lookup that failed, and the code after this block reports exactly
    // that id.
    missingId: {
      id = R.id.endStream;
      AppCompatButton endStream = ViewBindings.findChildViewById(rootView, id);
      if (endStream == null) {
        break missingId;
      }

      // The root carries this id itself, and the child lookup does not examine the root, so it is
      // cast rather than searched. The cast does not touch id, so a failure after it still reports
      // the right view.
      LinearLayout livestreamError = (LinearLayout) rootView;

      id = R.id.networkIcon;
      ImageView networkIcon = ViewBindings.findChildViewById(rootView, id);
      if (networkIcon == null) {
        break missingId;
      }

      id = R.id.tip;
      AppCompatTextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      return new LayoutLivestreamErrorBinding((LinearLayout) rootView, endStream, livestreamError,
          networkIcon, tip);
    }
    // getResourceName gives the full resource name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
