/*
 * Binds oto_fragment_real_home: a CoordinatorLayout root with an app bar, collapsing toolbar, a
 * horizontally scrolling tab strip, a ViewPager2, a progress indicator and a TipLayout body. bind
 * resolves each required view in a fixed order and stops at the first missing one. It wraps three
 * tab views in OtoTabFeedsBinding, OtoTabInboxBinding and OtoTabRequestsBinding so callers reach
 * tab contents through nested bindings. realHome is the root itself rather than a looked-up child.
 * Both inflate overloads route through bind, so construction happens only after every lookup
 * succeeds.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zendevia.oto.commonui.widget.TipLayout;
import com.zendevia.oto.kit.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class OtoFragmentRealHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TipLayout body;

  @NonNull
  public final Guideline hLine;

  @NonNull
  public final CircularProgressIndicator pbIndicator;

  /**
   * Same object as rootView; bind obtains it by casting the root, not by id lookup.
   */
  @NonNull
  public final CoordinatorLayout realHome;

  @NonNull
  public final AppCompatImageView switchOnAndOff;

  @NonNull
  public final ConstraintLayout tabContainer;

  /**
   * Holds a nested binding over the view with id tabFeeds, not the raw view; tabInbox and
   * tabRequest follow the same pattern.
   */
  @NonNull
  public final OtoTabFeedsBinding tabFeeds;

  @NonNull
  public final OtoTabInboxBinding tabInbox;

  @NonNull
  public final OtoTabRequestsBinding tabRequest;

  @NonNull
  public final HorizontalScrollView tabScrollView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so bind is the only way to create an instance, and only after every lookup has
   * passed.
   */
  private OtoFragmentRealHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TipLayout body, @NonNull Guideline hLine,
      @NonNull CircularProgressIndicator pbIndicator, @NonNull CoordinatorLayout realHome,
      @NonNull AppCompatImageView switchOnAndOff, @NonNull ConstraintLayout tabContainer,
      @NonNull OtoTabFeedsBinding tabFeeds, @NonNull OtoTabInboxBinding tabInbox,
      @NonNull OtoTabRequestsBinding tabRequest, @NonNull HorizontalScrollView tabScrollView,
      @NonNull MaterialToolbar toolbar, @NonNull CollapsingToolbarLayout toolbarLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.body = body;
    this.hLine = hLine;
    this.pbIndicator = pbIndicator;
    this.realHome = realHome;
    this.switchOnAndOff = switchOnAndOff;
    this.tabContainer = tabContainer;
    this.tabFeeds = tabFeeds;
    this.tabInbox = tabInbox;
    this.tabRequest = tabRequest;
    this.tabScrollView = tabScrollView;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoFragmentRealHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the root has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoFragmentRealHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs LayoutParams here; attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.oto_fragment_real_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoFragmentRealHomeBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that, after any break, it names exactly the view that
    // was not found.
    int id;
    missingId: {
      // Lookups run in this order and the first null ends them. If appBarLayout, body and hLine
      // are found but pbIndicator is not, id is left as R.id.pbIndicator and the remaining lookups
      // never run.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.body;
      TipLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.hLine;
      Guideline hLine = ViewBindings.findChildViewById(rootView, id);
      if (hLine == null) {
        break missingId;
      }

      id = R.id.pbIndicator;
      CircularProgressIndicator pbIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pbIndicator == null) {
        break missingId;
      }

      // No lookup for this one; the root is cast, and a root that is not a CoordinatorLayout
      // throws ClassCastException once the first four lookups have passed.
      CoordinatorLayout realHome = (CoordinatorLayout) rootView;

      id = R.id.switchOnAndOff;
      AppCompatImageView switchOnAndOff = ViewBindings.findChildViewById(rootView, id);
      if (switchOnAndOff == null) {
        break missingId;
      }

      id = R.id.tabContainer;
      ConstraintLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tabFeeds;
      // Fetched as a plain View because its typed access comes from the nested binding built next.
      View tabFeeds = ViewBindings.findChildViewById(rootView, id);
      if (tabFeeds == null) {
        break missingId;
      }
      // The found view is passed to OtoTabFeedsBinding.bind, and that binding, not the raw view,
      // is what the tabFeeds field stores.
      OtoTabFeedsBinding binding_tabFeeds = OtoTabFeedsBinding.bind(tabFeeds);

      id = R.id.tabInbox;
      View tabInbox = ViewBindings.findChildViewById(rootView, id);
      if (tabInbox == null) {
        break missingId;
      }
      OtoTabInboxBinding binding_tabInbox = OtoTabInboxBinding.bind(tabInbox);

      id = R.id.tabRequest;
      View tabRequest = ViewBindings.findChildViewById(rootView, id);
      if (tabRequest == null) {
        break missingId;
      }
      OtoTabRequestsBinding binding_tabRequest = OtoTabRequestsBinding.bind(tabRequest);

      id = R.id.tabScrollView;
      HorizontalScrollView tabScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tabScrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as realHome, so both fields refer to
      // the same view.
      return new OtoFragmentRealHomeBinding((CoordinatorLayout) rootView, appBarLayout, body, hLine,
          pbIndicator, realHome, switchOnAndOff, tabContainer, binding_tabFeeds, binding_tabInbox,
          binding_tabRequest, tabScrollView, toolbar, toolbarLayout, viewPager);
    }
    // id still holds the failed lookup, e.g. R.id.toolbar gives a message ending in ":id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
