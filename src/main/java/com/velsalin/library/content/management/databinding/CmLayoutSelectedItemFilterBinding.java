/*
 * Binds cm_layout_selected_item_filter to typed fields: a LinearLayout root with the TextViews
 * tvSelectedCount and tvView. The inflate overloads build the tree and finish in bind. bind looks
 * up tvSelectedCount first, then tvView, and either returns the binding or throws a
 * NullPointerException naming the first absent ID.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velsalin.library.content.management.R;

/**
 * Holds the views of R.layout.cm_layout_selected_item_filter. Written by hand, as the given bindings are.
 */
public final class CmLayoutSelectedItemFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSelectedCount;

  @NonNull
  public final TextView tvView;

  private CmLayoutSelectedItemFilterBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSelectedCount, @NonNull TextView tvView) {
    this.rootView = rootView;
    this.tvSelectedCount = tvSelectedCount;
    this.tvView = tvView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmLayoutSelectedItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmLayoutSelectedItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it shape the layout params; the actual
    // attaching is the addView below, which fails if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.cm_layout_selected_item_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmLayoutSelectedItemFilterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    int id;
    // A break leaves id on the failing lookup; if both views are missing, only tvSelectedCount is
    // named because it is searched first.
    missingId: {
      id = R.id.tvSelectedCount;
      TextView tvSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCount == null) {
        break missingId;
      }

      id = R.id.tvView;
      TextView tvView = ViewBindings.findChildViewById(rootView, id);
      if (tvView == null) {
        break missingId;
      }

      // Casting the root requires it to be a LinearLayout.
      return new CmLayoutSelectedItemFilterBinding((LinearLayout) rootView, tvSelectedCount, tvView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
