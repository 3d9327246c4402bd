/*
 * Inflates or binds the tc_item_sent_media_msg layout, whose root is a LinearLayout, and exposes
 * that root with its attachmentsRv RecyclerView and extra TextView. Both inflate overloads finish
 * in bind, which checks attachmentsRv and then extra and throws naming the first one missing. The
 * private constructor keeps bind as the only way to build an instance.
 */
package com.zendevia.oto.tc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.tc.R;

public final class TcItemSentMediaMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView attachmentsRv;

  @NonNull
  public final TextView extra;

  @NonNull
  public final LinearLayout sentMultiAttachmentRoot;

  private TcItemSentMediaMsgBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView attachmentsRv, @NonNull TextView extra,
      @NonNull LinearLayout sentMultiAttachmentRoot) {
    this.rootView = rootView;
    this.attachmentsRv = attachmentsRv;
    this.extra = extra;
    this.sentMultiAttachmentRoot = sentMultiAttachmentRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TcItemSentMediaMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds the root to parent only when asked, which requires a non-null
   * parent.
   */
  @NonNull
  public static TcItemSentMediaMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tc_item_sent_media_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a LinearLayout root and both children; a missing attachmentsRv is reported before extra
   * is looked up.
   */
  @NonNull
  public static TcItemSentMediaMsgBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.attachmentsRv;
      RecyclerView attachmentsRv = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsRv == null) {
        break missingId;
      }

      id = R.id.extra;
      TextView extra = ViewBindings.findChildViewById(rootView, id);
      if (extra == null) {
        break missingId;
      }

      // Same object as rootView; any other root type throws ClassCastException here.
      LinearLayout sentMultiAttachmentRoot = (LinearLayout) rootView;

      return new TcItemSentMediaMsgBinding((LinearLayout) rootView, attachmentsRv, extra,
          sentMultiAttachmentRoot);
    }
    // id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
