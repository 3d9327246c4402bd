/*
 * Wraps the send-message layout, a FrameLayout root containing an EditText, a nested FrameLayout
 * and a post-message TextView. inflate builds the tree and passes it to bind. bind looks up the
 * three children in order and either returns them as typed fields or throws on the first one
 * absent.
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

public final class SendMessageFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText etMessage;

  /**
   * Found by child lookup, which never returns the root, so this is a different FrameLayout from
   * rootView.
   */
  @NonNull
  public final FrameLayout sendMessageLayout;

  @NonNull
  public final TextView tvPostMessage;

  private SendMessageFragmentBinding(@NonNull FrameLayout rootView, @NonNull EditText etMessage,
      @NonNull FrameLayout sendMessageLayout, @NonNull TextView tvPostMessage) {
    this.rootView = rootView;
    this.etMessage = etMessage;
    this.sendMessageLayout = sendMessageLayout;
    this.tvPostMessage = tvPostMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendMessageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendMessageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only derives the root's layout params here. The attachToParent flag alone decides
    // whether the root is added to it.
    View root = inflater.inflate(R.layout.send_message_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendMessageFragmentBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing id is reported below.
    int id;
    // A break leaves id at the view whose lookup failed; the later ids are never tried.
    missingId: {
      id = R.id.etMessage;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.sendMessageLayout;
      FrameLayout sendMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageLayout == null) {
        break missingId;
      }

      id = R.id.tvPostMessage;
      TextView tvPostMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPostMessage == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; a view of another type throws ClassCastException
      // here.
      return new SendMessageFragmentBinding((FrameLayout) rootView, etMessage, sendMessageLayout,
          tvPostMessage);
    }
    // Resolves the failed numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
