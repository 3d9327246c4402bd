/*
 * Binds the tc_item_common_pending_attachment layout, whose root is a RelativeLayout. bind checks
 * the required children in order and throws naming the first one it cannot find. The view under
 * attachmentContainer is not kept as a view but handed to
 * TcLayoutSentCommonAttachmentBinding.bind, and that nested binding becomes the field.
 * sentImageAttachmentRoot needs no lookup because it is the root itself, so it and rootView refer
 * to the same object.
 */
package com.zendevia.oto.tc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.tc.R;

public final class TcItemCommonPendingAttachmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds a nested binding rather than a view; callers reach the included layout's children
   * through this object.
   */
  @NonNull
  public final TcLayoutSentCommonAttachmentBinding attachmentContainer;

  @NonNull
  public final AppCompatImageView errorIcon;

  @NonNull
  public final AppCompatTextView errorTip;

  @NonNull
  public final LinearLayout errorTipContainer;

  @NonNull
  public final TextView extra;

  /**
   * Same object as rootView, exposed under its own layout id name; it can never cause the
   * missing-id error because bind takes it from the root directly.
   */
  @NonNull
  public final RelativeLayout sentImageAttachmentRoot;

  private TcItemCommonPendingAttachmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TcLayoutSentCommonAttachmentBinding attachmentContainer,
      @NonNull AppCompatImageView errorIcon, @NonNull AppCompatTextView errorTip,
      @NonNull LinearLayout errorTipContainer, @NonNull TextView extra,
      @NonNull RelativeLayout sentImageAttachmentRoot) {
    this.rootView = rootView;
    this.attachmentContainer = attachmentContainer;
    this.errorIcon = errorIcon;
    this.errorTip = errorTip;
    this.errorTipContainer = errorTipContainer;
    this.extra = extra;
    this.sentImageAttachmentRoot = sentImageAttachmentRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TcItemCommonPendingAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TcItemCommonPendingAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tc_item_common_pending_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TcItemCommonPendingAttachmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.attachmentContainer;
      View attachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer == null) {
        break missingId;
      }
      // The nested bind runs right away, before errorIcon and the later ids are looked up; only a
      // null from the lookup above leads to the missing-id error in this method.
      TcLayoutSentCommonAttachmentBinding binding_attachmentContainer = TcLayoutSentCommonAttachmentBinding.bind(attachmentContainer);

      id = R.id.errorIcon;
      AppCompatImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.errorTip;
      AppCompatTextView errorTip = ViewBindings.findChildViewById(rootView, id);
      if (errorTip == null) {
        break missingId;
      }

      id = R.id.errorTipContainer;
      LinearLayout errorTipContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorTipContainer == null) {
        break missingId;
      }

      id = R.id.extra;
      TextView extra = ViewBindings.findChildViewById(rootView, id);
      if (extra == null) {
        break missingId;
      }

      // The root view itself carries the sentImageAttachmentRoot id.
      RelativeLayout sentImageAttachmentRoot = (RelativeLayout) rootView;

      // Both the root and sentImageAttachmentRoot come from the same cast, so a root that is not a
      // RelativeLayout throws ClassCastException after all lookups succeed.
      return new TcItemCommonPendingAttachmentBinding((RelativeLayout) rootView,
          binding_attachmentContainer, errorIcon, errorTip, errorTipContainer, extra,
          sentImageAttachmentRoot);
    }
    // Example: with attachmentContainer and errorIcon found but errorTip absent, id holds
    // R.id.errorTip and the message ends with a name ending in id/errorTip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
