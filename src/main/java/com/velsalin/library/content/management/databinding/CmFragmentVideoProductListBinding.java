/*
 * Holds typed references to the views of cm_fragment_video_product_list, whose root is a
 * CoordinatorLayout. Both inflate overloads hand the new tree to bind, which looks up twelve child
 * IDs and throws a NullPointerException naming the first one that is absent. The root plays two
 * roles: getRoot returns it, and it is also stored as clProductList, so both refer to the same
 * view object.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.velsalin.library.content.management.R;

public final class CmFragmentVideoProductListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * This is the root object itself and not a separate child, so any change made through it also
   * shows through getRoot.
   */
  @NonNull
  public final CoordinatorLayout clProductList;

  /**
   * emptyLayout, vsFilter and vsShimmer are ViewStubs; an inflated stub is removed from the
   * hierarchy, so after inflation these fields keep pointing at the stub, and the view returned by
   * its inflate call must be used instead.
   */
  @NonNull
  public final ViewStub emptyLayout;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final TextInputEditText etStore;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final LinearProgressIndicator pb;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextInputLayout tilStore;

  @NonNull
  public final ViewStub vsFilter;

  @NonNull
  public final ViewStub vsShimmer;

  private CmFragmentVideoProductListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull CoordinatorLayout clProductList,
      @NonNull ViewStub emptyLayout, @NonNull EditText etSearch,
      @NonNull TextInputEditText etStore, @NonNull ImageView ivFilter,
      @NonNull RecyclerView list, @NonNull LinearLayout llFilter,
      @NonNull LinearProgressIndicator pb, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextInputLayout tilStore, @NonNull ViewStub vsFilter, @NonNull ViewStub vsShimmer) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.clProductList = clProductList;
    this.emptyLayout = emptyLayout;
    this.etSearch = etSearch;
    this.etStore = etStore;
    this.ivFilter = ivFilter;
    this.list = list;
    this.llFilter = llFilter;
    this.pb = pb;
    this.swipeRefresh = swipeRefresh;
    this.tilStore = tilStore;
    this.vsFilter = vsFilter;
    this.vsShimmer = vsShimmer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmFragmentVideoProductListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither given container layout params nor attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmFragmentVideoProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflated root comes back and not parent; if attachToParent
    // is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.cm_fragment_video_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmFragmentVideoProductListBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // Taken by cast, not by lookup. The cast runs right after the appbar lookup, so a root that
      // is not a CoordinatorLayout throws ClassCastException before the later IDs are searched.
      CoordinatorLayout clProductList = (CoordinatorLayout) rootView;

      id = R.id.emptyLayout;
      ViewStub emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.etStore;
      TextInputEditText etStore = ViewBindings.findChildViewById(rootView, id);
      if (etStore == null) {
        break missingId;
      }

      id = R.id.ivFilter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.list;
      // The assignment casts the generic result to RecyclerView; a view with this ID but of
      // another type throws ClassCastException instead of counting as missing.
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.llFilter;
      LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.pb;
      LinearProgressIndicator pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tilStore;
      TextInputLayout tilStore = ViewBindings.findChildViewById(rootView, id);
      if (tilStore == null) {
        break missingId;
      }

      id = R.id.vsFilter;
      ViewStub vsFilter = ViewBindings.findChildViewById(rootView, id);
      if (vsFilter == null) {
        break missingId;
      }

      id = R.id.vsShimmer;
      ViewStub vsShimmer = ViewBindings.findChildViewById(rootView, id);
      if (vsShimmer == null) {
        break missingId;
      }

      // rootView and clProductList receive the same object, so the constructor stores one view
      // under two fields.
      return new CmFragmentVideoProductListBinding((CoordinatorLayout) rootView, appbar,
          clProductList, emptyLayout, etSearch, etStore, ivFilter, list, llFilter, pb,
          swipeRefresh, tilStore, vsFilter, vsShimmer);
    }
    // id still holds the constant set just before the failed lookup; for example, if every view
    // through pb is found but swipeRefresh is not, the message names swipeRefresh's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
