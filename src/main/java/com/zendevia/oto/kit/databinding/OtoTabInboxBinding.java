/*
 * Binds a RelativeLayout-rooted tab layout to typed, final fields for its child views. inflate
 * builds the layout and hands it to bind. bind looks up each required child once and calls the
 * private constructor only after every lookup succeeds, so a constructed instance never holds a
 * null view.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.kit.R;

public final class OtoTabInboxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView callCount;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView messageCount;

  @NonNull
  public final AppCompatImageView redDot;

  /**
   * This is the root view itself, not a child; bind fills it by casting rootView.
   */
  @NonNull
  public final RelativeLayout tabRoot;

  @NonNull
  public final AppCompatTextView title;

  private OtoTabInboxBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView callCount, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView messageCount, @NonNull AppCompatImageView redDot,
      @NonNull RelativeLayout tabRoot, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.callCount = callCount;
    this.icon = icon;
    this.messageCount = messageCount;
    this.redDot = redDot;
    this.tabRoot = tabRoot;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoTabInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoTabInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the inflater uses parent only to build layout params, and the
    // addView below does the insertion; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.oto_tab_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoTabInboxBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id holding the first
    // required child not found, in the order callCount, icon, messageCount, redDot, title.
    missingId: {
      id = R.id.callCount;
      AppCompatTextView callCount = ViewBindings.findChildViewById(rootView, id);
      if (callCount == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.messageCount;
      AppCompatTextView messageCount = ViewBindings.findChildViewById(rootView, id);
      if (messageCount == null) {
        break missingId;
      }

      id = R.id.redDot;
      AppCompatImageView redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) {
        break missingId;
      }

      // rootView must itself be a RelativeLayout, or this cast throws ClassCastException before
      // title is looked up.
      RelativeLayout tabRoot = (RelativeLayout) rootView;

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new OtoTabInboxBinding((RelativeLayout) rootView, callCount, icon, messageCount,
          redDot, tabRoot, title);
    }
    // Example: if redDot is absent, id equals R.id.redDot here, and the exception message ends
    // with redDot's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
