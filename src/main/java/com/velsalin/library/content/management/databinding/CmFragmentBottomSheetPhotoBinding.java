/*
 * Inflates or wraps the cm_fragment_bottom_sheet_photo layout and exposes its LinearLayout root
 * and three TextViews: take photo, choose photo and cancel. Both inflate overloads end in bind.
 * bind looks the three up in that order and throws on the first missing one, so the binding exists
 * only when all three are present.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velsalin.library.content.management.R;

/**
 * Holds the views of R.layout.cm_fragment_bottom_sheet_photo. Written by hand, as the given bindings are.
 */
public final class CmFragmentBottomSheetPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTakePhoto;

  @NonNull
  public final TextView tvChoosePhoto;

  @NonNull
  public final TextView tvCancel;

  private CmFragmentBottomSheetPhotoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTakePhoto, @NonNull TextView tvChoosePhoto, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.tvTakePhoto = tvTakePhoto;
    this.tvChoosePhoto = tvChoosePhoto;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmFragmentBottomSheetPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmFragmentBottomSheetPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params here. When attachToParent is true, parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.cm_fragment_bottom_sheet_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmFragmentBottomSheetPhotoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    int id;
    // Trace: if tvTakePhoto is found but tvChoosePhoto is not, the block is left with id equal to
    // R.id.tvChoosePhoto, and tvCancel is never looked up.
    missingId: {
      id = R.id.tvTakePhoto;
      TextView tvTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvTakePhoto == null) {
        break missingId;
      }

      id = R.id.tvChoosePhoto;
      TextView tvChoosePhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvChoosePhoto == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new CmFragmentBottomSheetPhotoBinding((LinearLayout) rootView, tvTakePhoto, tvChoosePhoto, tvCancel);
    }
    // Resolves the failing ID to its resource name so that the exception names the missing view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
