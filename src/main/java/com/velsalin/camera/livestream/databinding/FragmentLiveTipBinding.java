/*
 * Binds the live tip layout into typed fields. The root ConstraintLayout is also exposed as
 * connectionAndBatteryTip, and the tip child is wrapped in its own
 * LayoutConnectionAndBatteryBinding. inflate hands the inflated tree to bind. bind casts the root
 * first, then checks four children in order and throws with the name of the first one missing.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class FragmentLiveTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, since bind assigns both from the one root passed in.
   */
  @NonNull
  public final ConstraintLayout connectionAndBatteryTip;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final Guideline glh;

  @NonNull
  public final AppCompatButton gotIt;

  @NonNull
  public final LayoutConnectionAndBatteryBinding tip;

  private FragmentLiveTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout connectionAndBatteryTip, @NonNull AppCompatTextView description,
      @NonNull Guideline glh, @NonNull AppCompatButton gotIt,
      @NonNull LayoutConnectionAndBatteryBinding tip) {
    this.rootView = rootView;
    this.connectionAndBatteryTip = connectionAndBatteryTip;
    this.description = description;
    this.glh = glh;
    this.gotIt = gotIt;
    this.tip = tip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; a requested attach happens next through addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_live_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveTipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when a child id is also missing.
      ConstraintLayout connectionAndBatteryTip = (ConstraintLayout) rootView;

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.glh;
      Guideline glh = ViewBindings.findChildViewById(rootView, id);
      if (glh == null) {
        break missingId;
      }

      id = R.id.gotIt;
      AppCompatButton gotIt = ViewBindings.findChildViewById(rootView, id);
      if (gotIt == null) {
        break missingId;
      }

      // If description, glh and gotIt are all found but tip is not, id is R.id.tip when the block
      // is left, and the message names tip.
      id = R.id.tip;
      View tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }
      // Runs only once tip exists. The outer object stores this wrapper, not the raw tip view.
      LayoutConnectionAndBatteryBinding binding_tip = LayoutConnectionAndBatteryBinding.bind(tip);

      return new FragmentLiveTipBinding((ConstraintLayout) rootView, connectionAndBatteryTip,
          description, glh, gotIt, binding_tip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
