/*
 * Wraps the do-not-disturb dialog layout, a LinearLayout root with two text views and three
 * buttons, in one object with typed final fields. Both inflate overloads end in bind. bind looks
 * up every required child by id. It then either builds the binding through the private constructor
 * or throws, naming the first view it could not find.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

/**
 * A view binding class for the layout/fragment_dialog_do_not_disturb.xml layout file.
 * Provides direct access to view ids without needing to findViewById every time.
 */
@SuppressWarnings("unused")
public final class FragmentDialogDoNotDisturbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final AppCompatButton doNotShowAgain;

  @NonNull
  public final AppCompatButton enableNow;

  @NonNull
  public final AppCompatButton gotIt;

  @NonNull
  public final TextView titleText;

  private FragmentDialogDoNotDisturbBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bodyText, @NonNull AppCompatButton doNotShowAgain,
      @NonNull AppCompatButton enableNow, @NonNull AppCompatButton gotIt,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bodyText = bodyText;
    this.doNotShowAgain = doNotShowAgain;
    this.enableNow = enableNow;
    this.gotIt = gotIt;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogDoNotDisturbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogDoNotDisturbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a given parent only supplies the root's layout params.
    // With true the inflater would return the parent, and bind would search and cast the wrong
    // view.
    View root = inflater.inflate(R.layout.fragment_dialog_do_not_disturb, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogDoNotDisturbBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Lookups run in a fixed order: bodyText, doNotShowAgain, enableNow, gotIt, titleText. If both
    // gotIt and titleText are absent, only gotIt is reported, because the block exits before
    // titleText is checked.
    missingId: {
      id = R.id.bodyText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.doNotShowAgain;
      AppCompatButton doNotShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (doNotShowAgain == null) {
        break missingId;
      }

      id = R.id.enableNow;
      AppCompatButton enableNow = ViewBindings.findChildViewById(rootView, id);
      if (enableNow == null) {
        break missingId;
      }

      id = R.id.gotIt;
      AppCompatButton gotIt = ViewBindings.findChildViewById(rootView, id);
      if (gotIt == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new FragmentDialogDoNotDisturbBinding((LinearLayout) rootView, bodyText,
          doNotShowAgain, enableNow, gotIt, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
