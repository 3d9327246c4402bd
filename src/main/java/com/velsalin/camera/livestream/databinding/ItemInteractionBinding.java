/*
 * Wraps the item_interaction layout: a CardView root and two text views, one for the interaction
 * type and one for a prompt. inflate creates the views and hands the root to bind. bind finds both
 * text views by id and throws NullPointerException if either is absent.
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

public final class ItemInteractionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvInteractionType;

  @NonNull
  public final TextView tvPrompt;

  private ItemInteractionBinding(@NonNull CardView rootView,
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
  public static ItemInteractionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInteractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below rather than passed to the inflater, so the returned view is
    // always the card root and never the parent.
    View root = inflater.inflate(R.layout.item_interaction, parent, false);
    // With true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInteractionBinding bind(@NonNull View rootView) {
    // Leaves the missingId block with the id of the first child that is not found.
    int id;
    missingId: {
      id = R.id.tvInteractionType;
      // The lookup is generic, so a view found under this id that is not a TextView fails with
      // ClassCastException rather than returning null.
      TextView tvInteractionType = ViewBindings.findChildViewById(rootView, id);
      if (tvInteractionType == null) {
        break missingId;
      }

      id = R.id.tvPrompt;
      TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrompt == null) {
        break missingId;
      }

      // The root must be a CardView; any other root type throws ClassCastException here, after
      // both lookups have succeeded.
      return new ItemInteractionBinding((CardView) rootView, tvInteractionType, tvPrompt);
    }
    // id holds whichever lookup failed last; for example, R.id.tvPrompt when tvInteractionType was
    // found but tvPrompt was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
