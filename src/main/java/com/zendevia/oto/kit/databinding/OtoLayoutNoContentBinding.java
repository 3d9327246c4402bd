/*
 * Holds typed references to the views of the oto_layout_no_content layout, whose root is a
 * SwipeRefreshLayout. The inflate overloads create the layout and pass its root to bind. bind
 * resolves each required child by id and throws a NullPointerException naming the first missing
 * one. The icon and text1 views use platform ids from android.R rather than this module's R.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.kit.R;

public final class OtoLayoutNoContentBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind stores the same object in refreshLayout.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView text1;

  @NonNull
  public final ConstraintLayout tipRoot;

  private OtoLayoutNoContentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull Guideline guideline, @NonNull AppCompatImageView icon,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull AppCompatTextView text1,
      @NonNull ConstraintLayout tipRoot) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.icon = icon;
    this.refreshLayout = refreshLayout;
    this.text1 = text1;
    this.tipRoot = tipRoot;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoLayoutNoContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoLayoutNoContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Does not attach during inflation; the view is added below only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.oto_layout_no_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoLayoutNoContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // Platform id from android.R.id, so the layout must assign this id for the lookup to
      // succeed.
      id = android.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root itself is the refresh layout; the cast throws ClassCastException if the root is
      // not a SwipeRefreshLayout.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      // Another platform id; a missing view here is reported through the shared throw path below.
      id = android.R.id.text1;
      AppCompatTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.tipRoot;
      ConstraintLayout tipRoot = ViewBindings.findChildViewById(rootView, id);
      if (tipRoot == null) {
        break missingId;
      }

      return new OtoLayoutNoContentBinding((SwipeRefreshLayout) rootView, guideline, icon,
          refreshLayout, text1, tipRoot);
    }
    // Reached only by a break, with id holding the id that failed, whether from android.R or this
    // module's R.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
