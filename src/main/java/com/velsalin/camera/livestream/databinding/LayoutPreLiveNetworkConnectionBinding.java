/*
 * Wraps the pre-live network-connection layout, a ConstraintLayout root holding a tip text, a
 * network icon, a guideline, and refresh and exit-livestream buttons. inflate produces the tree
 * and delegates to bind. bind resolves five children in a fixed order and throws at the first one
 * absent, so all fields of a returned binding are non-null. The checkConnection field is the root
 * itself, so it and getRoot return one object.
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

public final class LayoutPreLiveNetworkConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: the root carries this id, so bind takes it by cast instead of a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout checkConnection;

  @NonNull
  public final AppCompatButton exitLivestream;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView networkIcon;

  @NonNull
  public final AppCompatButton refresh;

  @NonNull
  public final AppCompatTextView tip;

  private LayoutPreLiveNetworkConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout checkConnection, @NonNull AppCompatButton exitLivestream,
      @NonNull Guideline guideLine, @NonNull ImageView networkIcon,
      @NonNull AppCompatButton refresh, @NonNull AppCompatTextView tip) {
    this.rootView = rootView;
    this.checkConnection = checkConnection;
    this.exitLivestream = exitLivestream;
    this.guideLine = guideLine;
    this.networkIcon = networkIcon;
    this.refresh = refresh;
    this.tip = tip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPreLiveNetworkConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPreLiveNetworkConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params. Attaching is done below,
    // and only on request.
    View root = inflater.inflate(R.layout.layout_pre_live_network_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPreLiveNetworkConnectionBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing id is reported below.
    int id;
    // A break carries out id as last set. If exitLivestream is absent, the remaining four lookups
    // never run and exitLivestream is the one reported.
    missingId: {
      // The child lookup searches only below the root, so the root's own id cannot be found that
      // way and the root is cast instead. Because this happens before id is first assigned, a
      // wrong root type throws ClassCastException, not the missing-view exception.
      ConstraintLayout checkConnection = (ConstraintLayout) rootView;

      id = R.id.exitLivestream;
      AppCompatButton exitLivestream = ViewBindings.findChildViewById(rootView, id);
      if (exitLivestream == null) {
        break missingId;
      }

      id = R.id.guideLine;
      // A Guideline is a View in the tree, so it is looked up and required like the widgets.
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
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

      id = R.id.tip;
      AppCompatTextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      // The second cast of rootView yields the same object already held in checkConnection.
      return new LayoutPreLiveNetworkConnectionBinding((ConstraintLayout) rootView, checkConnection,
          exitLivestream, guideLine, networkIcon, refresh, tip);
    }
    // Maps the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
