/*
 * Inflates or wraps R.layout.cm_fragment_video_list, whose root is a CoordinatorLayout, and
 * exposes that root plus ten views found beneath it. bind resolves the views by ID in declaration
 * order and is the only route to the private constructor, so every field is non-null once an
 * instance exists. The root fills two fields, rootView and containerAllVideo. Three fields are
 * ViewStubs, which hold placeholders rather than the views they later inflate.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.velsalin.library.content.management.R;

public final class CmFragmentVideoListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Not found by ID. bind casts the root into this field, so it is the same CoordinatorLayout that
   * getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout containerAllVideo;

  /**
   * Keeps pointing at the stub itself. ViewStub.inflate() removes the stub from its parent and
   * returns the new view, which this field does not track.
   */
  @NonNull
  public final ViewStub emptyLayout;

  /**
   * Typed as TextView while etSearch2 is an EditText. bind accepts any TextView subclass found
   * under R.id.etSearch.
   */
  @NonNull
  public final TextView etSearch;

  @NonNull
  public final EditText etSearch2;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final LinearProgressIndicator pb;

  /**
   * Found by ID beneath the root, unlike the index layout, where swipeRefresh is the root itself.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ViewStub vsLiveFilter;

  @NonNull
  public final ViewStub vsShimmer;

  private CmFragmentVideoListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull CoordinatorLayout containerAllVideo,
      @NonNull ViewStub emptyLayout, @NonNull TextView etSearch, @NonNull EditText etSearch2,
      @NonNull RecyclerView list, @NonNull LinearLayout llFilter,
      @NonNull LinearProgressIndicator pb, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull ViewStub vsLiveFilter, @NonNull ViewStub vsShimmer) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.containerAllVideo = containerAllVideo;
    this.emptyLayout = emptyLayout;
    this.etSearch = etSearch;
    this.etSearch2 = etSearch2;
    this.list = list;
    this.llFilter = llFilter;
    this.pb = pb;
    this.swipeRefresh = swipeRefresh;
    this.vsLiveFilter = vsLiveFilter;
    this.vsShimmer = vsShimmer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmFragmentVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmFragmentVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating. A null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.cm_fragment_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmFragmentVideoListBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its ID left in id.
    int id;
    // appbar is checked first. If emptyLayout and vsShimmer were both missing, the message would
    // name emptyLayout.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // This cast is made between lookups without changing id. A root that is not a
      // CoordinatorLayout throws ClassCastException only once appbar has been found.
      CoordinatorLayout containerAllVideo = (CoordinatorLayout) rootView;

      id = R.id.emptyLayout;
      ViewStub emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.etSearch;
      TextView etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.etSearch2;
      EditText etSearch2 = ViewBindings.findChildViewById(rootView, id);
      if (etSearch2 == null) {
        break missingId;
      }

      id = R.id.list;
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

      id = R.id.vsLiveFilter;
      // The stubs are looked up like any other view, so each one must still be in the tree when
      // bind runs. One that has already inflated and removed itself can no longer be found this
      // way.
      ViewStub vsLiveFilter = ViewBindings.findChildViewById(rootView, id);
      if (vsLiveFilter == null) {
        break missingId;
      }

      id = R.id.vsShimmer;
      ViewStub vsShimmer = ViewBindings.findChildViewById(rootView, id);
      if (vsShimmer == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, giving the same object as
      // containerAllVideo.
      return new CmFragmentVideoListBinding((CoordinatorLayout) rootView, appbar,
          containerAllVideo, emptyLayout, etSearch, etSearch2, list, llFilter, pb, swipeRefresh,
          vsLiveFilter, vsShimmer);
    }
    // Builds the message from the resource name of whichever ID was stored last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
