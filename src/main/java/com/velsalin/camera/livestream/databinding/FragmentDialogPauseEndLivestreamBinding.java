/*
 * Holds typed references to the views of the pause/end livestream dialog: title and body text,
 * pause and end buttons, and three guidelines under a ConstraintLayout root. bind is the single
 * path to an instance. Both inflate overloads end in it, and callers can also pass it an already
 * inflated root. It checks the seven ids in a fixed order and throws on the first one absent, so
 * code using the fields can skip null checks.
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
 * A view binding class for the layout/fragment_dialog_pause_end_livestream.xml layout file.
 * Provides direct access to view ids without needing to findViewById every time.
 */
@SuppressWarnings("unused")
public final class FragmentDialogPauseEndLivestreamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final Guideline btnGuideLine;

  @NonNull
  public final AppCompatButton endBtn;

  @NonNull
  public final Guideline guideLineEnd;

  @NonNull
  public final Guideline guideLineStart;

  @NonNull
  public final AppCompatButton pauseBtn;

  @NonNull
  public final TextView titleText;

  /**
   * Only bind calls this, after each view has been found; the constructor just stores them.
   */
  private FragmentDialogPauseEndLivestreamBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bodyText, @NonNull Guideline btnGuideLine, @NonNull AppCompatButton endBtn,
      @NonNull Guideline guideLineEnd, @NonNull Guideline guideLineStart,
      @NonNull AppCompatButton pauseBtn, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bodyText = bodyText;
    this.btnGuideLine = btnGuideLine;
    this.endBtn = endBtn;
    this.guideLineEnd = guideLineEnd;
    this.guideLineStart = guideLineStart;
    this.pauseBtn = pauseBtn;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogPauseEndLivestreamBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is returned detached, with no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogPauseEndLivestreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true. True would make inflate
    // return the parent, and bind would then search and cast the wrong root.
    View root = inflater.inflate(R.layout.fragment_dialog_pause_end_livestream, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogPauseEndLivestreamBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // If pauseBtn were missing, id would hold R.id.pauseBtn after five successful lookups, and
    // titleText would not be checked.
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

      id = R.id.endBtn;
      AppCompatButton endBtn = ViewBindings.findChildViewById(rootView, id);
      if (endBtn == null) {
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

      id = R.id.pauseBtn;
      AppCompatButton pauseBtn = ViewBindings.findChildViewById(rootView, id);
      if (pauseBtn == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new FragmentDialogPauseEndLivestreamBinding((ConstraintLayout) rootView, bodyText,
          btnGuideLine, endBtn, guideLineEnd, guideLineStart, pauseBtn, titleText);
    }
    // Reports through a NullPointerException carrying the full resource name, for example one
    // ending in id/endBtn when endBtn is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
