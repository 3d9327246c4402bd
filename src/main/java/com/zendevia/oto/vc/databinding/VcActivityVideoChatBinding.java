/*
 * Wraps the video-chat activity layout, whose root view is itself a fragment container: both
 * inflate overloads create that root and pass it to bind, which returns one object exposing the
 * same view through getRoot and through fragmentContainer.
 */
package com.zendevia.oto.vc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.zendevia.oto.vc.R;

public final class VcActivityVideoChatBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private VcActivityVideoChatBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static VcActivityVideoChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VcActivityVideoChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params at this point; the view is added to it
    // afterwards only when attachToParent is set, so bind always receives the inflated root rather
    // than the parent.
    View root = inflater.inflate(R.layout.vc_activity_video_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VcActivityVideoChatBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens here: both fields end up referencing this same view, and a root of
    // any other type fails this cast with ClassCastException.
    FragmentContainerView fragmentContainerView = (FragmentContainerView) rootView;

    return new VcActivityVideoChatBinding((FragmentContainerView) rootView,
        fragmentContainerView);
  }
}
