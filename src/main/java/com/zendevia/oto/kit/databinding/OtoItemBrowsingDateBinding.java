/*
 * Binds oto_item_browsing_date, whose entire layout is a single TextView used as the group title.
 * bind does no child lookup; it checks for null and casts the root. As a result, rootView and
 * groupTitle always refer to the same view.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.oto.kit.R;

public final class OtoItemBrowsingDateBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView; the layout has no separate child to look up.
   */
  @NonNull
  public final TextView groupTitle;

  private OtoItemBrowsingDateBinding(@NonNull TextView rootView, @NonNull TextView groupTitle) {
    this.rootView = rootView;
    this.groupTitle = groupTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoItemBrowsingDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoItemBrowsingDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs LayoutParams; addView needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.oto_item_browsing_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoItemBrowsingDateBinding bind(@NonNull View rootView) {
    // Rejects null explicitly with message "rootView", since no lookup would otherwise fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView groupTitle = (TextView) rootView;

    return new OtoItemBrowsingDateBinding((TextView) rootView, groupTitle);
  }
}
