/*
 * Holds the views of the additional settings layout, including several switches and the rows that
 * contain some of them, as typed fields. inflate creates the layout and passes its root to bind.
 * bind checks every required id in field order and builds the binding only when all are present;
 * otherwise it throws with the first missing name. A returned binding therefore never has a null
 * view, and it stays tied to the root it was given.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.velsalin.library.content.management.R;

/**
 * Holds the views of R.layout.cm_activity_additional_settings. Written by hand, as the given bindings are.
 */
public final class CmActivityAdditionalSettingsBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top view must be one, or binding fails
   * with a ClassCastException.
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
  public final LinearLayout llLiveTranscription;

  @NonNull
  public final SwitchMaterial switchLiveTranscription;

  @NonNull
  public final SwitchMaterial switchManuallyApproveComments;

  @NonNull
  public final SwitchMaterial switchUseExternalMedia;

  @NonNull
  public final LinearLayout llHorizontalOrientation;

  @NonNull
  public final SwitchMaterial switchHorizontalOrientation;

  @NonNull
  public final Button btnSave;

  /**
   * The constructor is reached only from bind, after all ten child lookups have succeeded.
   */
  private CmActivityAdditionalSettingsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull LinearProgressIndicator pb, @NonNull View divider, @NonNull LinearLayout llLiveTranscription, @NonNull SwitchMaterial switchLiveTranscription, @NonNull SwitchMaterial switchManuallyApproveComments, @NonNull SwitchMaterial switchUseExternalMedia, @NonNull LinearLayout llHorizontalOrientation, @NonNull SwitchMaterial switchHorizontalOrientation, @NonNull Button btnSave) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.pb = pb;
    this.divider = divider;
    this.llLiveTranscription = llLiveTranscription;
    this.switchLiveTranscription = switchLiveTranscription;
    this.switchManuallyApproveComments = switchManuallyApproveComments;
    this.switchUseExternalMedia = switchUseExternalMedia;
    this.llHorizontalOrientation = llHorizontalOrientation;
    this.switchHorizontalOrientation = switchHorizontalOrientation;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmActivityAdditionalSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root takes its size from its own attributes alone and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmActivityAdditionalSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root layout params from that parent. The manual
    // addView that follows attaches it only when asked, and bind still gets the inflated root in
    // both cases.
    View root = inflater.inflate(R.layout.cm_activity_additional_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmActivityAdditionalSettingsBinding bind(@NonNull View rootView) {
    // Java callers can pass null despite @NonNull. This check stops them with a message naming the
    // argument before any lookup runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, with id
    // still holding the id that failed.
    missingId: {
      // The toolbar is checked first, so when it and a switch are both absent, only the toolbar is
      // named in the error.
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

      id = R.id.llLiveTranscription;
      LinearLayout llLiveTranscription = ViewBindings.findChildViewById(rootView, id);
      if (llLiveTranscription == null) {
        break missingId;
      }

      id = R.id.switchLiveTranscription;
      SwitchMaterial switchLiveTranscription = ViewBindings.findChildViewById(rootView, id);
      if (switchLiveTranscription == null) {
        break missingId;
      }

      id = R.id.switchManuallyApproveComments;
      SwitchMaterial switchManuallyApproveComments = ViewBindings.findChildViewById(rootView, id);
      if (switchManuallyApproveComments == null) {
        break missingId;
      }

      id = R.id.switchUseExternalMedia;
      SwitchMaterial switchUseExternalMedia = ViewBindings.findChildViewById(rootView, id);
      if (switchUseExternalMedia == null) {
        break missingId;
      }

      id = R.id.llHorizontalOrientation;
      LinearLayout llHorizontalOrientation = ViewBindings.findChildViewById(rootView, id);
      if (llHorizontalOrientation == null) {
        break missingId;
      }

      id = R.id.switchHorizontalOrientation;
      SwitchMaterial switchHorizontalOrientation = ViewBindings.findChildViewById(rootView, id);
      if (switchHorizontalOrientation == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // Reaching this line means every lookup above returned a view, so each field gets a non-null
      // value.
      return new CmActivityAdditionalSettingsBinding((LinearLayout) rootView, toolbar, pb, divider, llLiveTranscription, switchLiveTranscription, switchManuallyApproveComments, switchUseExternalMedia, llHorizontalOrientation, switchHorizontalOrientation, btnSave);
    }
    // The message uses the full resource name of the missing id, such as one ending in
    // id/switchUseExternalMedia.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
