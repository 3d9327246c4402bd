/*
 * Typed holder for the cover-image editing layout. inflate builds the view tree; bind finds ten
 * ids under its root in a fixed order and wraps the emptyLayout include in its own binding object.
 * bind throws a NullPointerException naming the first id it cannot find. A built instance has only
 * non-null final fields, and getRoot returns the top ConstraintLayout.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.velsalin.library.content.management.R;

public final class CmFragmentVideoEditCoverImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both buttons are declared AppCompatButton, so the layout must use that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton btnChangeCover;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final ConstraintLayout clBottomButton;

  /**
   * A nested binding object produced by CmLayoutEmptyStringBinding.bind from the included view,
   * not a View itself.
   */
  @NonNull
  public final CmLayoutEmptyStringBinding emptyLayout;

  @NonNull
  public final FrameLayout flCover;

  @NonNull
  public final ImageView ivCoverImage;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearProgressIndicator pb;

  @NonNull
  public final CircularProgressIndicator pbCover;

  @NonNull
  public final View vLine;

  /**
   * Private, so instances only come from bind once every view has been found.
   */
  private CmFragmentVideoEditCoverImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnChangeCover, @NonNull AppCompatButton btnSave,
      @NonNull ConstraintLayout clBottomButton, @NonNull CmLayoutEmptyStringBinding emptyLayout,
      @NonNull FrameLayout flCover, @NonNull ImageView ivCoverImage, @NonNull ImageView ivPlay,
      @NonNull LinearProgressIndicator pb, @NonNull CircularProgressIndicator pbCover,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.btnChangeCover = btnChangeCover;
    this.btnSave = btnSave;
    this.clBottomButton = clBottomButton;
    this.emptyLayout = emptyLayout;
    this.flCover = flCover;
    this.ivCoverImage = ivCoverImage;
    this.ivPlay = ivPlay;
    this.pb = pb;
    this.pbCover = pbCover;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmFragmentVideoEditCoverImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmFragmentVideoEditCoverImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters during inflation. Attaching happens by hand
    // afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cm_fragment_video_edit_cover_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmFragmentVideoEditCoverImageBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnChangeCover;
      AppCompatButton btnChangeCover = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeCover == null) {
        break missingId;
      }

      id = R.id.btnSave;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.clBottomButton;
      ConstraintLayout clBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (clBottomButton == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // The included root is found as a plain View and wrapped here. An exception from the nested
      // bind propagates at once and skips the lookups from flCover onward.
      CmLayoutEmptyStringBinding binding_emptyLayout = CmLayoutEmptyStringBinding.bind(emptyLayout);

      id = R.id.flCover;
      FrameLayout flCover = ViewBindings.findChildViewById(rootView, id);
      if (flCover == null) {
        break missingId;
      }

      id = R.id.ivCoverImage;
      ImageView ivCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverImage == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.pb;
      LinearProgressIndicator pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.pbCover;
      CircularProgressIndicator pbCover = ViewBindings.findChildViewById(rootView, id);
      if (pbCover == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The argument order must match the constructor, since several parameters share a type. The
      // root must be a ConstraintLayout for the cast to succeed.
      return new CmFragmentVideoEditCoverImageBinding((ConstraintLayout) rootView, btnChangeCover,
          btnSave, clBottomButton, binding_emptyLayout, flCover, ivCoverImage, ivPlay, pb, pbCover,
          vLine);
    }
    // For example, if only vLine is absent, all nine earlier lookups succeed, id holds R.id.vLine,
    // and the resource name ends in id/vLine.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
