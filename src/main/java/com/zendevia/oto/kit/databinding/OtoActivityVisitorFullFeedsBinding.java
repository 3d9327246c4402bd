/*
 * Holds the app bar, toolbar and FragmentContainerView of the oto_activity_visitor_full_feeds
 * layout, under a LinearLayout root. inflate produces the tree and passes it to bind. bind finds
 * the three children by ID in the order appbar, container, toolbar, and throws on the first one
 * absent, naming it. getRoot returns the LinearLayout.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.kit.R;
import com.google.android.material.appbar.AppBarLayout;

public final class OtoActivityVisitorFullFeedsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Here the fragment container is a child found by ID, not the root itself, so its absence is
   * reported through the missing-ID path.
   */
  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final Toolbar toolbar;

  private OtoActivityVisitorFullFeedsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull FragmentContainerView container,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.container = container;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoActivityVisitorFullFeedsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoActivityVisitorFullFeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false with a parent gives the root parent-based LayoutParams without adding it;
    // adding happens below, only on request.
    View root = inflater.inflate(R.layout.oto_activity_visitor_full_feeds, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoActivityVisitorFullFeedsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is set before each lookup, so a break names the view that failed. Example: if appbar is
    // found but container is not, the exception names the container ID and toolbar is never
    // searched.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new OtoActivityVisitorFullFeedsBinding((LinearLayout) rootView, appbar, container,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
