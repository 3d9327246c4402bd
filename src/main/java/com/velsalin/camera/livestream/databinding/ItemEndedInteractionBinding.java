/*
 * Gives typed access to the item_ended_interaction layout: a CardView root holding two text views.
 * inflate builds the tree and passes the root to bind. bind looks up both text views by ID,
 * returning an instance or throwing a NullPointerException naming the first missing ID.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class ItemEndedInteractionBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvInteractionType;

  @NonNull
  public final TextView tvPrompt;

  private ItemEndedInteractionBinding(@NonNull CardView rootView,
      @NonNull TextView tvInteractionType, @NonNull TextView tvPrompt) {
    this.rootView = rootView;
    this.tvInteractionType = tvInteractionType;
    this.tvPrompt = tvPrompt;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEndedInteractionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEndedInteractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the CardView root. The parent only provides
    // layout parameters, and attaching is done below when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_ended_interaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEndedInteractionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup. If tvInteractionType is missing, tvPrompt is never searched
    // and the message names tvInteractionType.
    missingId: {
      id = R.id.tvInteractionType;
      TextView tvInteractionType = ViewBindings.findChildViewById(rootView, id);
      if (tvInteractionType == null) {
        break missingId;
      }

      id = R.id.tvPrompt;
      TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrompt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CardView.
      return new ItemEndedInteractionBinding((CardView) rootView, tvInteractionType, tvPrompt);
    }
    // Reached only by a break. getResourceName gives the stored ID's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
