/*
 * Binds the live controller layout's views into typed fields, including a nested binding object
 * for the network indicator child. inflate builds the tree without attaching during inflation and
 * hands it to bind. bind checks the children in a fixed order, breaks out at the first missing one
 * and throws with that id's resource name. The network indicator is the only child stored as a
 * further binding object rather than as a plain view.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.baseui.livestream.views.TimeDownView;
import com.velsalin.camera.livestream.R;

public final class FragmentLiveControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final TimeDownView countDown;

  @NonNull
  public final AppCompatTextView countDownTip;

  @NonNull
  public final Guideline horizontalGuideLine;

  @NonNull
  public final AppCompatTextView liveTitle;

  @NonNull
  public final AppCompatImageView liveX;

  /**
   * Holds the binding object made from the networkIndicator child, not the child view itself; that
   * child's own views are reached through it.
   */
  @NonNull
  public final LayoutNetworkIndicatorBinding networkIndicator;

  @NonNull
  public final Button resume;

  private FragmentLiveControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull TimeDownView countDown,
      @NonNull AppCompatTextView countDownTip, @NonNull Guideline horizontalGuideLine,
      @NonNull AppCompatTextView liveTitle, @NonNull AppCompatImageView liveX,
      @NonNull LayoutNetworkIndicatorBinding networkIndicator, @NonNull Button resume) {
    this.rootView = rootView;
    this.back = back;
    this.countDown = countDown;
    this.countDownTip = countDownTip;
    this.horizontalGuideLine = horizontalGuideLine;
    this.liveTitle = liveTitle;
    this.liveX = liveX;
    this.networkIndicator = networkIndicator;
    this.resume = resume;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only afterwards through addView, so a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_live_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveControllerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.countDown;
      TimeDownView countDown = ViewBindings.findChildViewById(rootView, id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.countDownTip;
      AppCompatTextView countDownTip = ViewBindings.findChildViewById(rootView, id);
      if (countDownTip == null) {
        break missingId;
      }

      id = R.id.horizontalGuideLine;
      Guideline horizontalGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideLine == null) {
        break missingId;
      }

      id = R.id.liveTitle;
      AppCompatTextView liveTitle = ViewBindings.findChildViewById(rootView, id);
      if (liveTitle == null) {
        break missingId;
      }

      id = R.id.liveX;
      AppCompatImageView liveX = ViewBindings.findChildViewById(rootView, id);
      if (liveX == null) {
        break missingId;
      }

      id = R.id.networkIndicator;
      // Looked up as a plain View because its typed wrapper comes from
      // LayoutNetworkIndicatorBinding.bind on the next step.
      View networkIndicator = ViewBindings.findChildViewById(rootView, id);
      if (networkIndicator == null) {
        break missingId;
      }
      // The nested bind runs before resume is looked up. It therefore executes even when resume is
      // missing, and any exception it throws propagates before resume is ever checked.
      LayoutNetworkIndicatorBinding binding_networkIndicator = LayoutNetworkIndicatorBinding.bind(networkIndicator);

      // If every earlier view is present and resume is absent, id still holds R.id.resume when the
      // block is left, so the message names resume.
      id = R.id.resume;
      Button resume = ViewBindings.findChildViewById(rootView, id);
      if (resume == null) {
        break missingId;
      }

      // Arguments go positionally into the private constructor. back and liveX share
      // AppCompatImageView, and countDownTip and liveTitle share AppCompatTextView, so swapping
      // either pair would still compile.
      return new FragmentLiveControllerBinding((ConstraintLayout) rootView, back, countDown,
          countDownTip, horizontalGuideLine, liveTitle, liveX, binding_networkIndicator, resume);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
