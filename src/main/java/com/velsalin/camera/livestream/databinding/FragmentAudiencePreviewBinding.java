/*
 * Binds the views of the fragment_audience_preview layout to typed fields so callers avoid
 * repeated ID lookups. inflate builds the layout and hands its root to bind, or callers pass bind
 * a root they already hold. bind resolves each child by ID and fails on the first one it cannot
 * find. Every public field points into the single view tree held by rootView.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.baseui.livestream.views.GridLineView;
import com.velsalin.camera.livestream.R;

public final class FragmentAudiencePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bottomEnd;

  @NonNull
  public final AppCompatImageView bottomMid;

  @NonNull
  public final AppCompatImageView bottomStart;

  /**
   * Declared as GridLineView, so assigning the generic lookup result casts to that type and throws
   * ClassCastException if the layout puts another view class under cameraGridLine.
   */
  @NonNull
  public final GridLineView cameraGridLine;

  @NonNull
  public final AppCompatImageView horizontalProductPreview;

  @NonNull
  public final ConstraintLayout previewRoot;

  @NonNull
  public final AppCompatImageView topPreview;

  @NonNull
  public final AppCompatImageView verticalProductPreview1;

  @NonNull
  public final AppCompatImageView verticalProductPreview2;

  @NonNull
  public final AppCompatImageView verticalProductPreview3;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private FragmentAudiencePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bottomEnd, @NonNull AppCompatImageView bottomMid,
      @NonNull AppCompatImageView bottomStart, @NonNull GridLineView cameraGridLine,
      @NonNull AppCompatImageView horizontalProductPreview,
      @NonNull ConstraintLayout previewRoot, @NonNull AppCompatImageView topPreview,
      @NonNull AppCompatImageView verticalProductPreview1,
      @NonNull AppCompatImageView verticalProductPreview2,
      @NonNull AppCompatImageView verticalProductPreview3) {
    this.rootView = rootView;
    this.bottomEnd = bottomEnd;
    this.bottomMid = bottomMid;
    this.bottomStart = bottomStart;
    this.cameraGridLine = cameraGridLine;
    this.horizontalProductPreview = horizontalProductPreview;
    this.previewRoot = previewRoot;
    this.topPreview = topPreview;
    this.verticalProductPreview1 = verticalProductPreview1;
    this.verticalProductPreview2 = verticalProductPreview2;
    this.verticalProductPreview3 = verticalProductPreview3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudiencePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudiencePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent, while a given parent still supplies layout parameters; attaching is then done by
    // hand below.
    View root = inflater.inflate(R.layout.fragment_audience_preview, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudiencePreviewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // id is reassigned before each lookup so that after a break it still holds the ID that failed;
    // the checks run in this fixed order, so with both bottomEnd and bottomMid absent only
    // bottomEnd is reported.
    missingId: {
      id = R.id.bottomEnd;
      AppCompatImageView bottomEnd = ViewBindings.findChildViewById(rootView, id);
      if (bottomEnd == null) {
        break missingId;
      }

      id = R.id.bottomMid;
      AppCompatImageView bottomMid = ViewBindings.findChildViewById(rootView, id);
      if (bottomMid == null) {
        break missingId;
      }

      id = R.id.bottomStart;
      AppCompatImageView bottomStart = ViewBindings.findChildViewById(rootView, id);
      if (bottomStart == null) {
        break missingId;
      }

      id = R.id.cameraGridLine;
      GridLineView cameraGridLine = ViewBindings.findChildViewById(rootView, id);
      if (cameraGridLine == null) {
        break missingId;
      }

      id = R.id.horizontalProductPreview;
      AppCompatImageView horizontalProductPreview = ViewBindings.findChildViewById(rootView, id);
      if (horizontalProductPreview == null) {
        break missingId;
      }

      // previewRoot is the root itself, so it is cast rather than searched for, because
      // findChildViewById looks only below the given view and would never return it.
      ConstraintLayout previewRoot = (ConstraintLayout) rootView;

      id = R.id.topPreview;
      AppCompatImageView topPreview = ViewBindings.findChildViewById(rootView, id);
      if (topPreview == null) {
        break missingId;
      }

      id = R.id.verticalProductPreview1;
      AppCompatImageView verticalProductPreview1 = ViewBindings.findChildViewById(rootView, id);
      if (verticalProductPreview1 == null) {
        break missingId;
      }

      id = R.id.verticalProductPreview2;
      AppCompatImageView verticalProductPreview2 = ViewBindings.findChildViewById(rootView, id);
      if (verticalProductPreview2 == null) {
        break missingId;
      }

      id = R.id.verticalProductPreview3;
      AppCompatImageView verticalProductPreview3 = ViewBindings.findChildViewById(rootView, id);
      if (verticalProductPreview3 == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded, so the constructor's non-null contract
      // holds; a root that is not a ConstraintLayout would already have failed at the previewRoot
      // cast.
      return new FragmentAudiencePreviewBinding((ConstraintLayout) rootView, bottomEnd, bottomMid,
          bottomStart, cameraGridLine, horizontalProductPreview, previewRoot, topPreview,
          verticalProductPreview1, verticalProductPreview2, verticalProductPreview3);
    }
    // getResourceName turns the integer ID into a readable package:type/entry name, for example
    // one ending in id/topPreview when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
