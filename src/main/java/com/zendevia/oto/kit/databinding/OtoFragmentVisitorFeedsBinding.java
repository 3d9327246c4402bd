/*
 * Binds oto_fragment_visitor_feeds, a LinearLayout root holding a toolbar, an on/off image, a
 * "manage" text view, a TipLayout body, an ExpandableLayout and two RecyclerViews. bind resolves
 * the seven children in a fixed order and gives up at the first missing one. It then throws
 * NullPointerException carrying that view's resource name, so a returned binding never has null
 * fields. Both inflate overloads produce the tree and delegate to bind. Unlike the fragment
 * bindings with a TipLayout root, here the TipLayout is an ordinary child found by id.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.common.widget.ExpandableLayout;
import com.zendevia.oto.commonui.widget.TipLayout;
import com.zendevia.oto.kit.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class OtoFragmentVisitorFeedsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView allRequest;

  @NonNull
  public final ExpandableLayout allRequestContainer;

  /**
   * Looked up by id as a child view, so it is distinct from getRoot().
   */
  @NonNull
  public final TipLayout body;

  @NonNull
  public final AppCompatTextView manageFeeds;

  /**
   * Uses the same id name as the real-home layout, but it is resolved only within this layout's
   * own tree.
   */
  @NonNull
  public final AppCompatImageView switchOnAndOff;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final RecyclerView yourFeeds;

  private OtoFragmentVisitorFeedsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView allRequest, @NonNull ExpandableLayout allRequestContainer,
      @NonNull TipLayout body, @NonNull AppCompatTextView manageFeeds,
      @NonNull AppCompatImageView switchOnAndOff, @NonNull MaterialToolbar toolbar,
      @NonNull RecyclerView yourFeeds) {
    this.rootView = rootView;
    this.allRequest = allRequest;
    this.allRequestContainer = allRequestContainer;
    this.body = body;
    this.manageFeeds = manageFeeds;
    this.switchOnAndOff = switchOnAndOff;
    this.toolbar = toolbar;
    this.yourFeeds = yourFeeds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoFragmentVisitorFeedsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the inflated root carries no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoFragmentVisitorFeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes LayoutParams without attaching; attachToParent true also needs parent to be
    // non-null for addView.
    View root = inflater.inflate(R.layout.oto_fragment_visitor_feeds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoFragmentVisitorFeedsBinding bind(@NonNull View rootView) {
    // Holds whichever id is being resolved; after a break it identifies the missing view.
    int id;
    missingId: {
      // Resolution order is allRequest, allRequestContainer, body, manageFeeds, switchOnAndOff,
      // toolbar, yourFeeds. For example, if the first five resolve and toolbar is missing, id is
      // R.id.toolbar and yourFeeds is never searched.
      id = R.id.allRequest;
      RecyclerView allRequest = ViewBindings.findChildViewById(rootView, id);
      if (allRequest == null) {
        break missingId;
      }

      id = R.id.allRequestContainer;
      ExpandableLayout allRequestContainer = ViewBindings.findChildViewById(rootView, id);
      if (allRequestContainer == null) {
        break missingId;
      }

      id = R.id.body;
      TipLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.manageFeeds;
      // Typed as AppCompatTextView; the layout must declare a compatible class or the generic
      // lookup's assignment fails with ClassCastException.
      AppCompatTextView manageFeeds = ViewBindings.findChildViewById(rootView, id);
      if (manageFeeds == null) {
        break missingId;
      }

      id = R.id.switchOnAndOff;
      AppCompatImageView switchOnAndOff = ViewBindings.findChildViewById(rootView, id);
      if (switchOnAndOff == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.yourFeeds;
      RecyclerView yourFeeds = ViewBindings.findChildViewById(rootView, id);
      if (yourFeeds == null) {
        break missingId;
      }

      // The root is cast last, so a non-LinearLayout root surfaces as ClassCastException only
      // after all seven lookups succeed.
      return new OtoFragmentVisitorFeedsBinding((LinearLayout) rootView, allRequest,
          allRequestContainer, body, manageFeeds, switchOnAndOff, toolbar, yourFeeds);
    }
    // Turns the leftover id into a resource name such as "<package>:id/yourFeeds" for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
