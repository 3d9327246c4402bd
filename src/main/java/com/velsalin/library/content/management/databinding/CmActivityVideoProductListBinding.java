/*
 * Inflates or wraps the cm_activity_video_product_list layout and exposes its LinearLayout root
 * and its five children: toolbar, progress indicator, container, divider and add button. Both
 * inflate overloads delegate to bind. bind checks the children in that fixed order and stops at
 * the first missing one, so no binding is built with a null field.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.velsalin.library.content.management.R;

/**
 * Holds the views of R.layout.cm_activity_video_product_list. Written by hand, as the given bindings are.
 */
public final class CmActivityVideoProductListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearProgressIndicator pb;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final Button btnAdd;

  private CmActivityVideoProductListBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull LinearProgressIndicator pb, @NonNull FrameLayout container, @NonNull View divider, @NonNull Button btnAdd) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.pb = pb;
    this.container = container;
    this.divider = divider;
    this.btnAdd = btnAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmActivityVideoProductListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmActivityVideoProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching, and attachment happens only when asked.
    // In that case parent must not be null.
    View root = inflater.inflate(R.layout.cm_activity_video_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmActivityVideoProductListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    int id;
    // Only the first gap is reported. If both pb and btnAdd are missing, id holds R.id.pb at the
    // break and the message names pb alone.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.pb;
      LinearProgressIndicator pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider is typed as plain View, so any view type carrying this ID satisfies the lookup.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.btnAdd;
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new CmActivityVideoProductListBinding((LinearLayout) rootView, toolbar, pb, container, divider, btnAdd);
    }
    // getResourceName gives the package:type/entry form of the ID, for example ending in id/btnAdd
    // when the button was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
