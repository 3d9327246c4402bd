/*
 * Binds the fragment_bottom_image_overlay_set layout: inflate builds the layout and passes its
 * root to bind. bind looks up two buttons and the v_locate view by ID and throws, naming the first
 * one absent. The resulting object keeps the root and the found views for the caller.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class FragmentBottomImageOverlaySetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel1;

  @NonNull
  public final AppCompatButton btnUpload;

  @NonNull
  public final ConstraintLayout conImOverlay;

  @NonNull
  public final View vLocate;

  private FragmentBottomImageOverlaySetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCancel1, @NonNull AppCompatButton btnUpload,
      @NonNull ConstraintLayout conImOverlay, @NonNull View vLocate) {
    this.rootView = rootView;
    this.btnCancel1 = btnCancel1;
    this.btnUpload = btnUpload;
    this.conImOverlay = conImOverlay;
    this.vLocate = vLocate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomImageOverlaySetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomImageOverlaySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the layout's own root comes back; a non-null parent still
    // shapes its layout parameters, and attachToParent then adds the root by hand.
    View root = inflater.inflate(R.layout.fragment_bottom_image_overlay_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomImageOverlaySetBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.btn_cancel1;
      AppCompatButton btnCancel1 = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel1 == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      AppCompatButton btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      // conImOverlay is the root view itself, not a child, because findChildViewById never returns
      // the view it starts from; so it needs no null check.
      ConstraintLayout conImOverlay = (ConstraintLayout) rootView;

      id = R.id.v_locate;
      // Typed as plain View, so any widget class under v_locate is accepted without a cast
      // failure.
      View vLocate = ViewBindings.findChildViewById(rootView, id);
      if (vLocate == null) {
        break missingId;
      }

      return new FragmentBottomImageOverlaySetBinding((ConstraintLayout) rootView, btnCancel1,
          btnUpload, conImOverlay, vLocate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
