/*
 * Binds the leave/cancel livestream dialog layout, whose root is a ConstraintLayout, to typed
 * fields. These cover the title and body text, the cancel and leave buttons and three guidelines.
 * inflate builds the view tree and hands its root to bind. bind checks all seven children by id
 * and only then calls the private constructor, so a returned binding holds no null view. A missing
 * child stops binding with an exception instead.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

/**
 * A view binding class for the layout/fragment_dialog_leave_cancel_livestream.xml layout file.
 * Provides direct access to view ids without needing to findViewById every time.
 */
@SuppressWarnings("unused")
public final class FragmentDialogLeaveCancelLivestreamBinding implements ViewBinding {
  /**
   * Private, and exposed only through getRoot, whose return type is narrowed to ConstraintLayout
   * so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bodyText;

  /**
   * Guidelines are looked up like any other child, so removing one from the layout makes bind
   * throw even though it only positions other views.
   */
  @NonNull
  public final Guideline btnGuideLine;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final Guideline guideLineEnd;

  @NonNull
  public final Guideline guideLineStart;

  @NonNull
  public final AppCompatButton leaveBtn;

  @NonNull
  public final TextView titleText;

  private FragmentDialogLeaveCancelLivestreamBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bodyText, @NonNull Guideline btnGuideLine,
      @NonNull AppCompatButton cancelBtn, @NonNull Guideline guideLineEnd,
      @NonNull Guideline guideLineStart, @NonNull AppCompatButton leaveBtn,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bodyText = bodyText;
    this.btnGuideLine = btnGuideLine;
    this.cancelBtn = cancelBtn;
    this.guideLineEnd = guideLineEnd;
    this.guideLineStart = guideLineStart;
    this.leaveBtn = leaveBtn;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogLeaveCancelLivestreamBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root; use the three-argument
    // form when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogLeaveCancelLivestreamBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dialog_leave_cancel_livestream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogLeaveCancelLivestreamBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The first null jumps past the return with id still set. For example, if cancelBtn is absent,
    // bodyText and btnGuideLine were found, id equals R.id.cancelBtn and the four later lookups
    // never run.
    missingId: {
      id = R.id.bodyText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.btnGuideLine;
      Guideline btnGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (btnGuideLine == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.guideLineEnd;
      Guideline guideLineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideLineEnd == null) {
        break missingId;
      }

      id = R.id.guideLineStart;
      Guideline guideLineStart = ViewBindings.findChildViewById(rootView, id);
      if (guideLineStart == null) {
        break missingId;
      }

      id = R.id.leaveBtn;
      AppCompatButton leaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (leaveBtn == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast needs the passed view to be the ConstraintLayout root. Any other view type fails
      // here with ClassCastException once all seven ids were found beneath it.
      return new FragmentDialogLeaveCancelLivestreamBinding((ConstraintLayout) rootView, bodyText,
          btnGuideLine, cancelBtn, guideLineEnd, guideLineStart, leaveBtn, titleText);
    }
    // Converts the recorded int id into its resource name, so the message names the view instead
    // of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
