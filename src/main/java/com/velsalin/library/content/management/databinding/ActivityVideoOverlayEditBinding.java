/*
 * Holds the views of the overlay edit layout as typed fields, so callers skip repeated id lookups.
 * The static inflate methods create the layout and pass its root to bind. bind finds each required
 * view by id in field order, then either returns a complete binding or throws, naming the first id
 * it could not find. Each instance belongs to the one root view it was built from, and instances
 * share no state.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.velsalin.library.content.management.R;

/**
 * Holds the views of R.layout.activity_video_overlay_edit. Written by hand, as the given bindings are.
 */
public final class ActivityVideoOverlayEditBinding implements ViewBinding {
  /**
   * This is the inflated root. bind casts it to LinearLayout, so a layout whose top view is
   * another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearProgressIndicator pb;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout llCtaCustomLabel;

  @NonNull
  public final AutoCompleteTextView tvCtaType;

  @NonNull
  public final EditText tvCtaUrl;

  @NonNull
  public final EditText tvCtaCustomLabel;

  @NonNull
  public final Button btnSave;

  /**
   * The constructor is private, so bind is the one way in, and bind calls it only after every
   * lookup has returned a view.
   */
  private ActivityVideoOverlayEditBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull LinearProgressIndicator pb, @NonNull View divider, @NonNull LinearLayout llCtaCustomLabel, @NonNull AutoCompleteTextView tvCtaType, @NonNull EditText tvCtaUrl, @NonNull EditText tvCtaCustomLabel, @NonNull Button btnSave) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.pb = pb;
    this.divider = divider;
    this.llCtaCustomLabel = llCtaCustomLabel;
    this.tvCtaType = tvCtaType;
    this.tvCtaUrl = tvCtaUrl;
    this.tvCtaCustomLabel = tvCtaCustomLabel;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoOverlayEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from one and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoOverlayEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets the parent supply layout params while still returning the layout's
    // own root rather than the parent. The view is then added by hand, so bind always receives
    // that root.
    View root = inflater.inflate(R.layout.activity_video_overlay_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoOverlayEditBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    int id;
    // Each step stores the id before its lookup, so breaking out of this block leaves id naming
    // the view that was not found.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.pb;
      LinearProgressIndicator pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.llCtaCustomLabel;
      LinearLayout llCtaCustomLabel = ViewBindings.findChildViewById(rootView, id);
      if (llCtaCustomLabel == null) {
        break missingId;
      }

      id = R.id.tvCtaType;
      AutoCompleteTextView tvCtaType = ViewBindings.findChildViewById(rootView, id);
      if (tvCtaType == null) {
        break missingId;
      }

      id = R.id.tvCtaUrl;
      EditText tvCtaUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvCtaUrl == null) {
        break missingId;
      }

      id = R.id.tvCtaCustomLabel;
      EditText tvCtaCustomLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCtaCustomLabel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      return new ActivityVideoOverlayEditBinding((LinearLayout) rootView, toolbar, pb, divider, llCtaCustomLabel, tvCtaType, tvCtaUrl, tvCtaCustomLabel, btnSave);
    }
    // getResourceName turns the id into its full resource name. For example, a missing save button
    // gives a message ending in id/btnSave.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
