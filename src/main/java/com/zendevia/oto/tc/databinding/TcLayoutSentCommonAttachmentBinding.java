/*
 * Binds the tc_layout_sent_common_attachment layout, which has the same view set as the common
 * attachment binding. Its ConstraintLayout root is kept as both rootView and attachmentRoot, and
 * it holds fileLength and filename texts, an icon and a progress bar. inflate produces the tree,
 * and bind resolves every child once, stopping at the first missing one.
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

public final class TcLayoutSentCommonAttachmentBinding implements ViewBinding {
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

  private TcLayoutSentCommonAttachmentBinding(@NonNull ConstraintLayout rootView,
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
  public static TcLayoutSentCommonAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TcLayoutSentCommonAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns this layout's root, which bind requires, instead of parent.
    // Parent only shapes the root's layout params, and attaching is left to addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.tc_layout_sent_common_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TcLayoutSentCommonAttachmentBinding bind(@NonNull View rootView) {
    // Casting before the lookups makes a root of the wrong type fail with ClassCastException
    // rather than with a missing-view error.
    ConstraintLayout attachmentRoot = (ConstraintLayout) rootView;

    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // The order is fileLength, filename, icon, progressBar. If only progressBar is absent, the
      // three earlier lookups succeed and id is R.id.progressBar when the block is left, so the
      // message names it.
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

      return new TcLayoutSentCommonAttachmentBinding((ConstraintLayout) rootView, attachmentRoot,
          fileLength, filename, icon, progressBar);
    }
    // The saved id is converted to its resource name for the message. The exception type is
    // NullPointerException, though no null reference is dereferenced here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
