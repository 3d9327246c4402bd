/*
 * Binds the select video layout: a toolbar, a FrameLayout container and an add-video button under
 * a LinearLayout root. The inflate overloads create the tree and pass its root to bind, which
 * looks up the three children in order and throws at the first missing one with its resource name,
 * so a returned binding has every field set.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velsalin.library.content.management.R;

/**
 * Holds the views of R.layout.cm_activity_select_video. Written by hand, as the given bindings are.
 */
public final class CmActivitySelectVideoBinding implements ViewBinding {
  /**
   * Returned by getRoot, typed to match the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Button btnAddVideo;

  /**
   * Called only by bind after all three views are found.
   */
  private CmActivitySelectVideoBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull FrameLayout container, @NonNull Button btnAddVideo) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.container = container;
    this.btnAddVideo = btnAddVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmActivitySelectVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmActivitySelectVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays off so the layout root is returned; a given parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.cm_activity_select_video, parent, false);
    // A non-null parent is needed when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmActivitySelectVideoBinding bind(@NonNull View rootView) {
    // The annotation is not enforced, so null is checked here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    int id;
    // If the container is missing, id stays R.id.container and the button is not searched.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.btnAddVideo;
      Button btnAddVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnAddVideo == null) {
        break missingId;
      }

      // Reached when all three lookups succeed; the root must be a LinearLayout.
      return new CmActivitySelectVideoBinding((LinearLayout) rootView, toolbar, container, btnAddVideo);
    }
    // id still names the view whose lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
