/*
 * Inflates or wraps dialog_fragment_test_speed and exposes its title text, body text and gotIt
 * button as typed fields. Each inflate overload ends in bind, which resolves the three ids in
 * order and returns a holder only when all are found, otherwise throwing with the first absent id.
 */
package com.velsalin.library.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.camera.R;

/**
 * Holds the views of dialog_fragment_test_speed (NetworkSpeedDialog).
 */
public final class DialogFragmentTestSpeedBinding implements ViewBinding {
  /**
   * getRoot returns this view; bind casts the passed root to LinearLayout, so a different root
   * type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final Button gotIt;

  @NonNull
  public final TextView titleText;

  private DialogFragmentTestSpeedBinding(@NonNull LinearLayout rootView, @NonNull TextView bodyText, @NonNull Button gotIt, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bodyText = bodyText;
    this.gotIt = gotIt;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentTestSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentTestSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater stays false so the returned view is the layout root; a
    // requested attach is then done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_test_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentTestSpeedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.bodyText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.gotIt;
      // The generic lookup result is cast on assignment, so a view of another class under this id
      // throws ClassCastException rather than being reported as missing.
      Button gotIt = ViewBindings.findChildViewById(rootView, id);
      if (gotIt == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogFragmentTestSpeedBinding((LinearLayout) rootView, bodyText, gotIt, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
