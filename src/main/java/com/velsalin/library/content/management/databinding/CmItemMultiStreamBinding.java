/*
 * Inflates or wraps the cm_item_multi_stream layout and exposes its LinearLayout root, a key
 * TextView and an edit TextView. Both inflate overloads end in bind. bind looks up tvKey, then
 * tvEdit, and throws on the first one that is absent, so every returned binding has both.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velsalin.library.content.management.R;

/**
 * Holds the views of R.layout.cm_item_multi_stream. Written by hand, as the given bindings are.
 */
public final class CmItemMultiStreamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvKey;

  @NonNull
  public final TextView tvEdit;

  private CmItemMultiStreamBinding(@NonNull LinearLayout rootView, @NonNull TextView tvKey, @NonNull TextView tvEdit) {
    this.rootView = rootView;
    this.tvKey = tvKey;
    this.tvEdit = tvEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmItemMultiStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmItemMultiStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params without attaching it. When attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.cm_item_multi_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmItemMultiStreamBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    int id;
    // Trace: a layout with tvKey but no tvEdit leaves id equal to R.id.tvEdit at the break, and
    // the message names that ID.
    missingId: {
      id = R.id.tvKey;
      TextView tvKey = ViewBindings.findChildViewById(rootView, id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout.
      return new CmItemMultiStreamBinding((LinearLayout) rootView, tvKey, tvEdit);
    }
    // Turns the failing ID into its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
