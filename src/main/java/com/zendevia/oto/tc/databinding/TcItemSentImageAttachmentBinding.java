/*
 * Inflates or binds the tc_item_sent_image_attachment layout and holds its RelativeLayout root,
 * three direct child views and a nested TcLayoutImageAttachmentBinding in final fields. Each
 * inflate overload ends in bind, the only caller of the private constructor. bind resolves anchor,
 * attachmentContainer, attachmentLayout and extra in that order, binds attachmentLayout through
 * the nested type as soon as it is found, and throws naming the first id with no view.
 */
package com.zendevia.oto.tc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.tc.R;

public final class TcItemSentImageAttachmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Space anchor;

  @NonNull
  public final FrameLayout attachmentContainer;

  @NonNull
  public final TcLayoutImageAttachmentBinding attachmentLayout;

  @NonNull
  public final AppCompatTextView extra;

  @NonNull
  public final RelativeLayout sentImageAttachmentRoot;

  private TcItemSentImageAttachmentBinding(@NonNull RelativeLayout rootView, @NonNull Space anchor,
      @NonNull FrameLayout attachmentContainer,
      @NonNull TcLayoutImageAttachmentBinding attachmentLayout, @NonNull AppCompatTextView extra,
      @NonNull RelativeLayout sentImageAttachmentRoot) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.attachmentContainer = attachmentContainer;
    this.attachmentLayout = attachmentLayout;
    this.extra = extra;
    this.sentImageAttachmentRoot = sentImageAttachmentRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TcItemSentImageAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach; addView is done here only when attachToParent is
   * true, so parent must then be non-null.
   */
  @NonNull
  public static TcItemSentImageAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tc_item_sent_image_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast in lookup order. For example, with anchor and attachmentContainer found but
   * attachmentLayout absent, the message names attachmentLayout and extra is not checked.
   */
  @NonNull
  public static TcItemSentImageAttachmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.anchor;
      Space anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.attachmentContainer;
      FrameLayout attachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer == null) {
        break missingId;
      }

      id = R.id.attachmentLayout;
      View attachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayout == null) {
        break missingId;
      }
      // Built before extra is looked up, so any failure inside the nested bind is raised first.
      TcLayoutImageAttachmentBinding binding_attachmentLayout = TcLayoutImageAttachmentBinding.bind(attachmentLayout);

      id = R.id.extra;
      AppCompatTextView extra = ViewBindings.findChildViewById(rootView, id);
      if (extra == null) {
        break missingId;
      }

      // Same object as rootView; a root of another type fails here with ClassCastException.
      RelativeLayout sentImageAttachmentRoot = (RelativeLayout) rootView;

      return new TcItemSentImageAttachmentBinding((RelativeLayout) rootView, anchor,
          attachmentContainer, binding_attachmentLayout, extra, sentImageAttachmentRoot);
    }
    // id holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
