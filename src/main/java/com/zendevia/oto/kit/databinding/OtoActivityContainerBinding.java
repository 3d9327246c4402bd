/*
 * Holds typed references to the views of the oto_activity_container layout: an app bar, a toggle
 * button, a frame container, a linear and a circular progress indicator, and a toolbar. Both
 * inflate overloads end in bind. bind resolves each child by ID once and passes them all to the
 * private constructor, so a returned binding has every field set. The ConstraintLayout root is
 * reached only through getRoot. Apart from these final fields the binding keeps no state, and it
 * can be created only through the static factories.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.kit.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class OtoActivityContainerBinding implements ViewBinding {
  /**
   * Private, and reached only through getRoot, whose return type narrows ViewBinding's View to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatToggleButton callToggleButton;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearProgressIndicator loading;

  @NonNull
  public final CircularProgressIndicator pbIndicator;

  @NonNull
  public final Toolbar toolbar;

  private OtoActivityContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull AppCompatToggleButton callToggleButton,
      @NonNull FrameLayout container, @NonNull LinearProgressIndicator loading,
      @NonNull CircularProgressIndicator pbIndicator, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.callToggleButton = callToggleButton;
    this.container = container;
    this.loading = loading;
    this.pbIndicator = pbIndicator;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoActivityContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a parent and is not attached;
    // the caller must place it in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoActivityContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing parent still lets the inflater build LayoutParams
    // for the root, and attaching is done by hand below, so bind always receives the inflated root
    // itself.
    View root = inflater.inflate(R.layout.oto_activity_container, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoActivityContainerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The labeled block works as a jump. Each lookup stores its ID in id before searching, so a
    // break leaves id naming exactly the view that was not found. If all six resolve, the return
    // inside the block skips the throw. Example: if appbar and call_toggle_button exist but
    // container does not, id is R.id.container at the break, and that is the name reported.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.call_toggle_button;
      AppCompatToggleButton callToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (callToggleButton == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.loading;
      LinearProgressIndicator loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.pbIndicator;
      CircularProgressIndicator pbIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pbIndicator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, such as a view
      // inflated from another layout.
      return new OtoActivityContainerBinding((ConstraintLayout) rootView, appbar,
          callToggleButton, container, loading, pbIndicator, toolbar);
    }
    // getResourceName gives the full package:type/entry name, so the message names the missing
    // view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
