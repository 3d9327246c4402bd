/*
 * Binds the tc_layout_common_attachment layout: a ConstraintLayout root holding file-length and
 * filename texts, an icon image and a progress bar. inflate builds the tree and hands its root to
 * bind, which resolves all four children in a fixed order and fails on the first one missing. The
 * root is kept both as rootView and as attachmentRoot.
 */
package com.zendevia.oto.tc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.tc.R;

public final class TcLayoutCommonAttachmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout attachmentRoot;

  @NonNull
  public final AppCompatTextView fileLength;

  @NonNull
  public final AppCompatTextView filename;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ProgressBar progressBar;

  private TcLayoutCommonAttachmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout attachmentRoot, @NonNull AppCompatTextView fileLength,
      @NonNull AppCompatTextView filename, @NonNull AppCompatImageView icon,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.attachmentRoot = attachmentRoot;
    this.fileLength = fileLength;
    this.filename = filename;
    this.icon = icon;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TcLayoutCommonAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TcLayoutCommonAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root for bind, and parent, if given, only
    // lends layout params. Attaching happens through addView, which needs parent non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.tc_layout_common_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TcLayoutCommonAttachmentBinding bind(@NonNull View rootView) {
    // The cast precedes all lookups, so a root of another type throws ClassCastException before
    // any child is searched.
    ConstraintLayout attachmentRoot = (ConstraintLayout) rootView;

    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // Children are checked in the order fileLength, filename, icon, progressBar. For example,
      // with the first two present and icon absent, id is R.id.icon at the break, so the message
      // names icon and progressBar is never searched.
      id = R.id.fileLength;
      AppCompatTextView fileLength = ViewBindings.findChildViewById(rootView, id);
      if (fileLength == null) {
        break missingId;
      }

      id = R.id.filename;
      AppCompatTextView filename = ViewBindings.findChildViewById(rootView, id);
      if (filename == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new TcLayoutCommonAttachmentBinding((ConstraintLayout) rootView, attachmentRoot,
          fileLength, filename, icon, progressBar);
    }
    // getResourceName turns the saved id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
