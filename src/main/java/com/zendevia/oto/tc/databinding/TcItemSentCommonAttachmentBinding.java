/*
 * Inflates or binds the tc_item_sent_common_attachment layout, exposing its RelativeLayout root, a
 * TcLayoutSentCommonAttachmentBinding built from the attachmentLayout child, and the extra text
 * view. bind finds attachmentLayout first and binds it with that nested type, then finds extra,
 * and throws naming the first id that is not found.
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

public final class TcItemSentCommonAttachmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TcLayoutSentCommonAttachmentBinding attachmentLayout;

  @NonNull
  public final TextView extra;

  @NonNull
  public final RelativeLayout sentCommonAttachmentRoot;

  private TcItemSentCommonAttachmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TcLayoutSentCommonAttachmentBinding attachmentLayout, @NonNull TextView extra,
      @NonNull RelativeLayout sentCommonAttachmentRoot) {
    this.rootView = rootView;
    this.attachmentLayout = attachmentLayout;
    this.extra = extra;
    this.sentCommonAttachmentRoot = sentCommonAttachmentRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TcItemSentCommonAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; the root is added by hand only when attachToParent is true, which
   * needs a non-null parent.
   */
  @NonNull
  public static TcItemSentCommonAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tc_item_sent_common_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stores the nested binding instead of the raw attachmentLayout view, so that child's own views
   * are reached through the attachmentLayout field.
   */
  @NonNull
  public static TcItemSentCommonAttachmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.attachmentLayout;
      View attachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayout == null) {
        break missingId;
      }
      // Called before extra is looked up, so anything this nested bind raises comes before a
      // missing extra is reported.
      TcLayoutSentCommonAttachmentBinding binding_attachmentLayout = TcLayoutSentCommonAttachmentBinding.bind(attachmentLayout);

      id = R.id.extra;
      TextView extra = ViewBindings.findChildViewById(rootView, id);
      if (extra == null) {
        break missingId;
      }

      // Shares the object with rootView; a non-RelativeLayout root fails here with
      // ClassCastException.
      RelativeLayout sentCommonAttachmentRoot = (RelativeLayout) rootView;

      return new TcItemSentCommonAttachmentBinding((RelativeLayout) rootView, binding_attachmentLayout, extra,
          sentCommonAttachmentRoot);
    }
    // id is left at the first lookup that failed, attachmentLayout or extra.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
