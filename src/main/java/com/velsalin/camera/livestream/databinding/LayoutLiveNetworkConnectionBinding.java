/*
 * Wraps the live network-connection layout, whose ConstraintLayout root holds tip texts, a network
 * icon, a refreshing icon, a guideline and refresh, resume and end-event buttons. inflate builds
 * the view tree and passes it to bind. bind resolves nine children in a fixed order and throws on
 * the first one missing, so a returned binding has every field set. The checkConnection field is
 * the root itself, taken by cast rather than looked up, so it and getRoot return the same object.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class LayoutLiveNetworkConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind fills it by casting the root, because the root itself carries
   * this id.
   */
  @NonNull
  public final ConstraintLayout checkConnection;

  @NonNull
  public final AppCompatTextView connectedTip;

  @NonNull
  public final AppCompatButton endEvent;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView icRefreshing;

  @NonNull
  public final ImageView networkIcon;

  @NonNull
  public final AppCompatButton refresh;

  @NonNull
  public final AppCompatButton resumeEvent;

  @NonNull
  public final AppCompatTextView secondTip;

  @NonNull
  public final AppCompatTextView tip;

  private LayoutLiveNetworkConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout checkConnection, @NonNull AppCompatTextView connectedTip,
      @NonNull AppCompatButton endEvent, @NonNull Guideline guideLine,
      @NonNull ImageView icRefreshing, @NonNull ImageView networkIcon,
      @NonNull AppCompatButton refresh, @NonNull AppCompatButton resumeEvent,
      @NonNull AppCompatTextView secondTip, @NonNull AppCompatTextView tip) {
    this.rootView = rootView;
    this.checkConnection = checkConnection;
    this.connectedTip = connectedTip;
    this.endEvent = endEvent;
    this.guideLine = guideLine;
    this.icRefreshing = icRefreshing;
    this.networkIcon = networkIcon;
    this.refresh = refresh;
    this.resumeEvent = resumeEvent;
    this.secondTip = secondTip;
    this.tip = tip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveNetworkConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveNetworkConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params, since attachToRoot is false. Attaching
    // happens below, and only when the caller asks.
    View root = inflater.inflate(R.layout.layout_live_network_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveNetworkConnectionBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing id is reported below.
    int id;
    // A break leaves id at the view that failed. For example, if both endEvent and tip are absent,
    // the lookups stop at endEvent and the message names endEvent.
    missingId: {
      // The checkConnection id sits on the root, and the child lookup searches only below the
      // root, so the root is cast directly. This cast runs before any lookup, so a root of the
      // wrong type fails with ClassCastException rather than a missing-view error.
      ConstraintLayout checkConnection = (ConstraintLayout) rootView;

      id = R.id.connectedTip;
      AppCompatTextView connectedTip = ViewBindings.findChildViewById(rootView, id);
      if (connectedTip == null) {
        break missingId;
      }

      id = R.id.endEvent;
      AppCompatButton endEvent = ViewBindings.findChildViewById(rootView, id);
      if (endEvent == null) {
        break missingId;
      }

      id = R.id.guideLine;
      // A Guideline is a View in the tree, so it is found the same way as the visible widgets and
      // is required just as strictly.
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.icRefreshing;
      ImageView icRefreshing = ViewBindings.findChildViewById(rootView, id);
      if (icRefreshing == null) {
        break missingId;
      }

      id = R.id.networkIcon;
      ImageView networkIcon = ViewBindings.findChildViewById(rootView, id);
      if (networkIcon == null) {
        break missingId;
      }

      id = R.id.refresh;
      AppCompatButton refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.resumeEvent;
      AppCompatButton resumeEvent = ViewBindings.findChildViewById(rootView, id);
      if (resumeEvent == null) {
        break missingId;
      }

      id = R.id.secondTip;
      AppCompatTextView secondTip = ViewBindings.findChildViewById(rootView, id);
      if (secondTip == null) {
        break missingId;
      }

      id = R.id.tip;
      AppCompatTextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      // rootView is cast a second time for the constructor. This is the same object already held
      // in checkConnection.
      return new LayoutLiveNetworkConnectionBinding((ConstraintLayout) rootView, checkConnection,
          connectedTip, endEvent, guideLine, icRefreshing, networkIcon, refresh, resumeEvent,
          secondTip, tip);
    }
    // Resolves the numeric id held from the last lookup into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
