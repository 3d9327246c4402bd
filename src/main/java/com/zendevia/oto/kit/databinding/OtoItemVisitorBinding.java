/*
 * Binds the visitor row: a ConstraintLayout root holding text views, two image views and a
 * Chronometer timer, each found by id. inflate loads the layout and passes its root to bind. bind
 * resolves the children in turn and reuses the root as itemRoot. It then either returns a holder
 * or throws naming the first id it could not find. Callers reach the views through the public
 * final fields and getRoot.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.kit.R;

public final class OtoItemVisitorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView detailStatus;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView deviceInfo;

  @NonNull
  public final ImageView indicator;

  /**
   * Refers to the same ConstraintLayout instance as rootView.
   */
  @NonNull
  public final ConstraintLayout itemRoot;

  @NonNull
  public final TextView pageTitle;

  /**
   * The Chronometer is only bound here. Setting its base and starting or stopping it is left to
   * the caller.
   */
  @NonNull
  public final Chronometer timer;

  @NonNull
  public final TextView visitorLocation;

  @NonNull
  public final TextView visitorName;

  private OtoItemVisitorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView detailStatus, @NonNull ImageView deviceIcon, @NonNull TextView deviceInfo,
      @NonNull ImageView indicator, @NonNull ConstraintLayout itemRoot,
      @NonNull TextView pageTitle, @NonNull Chronometer timer, @NonNull TextView visitorLocation,
      @NonNull TextView visitorName) {
    this.rootView = rootView;
    this.detailStatus = detailStatus;
    this.deviceIcon = deviceIcon;
    this.deviceInfo = deviceInfo;
    this.indicator = indicator;
    this.itemRoot = itemRoot;
    this.pageTitle = pageTitle;
    this.timer = timer;
    this.visitorLocation = visitorLocation;
    this.visitorName = visitorName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoItemVisitorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoItemVisitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. The root is added afterwards by hand so the returned
    // binding wraps the row, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.oto_item_visitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoItemVisitorBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block and is reported by its id below.
    int id;
    missingId: {
      id = R.id.detailStatus;
      TextView detailStatus = ViewBindings.findChildViewById(rootView, id);
      if (detailStatus == null) {
        break missingId;
      }

      id = R.id.deviceIcon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.deviceInfo;
      TextView deviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfo == null) {
        break missingId;
      }

      id = R.id.indicator;
      ImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // The root is taken as itemRoot by cast rather than lookup, so id still holds R.id.indicator
      // at this point. A root of another type throws ClassCastException here instead of the
      // missing-view error.
      ConstraintLayout itemRoot = (ConstraintLayout) rootView;

      id = R.id.pageTitle;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.timer;
      Chronometer timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      // These two lookups use the ids visitor_location and visitor_name, while the fields are
      // visitorLocation and visitorName. Renaming either id in the layout means changing these
      // references too.
      id = R.id.visitor_location;
      TextView visitorLocation = ViewBindings.findChildViewById(rootView, id);
      if (visitorLocation == null) {
        break missingId;
      }

      id = R.id.visitor_name;
      TextView visitorName = ViewBindings.findChildViewById(rootView, id);
      if (visitorName == null) {
        break missingId;
      }

      return new OtoItemVisitorBinding((ConstraintLayout) rootView, detailStatus, deviceIcon,
          deviceInfo, indicator, itemRoot, pageTitle, timer, visitorLocation, visitorName);
    }
    // For example, if all children through timer exist but visitor_name does not, id holds
    // R.id.visitor_name and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
