/*
 * Wraps the connection-and-battery layout, a LinearLayout root holding three text views for the
 * battery, connection and Wi-Fi tips, so callers reach them as typed fields. Both inflate
 * overloads end in bind, which resolves all three children once. If any child is absent, bind
 * throws instead of returning, so every field of a returned binding is non-null. getRoot hands
 * back the root for placing into a window or parent.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class LayoutConnectionAndBatteryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView batteryTip;

  @NonNull
  public final AppCompatTextView connectionTip;

  @NonNull
  public final AppCompatTextView wifiTip;

  private LayoutConnectionAndBatteryBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView batteryTip, @NonNull AppCompatTextView connectionTip,
      @NonNull AppCompatTextView wifiTip) {
    this.rootView = rootView;
    this.batteryTip = batteryTip;
    this.connectionTip = connectionTip;
    this.wifiTip = wifiTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConnectionAndBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConnectionAndBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply layout params for the root
    // while attaching stays under the caller's flag. The one-argument overload passes a null
    // parent, so the root gets no parent-derived params.
    View root = inflater.inflate(R.layout.layout_connection_and_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConnectionAndBatteryBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing id is reported below.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the id just tried.
    // The code after the block therefore names that view, not a later one.
    missingId: {
      id = R.id.batteryTip;
      AppCompatTextView batteryTip = ViewBindings.findChildViewById(rootView, id);
      if (batteryTip == null) {
        break missingId;
      }

      id = R.id.connectionTip;
      AppCompatTextView connectionTip = ViewBindings.findChildViewById(rootView, id);
      if (connectionTip == null) {
        break missingId;
      }

      id = R.id.wifiTip;
      AppCompatTextView wifiTip = ViewBindings.findChildViewById(rootView, id);
      if (wifiTip == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; binding a view of another type fails
      // here with ClassCastException.
      return new LayoutConnectionAndBatteryBinding((LinearLayout) rootView, batteryTip,
          connectionTip, wifiTip);
    }
    // getResourceName turns the int id into its full "package:type/entry" name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
