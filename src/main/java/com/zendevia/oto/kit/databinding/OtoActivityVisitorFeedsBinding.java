/*
 * Binds oto_activity_visitor_feeds, a layout whose root is a FragmentContainerView, so the root
 * and the container field are the same view. The two inflate overloads end in bind, which rejects
 * null and casts without any child lookups.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.zendevia.oto.kit.R;

public final class OtoActivityVisitorFeedsBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView container;

  private OtoActivityVisitorFeedsBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoActivityVisitorFeedsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent LayoutParams and is not attached; the caller must add
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoActivityVisitorFeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.oto_activity_visitor_feeds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoActivityVisitorFeedsBinding bind(@NonNull View rootView) {
    // Needed because casting null does not throw, which would let null into @NonNull fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the root is a different view type.
    FragmentContainerView container = (FragmentContainerView) rootView;
    return new OtoActivityVisitorFeedsBinding((FragmentContainerView) rootView, container);
  }
}
