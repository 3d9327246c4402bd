/*
 * Binds the search layout: a toolbar, a SearchView, two no-result text views and a FrameLayout
 * container under a LinearLayout root. inflate builds the tree and, if asked, adds it to a parent
 * by hand before calling bind. bind finds the five children in order and returns a binding only
 * when all exist, otherwise throwing with the resource name of the first one missing.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velsalin.library.content.management.R;

/**
 * Holds the views of R.layout.cm_activity_search. Written by hand, as the given bindings are.
 */
public final class CmActivitySearchBinding implements ViewBinding {
  /**
   * Returned by getRoot; its type follows the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView tvNoResult;

  @NonNull
  public final TextView tvNoResult2;

  @NonNull
  public final FrameLayout container;

  /**
   * Only bind constructs instances, after checking that each view exists.
   */
  private CmActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull SearchView searchView, @NonNull TextView tvNoResult, @NonNull TextView tvNoResult2, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.searchView = searchView;
    this.tvNoResult = tvNoResult;
    this.tvNoResult2 = tvNoResult2;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attaching off so the call returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.cm_activity_search, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmActivitySearchBinding bind(@NonNull View rootView) {
    // Rejects null explicitly, as the annotation is not enforced.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    int id;
    // The five lookups run in field order and stop at the first null; if both no-result views were
    // absent, only tvNoResult would be named.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tvNoResult;
      TextView tvNoResult = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResult == null) {
        break missingId;
      }

      id = R.id.tvNoResult2;
      TextView tvNoResult2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResult2 == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // All five views were found; the cast to LinearLayout fails for any other root class.
      return new CmActivitySearchBinding((LinearLayout) rootView, toolbar, searchView, tvNoResult, tvNoResult2, container);
    }
    // Only reached through a break, with id holding the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
