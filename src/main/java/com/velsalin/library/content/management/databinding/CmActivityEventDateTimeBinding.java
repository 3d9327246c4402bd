/*
 * Holds the views of the event date and time layout as typed fields. inflate creates the layout
 * and passes the root to bind. bind searches for each required id in field order, then either
 * returns a binding whose views are all present or throws naming the first id that was not found.
 * Each binding is tied to the one root it was built from.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Holds the views of R.layout.cm_activity_event_date_time. Written by hand, as the given bindings are.
 */
public final class CmActivityEventDateTimeBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout must keep a LinearLayout at the top for
   * binding to succeed.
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
  public final EditText etDate;

  @NonNull
  public final EditText etDateTime;

  @NonNull
  public final Button btnSave;

  /**
   * Only bind calls this constructor, after checking that each of the six child lookups returned a
   * view.
   */
  private CmActivityEventDateTimeBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull LinearProgressIndicator pb, @NonNull View divider, @NonNull EditText etDate, @NonNull EditText etDateTime, @NonNull Button btnSave) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.pb = pb;
    this.divider = divider;
    this.etDate = etDate;
    this.etDateTime = etDateTime;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmActivityEventDateTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmActivityEventDateTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the parent supplies layout params but the returned view stays the layout's root.
    // The attach step below then adds it only when requested.
    View root = inflater.inflate(R.layout.cm_activity_event_date_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmActivityEventDateTimeBinding bind(@NonNull View rootView) {
    // This rejects a null root from Java callers before any lookup, with a message naming the
    // argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    int id;
    // id always holds the id of the lookup in progress, so when a lookup fails it names that view.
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

      id = R.id.etDate;
      EditText etDate = ViewBindings.findChildViewById(rootView, id);
      if (etDate == null) {
        break missingId;
      }

      id = R.id.etDateTime;
      EditText etDateTime = ViewBindings.findChildViewById(rootView, id);
      if (etDateTime == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // This runs only when every lookup above succeeded, so none of the constructor arguments is
      // null.
      return new CmActivityEventDateTimeBinding((LinearLayout) rootView, toolbar, pb, divider, etDate, etDateTime, btnSave);
    }
    // The missing id is turned into its full resource name, for example one ending in
    // id/etDateTime when that field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
