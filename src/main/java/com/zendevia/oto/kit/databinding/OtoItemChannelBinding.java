/*
 * Gives typed access to the channel row layout, a FrameLayout root holding one TextView. Either
 * inflate overload loads the layout and hands its root to bind, which finds the child by id and
 * builds a holder whose fields never change after construction. bind can also be called directly
 * on a view inflated elsewhere.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.kit.R;

public final class OtoItemChannelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView channelTextView;

  private OtoItemChannelBinding(@NonNull FrameLayout rootView,
      @NonNull TextView channelTextView) {
    this.rootView = rootView;
    this.channelTextView = channelTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoItemChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoItemChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only lets its LayoutParams apply to the root. Attaching is done
    // separately so that the row itself is returned, not the parent. parent must be non-null when
    // attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.oto_item_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoItemChannelBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block and is reported by its id below.
    int id;
    missingId: {
      id = R.id.channelTextView;
      TextView channelTextView = ViewBindings.findChildViewById(rootView, id);
      if (channelTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout. A view of another type passed to bind
      // throws ClassCastException here, after the child lookup has succeeded.
      return new OtoItemChannelBinding((FrameLayout) rootView, channelTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
