/*
 * Inflates or wraps dialog_fragment_picker and exposes its cancel, ok and title texts and the
 * WheelView as typed fields. Each inflate overload ends in bind, which looks the four ids up in
 * order and throws on the first one not found, so a returned holder has every field set.
 */
package com.velsalin.library.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cc.belrotec.wheelview.WheelView;

import com.velsalin.library.camera.R;

/**
 * Holds the views of dialog_fragment_picker (PickerDialogFragment).
 */
public final class DialogFragmentPickerBinding implements ViewBinding {
  /**
   * getRoot returns this; bind's cast to LinearLayout throws ClassCastException for any other root
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView title;

  @NonNull
  public final WheelView wheelView;

  private DialogFragmentPickerBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel, @NonNull TextView ok, @NonNull TextView title, @NonNull WheelView wheelView) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.ok = ok;
    this.title = title;
    this.wheelView = wheelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater hands back the layout root that bind expects; a requested
    // attach is then done by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPickerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in field order, so with both ok and wheelView absent the message names only
      // ok.
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wheelView;
      WheelView wheelView = ViewBindings.findChildViewById(rootView, id);
      if (wheelView == null) {
        break missingId;
      }

      return new DialogFragmentPickerBinding((LinearLayout) rootView, cancel, ok, title, wheelView);
    }
    // The message carries the full resource name from getResourceName, for example
    // com.velsalin.library.camera:id/wheelView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
