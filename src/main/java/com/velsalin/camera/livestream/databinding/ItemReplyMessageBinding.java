/*
 * Wraps the item_reply_message layout: a CardView root with four text views for the host label,
 * the message, the replied-to message and the replied-to username. inflate creates the card and
 * passes it to bind. bind finds the four text views by id in order, builds the binding only when
 * all are present, and otherwise throws NullPointerException with the first missing id's resource
 * name.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class ItemReplyMessageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView host;

  @NonNull
  public final TextView messageContent;

  @NonNull
  public final TextView replyMessage;

  @NonNull
  public final TextView replyUsername;

  private ItemReplyMessageBinding(@NonNull CardView rootView, @NonNull TextView host,
      @NonNull TextView messageContent, @NonNull TextView replyMessage,
      @NonNull TextView replyUsername) {
    this.rootView = rootView;
    this.host = host;
    this.messageContent = messageContent;
    this.replyMessage = replyMessage;
    this.replyUsername = replyUsername;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReplyMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so no addView call is made.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReplyMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation so that this call returns the card root, which bind
    // requires.
    View root = inflater.inflate(R.layout.item_reply_message, parent, false);
    // A true flag with a null parent fails at addView, so callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReplyMessageBinding bind(@NonNull View rootView) {
    // Leaves the missingId block with the id of the first child that is not found.
    int id;
    missingId: {
      id = R.id.host;
      // findChildViewById searches the views below the card, not the card itself, and returns null
      // when none has this id.
      TextView host = ViewBindings.findChildViewById(rootView, id);
      if (host == null) {
        break missingId;
      }

      id = R.id.messageContent;
      // Each lookup runs only after all earlier ones succeeded, so the error names the first
      // missing view in this order.
      TextView messageContent = ViewBindings.findChildViewById(rootView, id);
      if (messageContent == null) {
        break missingId;
      }

      id = R.id.replyMessage;
      TextView replyMessage = ViewBindings.findChildViewById(rootView, id);
      if (replyMessage == null) {
        break missingId;
      }

      id = R.id.replyUsername;
      TextView replyUsername = ViewBindings.findChildViewById(rootView, id);
      if (replyUsername == null) {
        break missingId;
      }

      // The root must be a CardView; any other type throws ClassCastException after the four
      // lookups.
      return new ItemReplyMessageBinding((CardView) rootView, host, messageContent, replyMessage,
          replyUsername);
    }
    // Example: if host and messageContent are found but replyMessage is not, replyUsername is
    // never searched and the message names R.id.replyMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
