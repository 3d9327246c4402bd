/*
 * Binds the oto_fragment_channels layout, whose FrameLayout root must contain an FwEmptyView and a
 * RecyclerView. inflate builds the tree, and bind checks both IDs before the private constructor
 * keeps the references.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.kit.R;
import com.zendevia.oto.kit.internal.widget.FwEmptyView;

public final class OtoFragmentChannelsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FwEmptyView emptyView;

  @NonNull
  public final RecyclerView rvChannels;

  private OtoFragmentChannelsBinding(@NonNull FrameLayout rootView,
      @NonNull FwEmptyView emptyView, @NonNull RecyclerView rvChannels) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.rvChannels = rvChannels;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoFragmentChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoFragmentChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the FrameLayout root, not parent, comes back for bind. parent
    // only supplies layout params until the addView below.
    View root = inflater.inflate(R.layout.oto_fragment_channels, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so it must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoFragmentChannelsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The empty view is checked before the list, so when both are missing the exception names
    // empty_view.
    missingId: {
      id = R.id.empty_view;
      FwEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.rv_channels;
      RecyclerView rvChannels = ViewBindings.findChildViewById(rootView, id);
      if (rvChannels == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new OtoFragmentChannelsBinding((FrameLayout) rootView, emptyView, rvChannels);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
