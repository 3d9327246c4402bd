/*
 * Gives typed access to the views of the fragment_pinnable layout, so callers do not look them up
 * by ID themselves. Either inflate call builds the view tree and passes its root to bind. bind can
 * also be called directly on a tree inflated elsewhere. bind finds each required child by ID and
 * builds the instance, or throws naming the first ID it could not find. An instance holds only the
 * final view references it receives once, so it never changes after bind returns.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class FragmentPinnableBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns it typed as ConstraintLayout rather
   * than as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout interactionContainer;

  @NonNull
  public final TextView interactionPrompt;

  @NonNull
  public final TextView interactionType;

  @NonNull
  public final ConstraintLayout pinnableContainer;

  @NonNull
  public final RecyclerView productRecyclerView;

  private FragmentPinnableBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout interactionContainer, @NonNull TextView interactionPrompt,
      @NonNull TextView interactionType, @NonNull ConstraintLayout pinnableContainer,
      @NonNull RecyclerView productRecyclerView) {
    this.rootView = rootView;
    this.interactionContainer = interactionContainer;
    this.interactionPrompt = interactionPrompt;
    this.interactionType = interactionType;
    this.pinnableContainer = pinnableContainer;
    this.productRecyclerView = productRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPinnableBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout parameters from a parent and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinnableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root, which bind
    // needs, rather than the parent. The parent only lends layout parameters; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_pinnable, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinnableBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id holding the first
    // missing view. Steps run in the written order: if both interactionPrompt and
    // productRecyclerView are absent, interactionPrompt is reported.
    missingId: {
      id = R.id.interactionContainer;
      LinearLayout interactionContainer = ViewBindings.findChildViewById(rootView, id);
      if (interactionContainer == null) {
        break missingId;
      }

      id = R.id.interactionPrompt;
      TextView interactionPrompt = ViewBindings.findChildViewById(rootView, id);
      if (interactionPrompt == null) {
        break missingId;
      }

      id = R.id.interactionType;
      TextView interactionType = ViewBindings.findChildViewById(rootView, id);
      if (interactionType == null) {
        break missingId;
      }

      // The container is the root itself, so no lookup is made and id still holds the previous ID.
      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout pinnableContainer = (ConstraintLayout) rootView;

      id = R.id.productRecyclerView;
      RecyclerView productRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productRecyclerView == null) {
        break missingId;
      }

      // rootView and pinnableContainer end up referring to the same object.
      return new FragmentPinnableBinding((ConstraintLayout) rootView, interactionContainer,
          interactionPrompt, interactionType, pinnableContainer, productRecyclerView);
    }
    // Reached only through a break. getResourceName turns the stored ID into a package:type/entry
    // name, so the message ends in something like :id/interactionType.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
