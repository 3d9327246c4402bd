/*
 * Binds the network status layout into typed fields: the ConstraintLayout root, again exposed as
 * checkConnection, plus eleven children that include a CountdownTimer, three buttons and three
 * text tips. inflate never attaches during inflation itself; a requested attach happens afterwards
 * through addView, and the tree then goes to bind. bind casts the root, then finds the eleven
 * children one by one. It stops at the first that is absent and throws a NullPointerException
 * carrying that id's resource name. The constructor is private, so bind is the only place an
 * instance is made, and each field it fills is non-null.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;
import com.velsalin.camera.widget.CountdownTimer;

public final class FragmentNetworkStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView; bind assigns both from the one root.
   */
  @NonNull
  public final ConstraintLayout checkConnection;

  @NonNull
  public final AppCompatTextView connectedTip;

  /**
   * Typed as CountdownTimer, so the view under the countdown id must be of that class, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CountdownTimer countdown;

  @NonNull
  public final AppCompatButton endEvent;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView icRefreshing;

  @NonNull
  public final TextView liveResumesIn;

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

  private FragmentNetworkStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout checkConnection, @NonNull AppCompatTextView connectedTip,
      @NonNull CountdownTimer countdown, @NonNull AppCompatButton endEvent,
      @NonNull Guideline guideLine, @NonNull ImageView icRefreshing,
      @NonNull TextView liveResumesIn, @NonNull ImageView networkIcon,
      @NonNull AppCompatButton refresh, @NonNull AppCompatButton resumeEvent,
      @NonNull AppCompatTextView secondTip, @NonNull AppCompatTextView tip) {
    this.rootView = rootView;
    this.checkConnection = checkConnection;
    this.connectedTip = connectedTip;
    this.countdown = countdown;
    this.endEvent = endEvent;
    this.guideLine = guideLine;
    this.icRefreshing = icRefreshing;
    this.liveResumesIn = liveResumesIn;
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
  public static FragmentNetworkStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNetworkStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view manually means a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_network_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNetworkStatusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Cast before the child lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException even if children are also missing.
      ConstraintLayout checkConnection = (ConstraintLayout) rootView;

      id = R.id.connectedTip;
      AppCompatTextView connectedTip = ViewBindings.findChildViewById(rootView, id);
      if (connectedTip == null) {
        break missingId;
      }

      id = R.id.countdown;
      CountdownTimer countdown = ViewBindings.findChildViewById(rootView, id);
      if (countdown == null) {
        break missingId;
      }

      id = R.id.endEvent;
      AppCompatButton endEvent = ViewBindings.findChildViewById(rootView, id);
      if (endEvent == null) {
        break missingId;
      }

      id = R.id.guideLine;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.icRefreshing;
      ImageView icRefreshing = ViewBindings.findChildViewById(rootView, id);
      if (icRefreshing == null) {
        break missingId;
      }

      id = R.id.liveResumesIn;
      TextView liveResumesIn = ViewBindings.findChildViewById(rootView, id);
      if (liveResumesIn == null) {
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

      // Last check. If only tip is missing, the ten earlier lookups all ran and id is R.id.tip
      // when the block is left, so the message names tip.
      id = R.id.tip;
      AppCompatTextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      // Arguments map to the private constructor by position. endEvent, refresh and resumeEvent
      // share AppCompatButton, and connectedTip, secondTip and tip share AppCompatTextView, so a
      // reordering among them would still compile.
      return new FragmentNetworkStatusBinding((ConstraintLayout) rootView, checkConnection,
          connectedTip, countdown, endEvent, guideLine, icRefreshing, liveResumesIn, networkIcon,
          refresh, resumeEvent, secondTip, tip);
    }
    // getResourceName expands the failed numeric id to its full resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
