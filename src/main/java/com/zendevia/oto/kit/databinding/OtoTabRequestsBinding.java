/*
 * Binds a RelativeLayout-rooted tab layout to typed, final fields for its children. inflate builds
 * the layout and passes it to bind. bind finds every required child once and only then constructs
 * the binding, so callers can use each field without a null check.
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

public final class OtoTabRequestsBinding implements ViewBinding {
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
   * Refers to the root view itself rather than a child; bind assigns it by casting rootView.
   */
  @NonNull
  public final RelativeLayout tabRoot;

  @NonNull
  public final AppCompatTextView title;

  private OtoTabRequestsBinding(@NonNull RelativeLayout rootView,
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
  public static OtoTabRequestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoTabRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params suited to parent while leaving
    // insertion to addView below; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.oto_tab_requests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoTabRequestsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the first missing child, checked in
    // the order callCount, icon, messageCount, redDot, title.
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

      // The root must be a RelativeLayout; any other view type makes this cast throw
      // ClassCastException.
      RelativeLayout tabRoot = (RelativeLayout) rootView;

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new OtoTabRequestsBinding((RelativeLayout) rootView, callCount, icon, messageCount,
          redDot, tabRoot, title);
    }
    // Example: with callCount present but icon missing, id is R.id.icon here, and the message ends
    // with icon's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
