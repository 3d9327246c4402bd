/*
 * Wraps the oto_activity_fragment_container layout, whose root is itself a FragmentContainerView.
 * The binding's root and its container field are therefore the same view, and no child lookup is
 * needed. inflate creates the view; bind only checks for null and casts.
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

public final class OtoActivityFragmentContainerBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView container;

  private OtoActivityFragmentContainerBinding(@NonNull FragmentContainerView rootView,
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
  public static OtoActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.oto_activity_fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoActivityFragmentContainerBinding bind(@NonNull View rootView) {
    // Explicit check, because casting null succeeds; without it a null root would produce a
    // binding whose @NonNull fields hold null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails here with ClassCastException; container and rootView end
    // up as the same reference.
    FragmentContainerView container = (FragmentContainerView) rootView;
    return new OtoActivityFragmentContainerBinding((FragmentContainerView) rootView, container);
  }
}
