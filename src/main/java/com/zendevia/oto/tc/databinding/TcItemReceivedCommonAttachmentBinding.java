/*
 * Inflates or binds the tc_item_received_common_attachment layout, exposing the root, a nested
 * binding built from the attachmentLayout child, and the extra text view. bind finds
 * attachmentLayout first and hands that view to TcLayoutCommonAttachmentBinding.bind, then finds
 * extra, and throws naming the first id that is missing.
 */
package com.zendevia.oto.tc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.tc.R;

public final class TcItemReceivedCommonAttachmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TcLayoutCommonAttachmentBinding attachmentLayout;

  @NonNull
  public final TextView extra;

  @NonNull
  public final RelativeLayout receivedCommonAttachmentRoot;

  private TcItemReceivedCommonAttachmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TcLayoutCommonAttachmentBinding attachmentLayout, @NonNull TextView extra,
      @NonNull RelativeLayout receivedCommonAttachmentRoot) {
    this.rootView = rootView;
    this.attachmentLayout = attachmentLayout;
    this.extra = extra;
    this.receivedCommonAttachmentRoot = receivedCommonAttachmentRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TcItemReceivedCommonAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false and adds the root by hand only when asked; parent must then
   * be non-null, or the addView call fails.
   */
  @NonNull
  public static TcItemReceivedCommonAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tc_item_received_common_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Wraps attachmentLayout in its own binding rather than storing the raw view, so callers reach
   * its children through the attachmentLayout field.
   */
  @NonNull
  public static TcItemReceivedCommonAttachmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.attachmentLayout;
      View attachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayout == null) {
        break missingId;
      }
      // Runs before extra is looked up, so anything this nested bind raises surfaces before a
      // missing extra would be reported.
      TcLayoutCommonAttachmentBinding binding_attachmentLayout = TcLayoutCommonAttachmentBinding.bind(attachmentLayout);

      id = R.id.extra;
      TextView extra = ViewBindings.findChildViewById(rootView, id);
      if (extra == null) {
        break missingId;
      }

      // Same object as rootView; a root that is not a RelativeLayout fails here with
      // ClassCastException.
      RelativeLayout receivedCommonAttachmentRoot = (RelativeLayout) rootView;

      return new TcItemReceivedCommonAttachmentBinding((RelativeLayout) rootView,
          binding_attachmentLayout, extra, receivedCommonAttachmentRoot);
    }
    // id still holds the id whose lookup came back null, either attachmentLayout or extra.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
