/*
 * Inflates activity_home and binds appbar, navView and tvSwitchChannel by id, in that order, under
 * a CoordinatorLayout root. bind either returns a binding holding all three, or throws
 * NullPointerException naming the first id it could not find. Both inflate overloads inflate
 * detached and hand the root to bind.
 */
package com.velsalin.library.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.velsalin.library.camera.R;

/**
 * Holds the views of activity_home: app bar, bottom navigation and the switch-channel text.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final TextView tvSwitchChannel;

  private ActivityHomeBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar, @NonNull BottomNavigationView navView, @NonNull TextView tvSwitchChannel) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.navView = navView;
    this.tvSwitchChannel = tvSwitchChannel;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view as the layout's root, and addView below attaches
    // it only on request.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The lookups run in this fixed order, so when several children are missing, only the first
      // one is reported.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.navView;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.tvSwitchChannel;
      TextView tvSwitchChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchChannel == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; a different root type throws ClassCastException.
      return new ActivityHomeBinding((CoordinatorLayout) rootView, appbar, navView, tvSwitchChannel);
    }
    // id is the lookup that failed, for example R.id.navView when the bottom navigation is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
