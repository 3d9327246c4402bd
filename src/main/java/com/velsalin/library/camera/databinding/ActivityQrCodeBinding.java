/*
 * Wraps the activity_qr_code layout, whose root is itself a FragmentContainerView and the only
 * view this holder keeps; both inflate overloads end in bind.
 */
package com.velsalin.library.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.velsalin.library.camera.R;

/**
 * Holds the root of activity_qr_code, the container of QrCodeFragment (QrCodeActivity).
 */
public final class ActivityQrCodeBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  private ActivityQrCodeBinding(@NonNull FragmentContainerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the layout root rather than the parent;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrCodeBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at run time, so a null root is rejected here instead of
    // failing later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ActivityQrCodeBinding((FragmentContainerView) rootView);
  }
}
