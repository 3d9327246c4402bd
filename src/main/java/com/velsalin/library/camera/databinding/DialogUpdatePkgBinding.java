/*
 * Inflates or wraps dialog_update_pkg and exposes its single update button; every inflate overload
 * ends in bind, which returns a holder only when that button is found.
 */
package com.velsalin.library.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.camera.R;

/**
 * Holds the views of dialog_update_pkg (UpdatePkgDialog).
 */
public final class DialogUpdatePkgBinding implements ViewBinding {
  /**
   * getRoot returns this; bind casts the given view to LinearLayout after the lookup, so a root of
   * another type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button update;

  private DialogUpdatePkgBinding(@NonNull LinearLayout rootView, @NonNull Button update) {
    this.rootView = rootView;
    this.update = update;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdatePkgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdatePkgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the layout root bind expects; attaching by hand
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_update_pkg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdatePkgBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.update;
      Button update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }

      return new DialogUpdatePkgBinding((LinearLayout) rootView, update);
    }
    // Reached only when the update id is absent; the message then names it in full,
    // com.velsalin.library.camera:id/update.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
