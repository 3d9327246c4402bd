/*
 * Inflates or wraps the cm_dialog_duplicate_live_tip layout, a LinearLayout root with one required
 * OK button. The inflate overloads call bind. bind throws when the button's ID is absent, so a
 * returned binding always has a usable okButton.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velsalin.library.content.management.R;

/**
 * Holds the views of R.layout.cm_dialog_duplicate_live_tip. Written by hand, as the given bindings are.
 */
public final class CmDialogDuplicateLiveTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button okButton;

  private CmDialogDuplicateLiveTipBinding(@NonNull LinearLayout rootView, @NonNull Button okButton) {
    this.rootView = rootView;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmDialogDuplicateLiveTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmDialogDuplicateLiveTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, shapes the root's layout params. Attaching is done separately and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.cm_dialog_duplicate_live_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmDialogDuplicateLiveTipBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    int id;
    // With a single lookup, a break here can only mean okButton was not found, and id holds
    // R.id.okButton.
    missingId: {
      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout.
      return new CmDialogDuplicateLiveTipBinding((LinearLayout) rootView, okButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
