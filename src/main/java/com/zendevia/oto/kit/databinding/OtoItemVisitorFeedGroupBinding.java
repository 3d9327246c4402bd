/*
 * Binds the feed-group header, whose whole layout is one AppCompatTextView, so there are no
 * children to look up. inflate loads the layout and passes it to bind. bind casts the root and
 * uses that one view both as the root and as groupName.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zendevia.oto.kit.R;

public final class OtoItemVisitorFeedGroupBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView groupName;

  private OtoItemVisitorFeedGroupBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView groupName) {
    this.rootView = rootView;
    this.groupName = groupName;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoItemVisitorFeedGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoItemVisitorFeedGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends its LayoutParams only. The root is attached afterwards and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.oto_item_visitor_feed_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoItemVisitorFeedGroupBinding bind(@NonNull View rootView) {
    // This explicit check names the argument when a caller passes null despite the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // groupName and rootView end up as the same object. A root that is not an AppCompatTextView
    // throws ClassCastException, the only failure left once the null check passes.
    AppCompatTextView groupName = (AppCompatTextView) rootView;
    return new OtoItemVisitorFeedGroupBinding((AppCompatTextView) rootView, groupName);
  }
}
