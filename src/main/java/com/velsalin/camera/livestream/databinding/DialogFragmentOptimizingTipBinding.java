/*
 * Binds the optimizing-tip dialog layout, which has a ConstraintLayout root, and exposes its text
 * views and spinner as typed fields. inflate creates the view and hands it to bind. bind checks
 * the children one at a time in a fixed order, and the first missing one aborts construction with
 * an exception that names its id. The root field is the root view itself rather than a looked-up
 * child.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class DialogFragmentOptimizingTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView checkConnection;

  @NonNull
  public final TextView optimizing;

  @NonNull
  public final TextView optimizingBitrate;

  @NonNull
  public final TextView optimizingFrameRate;

  /**
   * This is the same object as rootView: bind casts the root instead of searching for a child, so
   * this field and getRoot return one view.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView settingResolution;

  @NonNull
  public final ImageFilterView spinner;

  /**
   * Private, so the only way in is bind, which guarantees none of these arguments is null.
   */
  private DialogFragmentOptimizingTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView checkConnection, @NonNull TextView optimizing,
      @NonNull TextView optimizingBitrate, @NonNull TextView optimizingFrameRate,
      @NonNull ConstraintLayout root, @NonNull TextView settingResolution,
      @NonNull ImageFilterView spinner) {
    this.rootView = rootView;
    this.checkConnection = checkConnection;
    this.optimizing = optimizing;
    this.optimizingBitrate = optimizingBitrate;
    this.optimizingFrameRate = optimizingFrameRate;
    this.root = root;
    this.settingResolution = settingResolution;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentOptimizingTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentOptimizingTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here; whether the view joins the parent is
    // decided by the check below.
    View root = inflater.inflate(R.layout.dialog_fragment_optimizing_tip, parent, false);
    // attachToParent set to true with a null parent ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentOptimizingTipBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so the code after the block can name
    // whichever view caused the break.
    missingId: {
      id = R.id.checkConnection;
      TextView checkConnection = ViewBindings.findChildViewById(rootView, id);
      if (checkConnection == null) {
        break missingId;
      }

      id = R.id.optimizing;
      TextView optimizing = ViewBindings.findChildViewById(rootView, id);
      if (optimizing == null) {
        break missingId;
      }

      id = R.id.optimizingBitrate;
      TextView optimizingBitrate = ViewBindings.findChildViewById(rootView, id);
      if (optimizingBitrate == null) {
        break missingId;
      }

      id = R.id.optimizingFrameRate;
      TextView optimizingFrameRate = ViewBindings.findChildViewById(rootView, id);
      if (optimizingFrameRate == null) {
        break missingId;
      }

      // This line needs no null check because it is the view passed in. It runs after four
      // lookups, so a root that is not a ConstraintLayout throws ClassCastException only once
      // those four views have been found.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.settingResolution;
      TextView settingResolution = ViewBindings.findChildViewById(rootView, id);
      if (settingResolution == null) {
        break missingId;
      }

      id = R.id.spinner;
      ImageFilterView spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      return new DialogFragmentOptimizingTipBinding((ConstraintLayout) rootView, checkConnection,
          optimizing, optimizingBitrate, optimizingFrameRate, root, settingResolution, spinner);
    }
    // Builds the error from the resource name of the last id tried. A missing spinner, for
    // instance, produces a message ending in ":id/spinner".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
