/*
 * Inflates or binds the tc_item_received_text_msg layout and holds its RelativeLayout root and two
 * TextViews, content and extra. bind looks them up in that order and throws naming the first
 * missing id, and the private constructor means instances come only from bind.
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

public final class TcItemReceivedTextMsgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView extra;

  @NonNull
  public final RelativeLayout receivedTextMsgRoot;

  private TcItemReceivedTextMsgBinding(@NonNull RelativeLayout rootView, @NonNull TextView content,
      @NonNull TextView extra, @NonNull RelativeLayout receivedTextMsgRoot) {
    this.rootView = rootView;
    this.content = content;
    this.extra = extra;
    this.receivedTextMsgRoot = receivedTextMsgRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TcItemReceivedTextMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and added to parent by hand only on request, so parent must be
   * non-null when attachToParent is true.
   */
  @NonNull
  public static TcItemReceivedTextMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tc_item_received_text_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If content is missing, the exception names content and extra is never checked; the root must
   * be a RelativeLayout.
   */
  @NonNull
  public static TcItemReceivedTextMsgBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.extra;
      TextView extra = ViewBindings.findChildViewById(rootView, id);
      if (extra == null) {
        break missingId;
      }

      // Root and this field are the same object; another root type throws ClassCastException here.
      RelativeLayout receivedTextMsgRoot = (RelativeLayout) rootView;

      return new TcItemReceivedTextMsgBinding((RelativeLayout) rootView, content, extra,
          receivedTextMsgRoot);
    }
    // id holds whichever lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
