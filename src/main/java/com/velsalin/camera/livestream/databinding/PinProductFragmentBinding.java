/*
 * Wraps the pin-product layout, a FrameLayout root containing one RecyclerView. bind resolves that
 * list and returns the binding, or throws naming the id if it is absent.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class PinProductFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvPins;

  private PinProductFragmentBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvPins) {
    this.rootView = rootView;
    this.rvPins = rvPins;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinProductFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinProductFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attachToRoot is false. Attaching follows the
    // caller's flag.
    View root = inflater.inflate(R.layout.pin_product_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinProductFragmentBinding bind(@NonNull View rootView) {
    // A missing view is reported by its id below.
    int id;
    // With a single lookup, a break here can only mean rv_pins is missing, and id still holds it
    // for the message.
    missingId: {
      id = R.id.rv_pins;
      RecyclerView rvPins = ViewBindings.findChildViewById(rootView, id);
      if (rvPins == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other type throws ClassCastException.
      return new PinProductFragmentBinding((FrameLayout) rootView, rvPins);
    }
    // Converts the numeric id to its resource name so the error names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
