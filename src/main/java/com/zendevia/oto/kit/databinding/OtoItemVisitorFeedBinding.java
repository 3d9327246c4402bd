/*
 * Binds the visitor-feed row: a LinearLayout root with an icon image, a name text and a
 * visitor-count text. inflate loads the layout and hands the root to bind. bind finds the three
 * children in order and builds the holder, or throws naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.kit.R;

public final class OtoItemVisitorFeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView visitorCount;

  private OtoItemVisitorFeedBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView name,
      @NonNull AppCompatTextView visitorCount) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
    this.visitorCount = visitorCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoItemVisitorFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoItemVisitorFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends LayoutParams to the root. The root is attached by hand afterwards, so a
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.oto_item_visitor_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoItemVisitorFeedBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block and is reported by its id below.
    int id;
    missingId: {
      // The icon is found by the platform id android.R.id.icon, not by the module's R. The layout
      // must therefore declare this view with the platform icon id, or bind fails here.
      id = android.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.visitorCount;
      AppCompatTextView visitorCount = ViewBindings.findChildViewById(rootView, id);
      if (visitorCount == null) {
        break missingId;
      }

      return new OtoItemVisitorFeedBinding((LinearLayout) rootView, icon, name, visitorCount);
    }
    // If the icon is present but name is absent, id holds R.id.name and the message names it. A
    // missing icon is instead reported under the platform's android package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
