/*
 * Inflates the tc_item_image_pending_attachment layout, or takes an already inflated tree, and
 * holds its root plus nine looked-up child views in final typed fields. Both inflate overloads end
 * in bind, which is the only path to the private constructor, so every instance has passed the
 * same id checks. bind resolves the children one at a time in a fixed order and throws on the
 * first one that is absent, naming it. Fields are set once, so a holder stays tied to the one view
 * tree it was built from.
 */
package com.zendevia.oto.tc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.tc.R;

public final class TcItemImagePendingAttachmentBinding implements ViewBinding {
  /**
   * Same object as sentImageAttachmentRoot, because bind passes the cast root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Space anchor;

  @NonNull
  public final ConstraintLayout attachmentContainer;

  @NonNull
  public final AppCompatImageView errorIcon;

  @NonNull
  public final AppCompatTextView errorTip;

  @NonNull
  public final LinearLayout errorTipContainer;

  @NonNull
  public final TextView extra;

  @NonNull
  public final CardView imageDecoration;

  @NonNull
  public final AppCompatImageView preview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout sentImageAttachmentRoot;

  /**
   * Private so that instances come only from bind, after every child has been found.
   */
  private TcItemImagePendingAttachmentBinding(@NonNull RelativeLayout rootView,
      @NonNull Space anchor, @NonNull ConstraintLayout attachmentContainer,
      @NonNull AppCompatImageView errorIcon, @NonNull AppCompatTextView errorTip,
      @NonNull LinearLayout errorTipContainer, @NonNull TextView extra,
      @NonNull CardView imageDecoration, @NonNull AppCompatImageView preview,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout sentImageAttachmentRoot) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.attachmentContainer = attachmentContainer;
    this.errorIcon = errorIcon;
    this.errorTip = errorTip;
    this.errorTipContainer = errorTipContainer;
    this.extra = extra;
    this.imageDecoration = imageDecoration;
    this.preview = preview;
    this.progressBar = progressBar;
    this.sentImageAttachmentRoot = sentImageAttachmentRoot;
  }

  /**
   * Returns the RelativeLayout given to the constructor, which bind takes from the view passed to
   * it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TcItemImagePendingAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToParent false and added by hand afterwards; passing
   * parent still lets the inflater build layout params for the root from it. When attachToParent
   * is true, parent must not be null, since addView is then called on it.
   */
  @NonNull
  public static TcItemImagePendingAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tc_item_image_pending_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Succeeds only when the root is a RelativeLayout and all nine ids are found under it. For
   * example, if anchor and attachmentContainer exist but errorIcon does not, id ends as
   * R.id.errorIcon and that name is reported, and the later ids are never checked.
   */
  @NonNull
  public static TcItemImagePendingAttachmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.anchor;
      Space anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.attachmentContainer;
      ConstraintLayout attachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer == null) {
        break missingId;
      }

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

      id = R.id.imageDecoration;
      CardView imageDecoration = ViewBindings.findChildViewById(rootView, id);
      if (imageDecoration == null) {
        break missingId;
      }

      id = R.id.preview;
      AppCompatImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root itself is exposed as this field; a root that is not a RelativeLayout fails here
      // with ClassCastException, after all child lookups have passed.
      RelativeLayout sentImageAttachmentRoot = (RelativeLayout) rootView;

      return new TcItemImagePendingAttachmentBinding((RelativeLayout) rootView, anchor,
          attachmentContainer, errorIcon, errorTip, errorTipContainer, extra, imageDecoration,
          preview, progressBar, sentImageAttachmentRoot);
    }
    // Reached only through a break, so id holds the first id in lookup order whose view was not
    // found; getResourceName gives its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
