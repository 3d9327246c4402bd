/*
 * Binds cm_layout_home_appbar_fab to typed fields: a CoordinatorLayout root holding a plain View,
 * a LinearLayout group, an ExtendedFloatingActionButton and a FloatingActionButton. Callers
 * inflate through the overloads or bind an existing root. bind resolves the four children by ID in
 * the order mask, fbGroup, goLive, fbCreateAppbar and throws a NullPointerException naming the
 * first one missing.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velsalin.library.content.management.R;

/**
 * Holds the views of R.layout.cm_layout_home_appbar_fab. Written by hand, as the given bindings are.
 */
public final class CmLayoutHomeAppbarFabBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as a plain View, so the lookup accepts whatever widget carries this ID.
   */
  @NonNull
  public final View mask;

  @NonNull
  public final LinearLayout fbGroup;

  @NonNull
  public final ExtendedFloatingActionButton goLive;

  @NonNull
  public final FloatingActionButton fbCreateAppbar;

  private CmLayoutHomeAppbarFabBinding(@NonNull CoordinatorLayout rootView, @NonNull View mask, @NonNull LinearLayout fbGroup, @NonNull ExtendedFloatingActionButton goLive, @NonNull FloatingActionButton fbCreateAppbar) {
    this.rootView = rootView;
    this.mask = mask;
    this.fbGroup = fbGroup;
    this.goLive = goLive;
    this.fbCreateAppbar = fbCreateAppbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmLayoutHomeAppbarFabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmLayoutHomeAppbarFabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params to the inflated CoordinatorLayout, while attaching waits for
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cm_layout_home_appbar_fab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmLayoutHomeAppbarFabBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    int id;
    // id is assigned before each search so that, after a break, the throw below can name exactly
    // the view that was not found.
    missingId: {
      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.fbGroup;
      LinearLayout fbGroup = ViewBindings.findChildViewById(rootView, id);
      if (fbGroup == null) {
        break missingId;
      }

      id = R.id.goLive;
      ExtendedFloatingActionButton goLive = ViewBindings.findChildViewById(rootView, id);
      if (goLive == null) {
        break missingId;
      }

      id = R.id.fbCreateAppbar;
      FloatingActionButton fbCreateAppbar = ViewBindings.findChildViewById(rootView, id);
      if (fbCreateAppbar == null) {
        break missingId;
      }

      // Every child is non-null here; the root cast fails with a ClassCastException if the
      // layout's top element is not a CoordinatorLayout.
      return new CmLayoutHomeAppbarFabBinding((CoordinatorLayout) rootView, mask, fbGroup, goLive, fbCreateAppbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
