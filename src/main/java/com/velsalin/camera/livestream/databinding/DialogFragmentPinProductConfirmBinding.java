/*
 * Binds the pin-product confirmation dialog, a LinearLayout with a cancel button and a pin button.
 * inflate creates the view and passes it to bind. bind finds both buttons by id and throws, naming
 * the id, if either is absent.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class DialogFragmentPinProductConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton cancel;

  @NonNull
  public final AppCompatButton pinProduct;

  private DialogFragmentPinProductConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton cancel, @NonNull AppCompatButton pinProduct) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.pinProduct = pinProduct;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPinProductConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container and no attaching, by delegating to the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPinProductConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the explicit addView below does that only when asked.
    View root = inflater.inflate(R.layout.dialog_fragment_pin_product_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPinProductConfirmBinding bind(@NonNull View rootView) {
    int id;
    // The cancel lookup runs first. If both buttons are missing, the message names cancel, not
    // pinProduct.
    missingId: {
      id = R.id.cancel;
      AppCompatButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.pinProduct;
      AppCompatButton pinProduct = ViewBindings.findChildViewById(rootView, id);
      if (pinProduct == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogFragmentPinProductConfirmBinding((LinearLayout) rootView, cancel, pinProduct);
    }
    // Reached only through a break, when id names the button that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
