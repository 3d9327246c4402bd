/*
 * Wraps the network-indicator layout, a LinearLayout root with two image views (indicator and
 * check-network) and a text label. Callers inflate it or bind an existing view. bind looks up the
 * three children in order and either returns a binding with all of them set or throws naming the
 * first one absent.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class LayoutNetworkIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkNetwork;

  @NonNull
  public final ImageView indicator;

  @NonNull
  public final TextView text;

  private LayoutNetworkIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView checkNetwork, @NonNull ImageView indicator, @NonNull TextView text) {
    this.rootView = rootView;
    this.checkNetwork = checkNetwork;
    this.indicator = indicator;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNetworkIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNetworkIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, which may be null, only derives layout params here. The caller's flag alone
    // decides whether the root is added to it.
    View root = inflater.inflate(R.layout.layout_network_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNetworkIndicatorBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing id is reported below.
    int id;
    // When a lookup returns null, the break jumps past the return with id still set to that view's
    // id, which the lines after the block report.
    missingId: {
      id = R.id.checkNetwork;
      ImageView checkNetwork = ViewBindings.findChildViewById(rootView, id);
      if (checkNetwork == null) {
        break missingId;
      }

      id = R.id.indicator;
      ImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other view type throws ClassCastException
      // instead of the missing-view error.
      return new LayoutNetworkIndicatorBinding((LinearLayout) rootView, checkNetwork, indicator,
          text);
    }
    // Turns the failed numeric id into a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
