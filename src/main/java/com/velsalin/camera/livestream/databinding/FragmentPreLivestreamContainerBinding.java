/*
 * Wraps the fragment_pre_livestream_container layout, whose FrameLayout root holds an included
 * connection-check layout and a fragment container. inflate builds the tree and hands its root to
 * bind. bind finds both children by ID, wraps the included one in its own binding type, and throws
 * a NullPointerException naming the first ID it cannot find.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class FragmentPreLivestreamContainerBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutPreLiveNetworkConnectionBinding checkConnection;

  @NonNull
  public final FragmentContainerView preLivestreamContainer;

  private FragmentPreLivestreamContainerBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutPreLiveNetworkConnectionBinding checkConnection,
      @NonNull FragmentContainerView preLivestreamContainer) {
    this.rootView = rootView;
    this.checkConnection = checkConnection;
    this.preLivestreamContainer = preLivestreamContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreLivestreamContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreLivestreamContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects.
    // Attaching happens in the next step when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_pre_livestream_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreLivestreamContainerBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the code after this block can report which view was
    // missing.
    missingId: {
      id = R.id.checkConnection;
      View checkConnection = ViewBindings.findChildViewById(rootView, id);
      if (checkConnection == null) {
        break missingId;
      }
      // The found view goes through LayoutPreLiveNetworkConnectionBinding.bind before the next
      // lookup runs. As a result, the checkConnection field exposes that binding rather than a raw
      // View.
      LayoutPreLiveNetworkConnectionBinding binding_checkConnection = LayoutPreLiveNetworkConnectionBinding.bind(checkConnection);

      id = R.id.preLivestreamContainer;
      FragmentContainerView preLivestreamContainer = ViewBindings.findChildViewById(rootView, id);
      if (preLivestreamContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new FragmentPreLivestreamContainerBinding((FrameLayout) rootView,
          binding_checkConnection, preLivestreamContainer);
    }
    // Reached only by a break. The stored ID becomes its package:type/entry name in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
