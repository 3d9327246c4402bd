/*
 * Binds the tc_layout_image_attachment layout: a CardView root that also serves as attachmentRoot,
 * with download and preview images inside. inflate creates the tree, and bind resolves both images
 * once so later code uses the public fields.
 */
package com.zendevia.oto.tc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.tc.R;

public final class TcLayoutImageAttachmentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView attachmentRoot;

  @NonNull
  public final AppCompatImageView download;

  @NonNull
  public final AppCompatImageView preview;

  private TcLayoutImageAttachmentBinding(@NonNull CardView rootView,
      @NonNull CardView attachmentRoot, @NonNull AppCompatImageView download,
      @NonNull AppCompatImageView preview) {
    this.rootView = rootView;
    this.attachmentRoot = attachmentRoot;
    this.download = download;
    this.preview = preview;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TcLayoutImageAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TcLayoutImageAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root that bind needs, rather than parent.
    // Parent only supplies layout params, and a null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.tc_layout_image_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TcLayoutImageAttachmentBinding bind(@NonNull View rootView) {
    // Casting first means a root that is not a CardView throws ClassCastException before any
    // lookup.
    CardView attachmentRoot = (CardView) rootView;

    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // download is looked up before preview. If download is absent, the break happens with id
      // still R.id.download, so preview is never searched and the message names download.
      id = R.id.download;
      AppCompatImageView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.preview;
      AppCompatImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      return new TcLayoutImageAttachmentBinding((CardView) rootView, attachmentRoot, download,
          preview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
