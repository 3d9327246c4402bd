/*
 * Binds the oto_fragment_feeds layout, whose root is a TipLayout. bind finds a LinearLayout, an
 * AppCompatTextView, a NestedScrollView and a RecyclerView by ID, and reuses the root itself for
 * the tipLayout field. inflate creates the tree from the layout and passes its root to bind, and
 * the private constructor stores what bind collected.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.commonui.widget.TipLayout;
import com.zendevia.oto.kit.R;

public final class OtoFragmentFeedsBinding implements ViewBinding {
  @NonNull
  private final TipLayout rootView;

  @NonNull
  public final LinearLayout body;

  @NonNull
  public final AppCompatTextView manageFeeds;

  @NonNull
  public final NestedScrollView scrollableBody;

  /**
   * Holds the same object as the private root, so this field and getRoot() return one TipLayout.
   */
  @NonNull
  public final TipLayout tipLayout;

  @NonNull
  public final RecyclerView yourFeeds;

  private OtoFragmentFeedsBinding(@NonNull TipLayout rootView, @NonNull LinearLayout body,
      @NonNull AppCompatTextView manageFeeds, @NonNull NestedScrollView scrollableBody,
      @NonNull TipLayout tipLayout, @NonNull RecyclerView yourFeeds) {
    this.rootView = rootView;
    this.body = body;
    this.manageFeeds = manageFeeds;
    this.scrollableBody = scrollableBody;
    this.tipLayout = tipLayout;
    this.yourFeeds = yourFeeds;
  }

  @Override
  @NonNull
  public TipLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoFragmentFeedsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoFragmentFeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the TipLayout root, not parent, is returned for bind to cast.
    // Attaching is done by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.oto_fragment_feeds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoFragmentFeedsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.body;
      LinearLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.manageFeeds;
      AppCompatTextView manageFeeds = ViewBindings.findChildViewById(rootView, id);
      if (manageFeeds == null) {
        break missingId;
      }

      id = R.id.scrollableBody;
      NestedScrollView scrollableBody = ViewBindings.findChildViewById(rootView, id);
      if (scrollableBody == null) {
        break missingId;
      }

      // Taken from the root by a cast instead of an ID lookup, so it can never be the missing
      // view. A root that is not a TipLayout throws ClassCastException here, before yourFeeds is
      // searched for.
      TipLayout tipLayout = (TipLayout) rootView;

      id = R.id.yourFeeds;
      RecyclerView yourFeeds = ViewBindings.findChildViewById(rootView, id);
      if (yourFeeds == null) {
        break missingId;
      }

      // Casts the same root again, which is why rootView and tipLayout end up as the same object.
      return new OtoFragmentFeedsBinding((TipLayout) rootView, body, manageFeeds, scrollableBody,
          tipLayout, yourFeeds);
    }
    // id still holds the ID whose lookup failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
