/*
 * Binds the poll statistics dialog, whose root is a CardView, exposing its title, type, vote
 * total, stats list and end button. inflate creates the view and delegates to bind. bind casts the
 * root first and then looks up the six children in a fixed order, throwing on the first absent one
 * with its resource name. contentCard and getRoot refer to the same view.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class DialogFragmentPollStatsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Identical to rootView, since bind takes it from the root cast and not from a child lookup.
   */
  @NonNull
  public final CardView contentCard;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final AppCompatTextView description;

  /**
   * Declared as a plain Button, so any Button subclass found under this id fits the field.
   */
  @NonNull
  public final Button endInteraction;

  @NonNull
  public final AppCompatTextView interactionTitle;

  @NonNull
  public final AppCompatTextView interactionType;

  @NonNull
  public final RecyclerView statRecyclerView;

  @NonNull
  public final AppCompatTextView totalVotes;

  /**
   * Private; bind alone builds instances, after confirming every child exists.
   */
  private DialogFragmentPollStatsBinding(@NonNull CardView rootView,
      @NonNull CardView contentCard, @NonNull ConstraintLayout contentContainer,
      @NonNull AppCompatTextView description, @NonNull Button endInteraction,
      @NonNull AppCompatTextView interactionTitle, @NonNull AppCompatTextView interactionType,
      @NonNull RecyclerView statRecyclerView, @NonNull AppCompatTextView totalVotes) {
    this.rootView = rootView;
    this.contentCard = contentCard;
    this.contentContainer = contentContainer;
    this.description = description;
    this.endInteraction = endInteraction;
    this.interactionTitle = interactionTitle;
    this.interactionType = interactionType;
    this.statRecyclerView = statRecyclerView;
    this.totalVotes = totalVotes;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPollStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPollStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the attach step stays under the control of attachToParent
    // below.
    View root = inflater.inflate(R.layout.dialog_fragment_poll_stats, parent, false);
    // With attachToParent set to true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPollStatsBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup that can break, so it always names the view that failed
    // when control leaves the block.
    missingId: {
      // The root cast comes before any lookup, so a root that is not a CardView throws
      // ClassCastException before any child is checked.
      CardView contentCard = (CardView) rootView;

      id = R.id.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.endInteraction;
      Button endInteraction = ViewBindings.findChildViewById(rootView, id);
      if (endInteraction == null) {
        break missingId;
      }

      id = R.id.interactionTitle;
      AppCompatTextView interactionTitle = ViewBindings.findChildViewById(rootView, id);
      if (interactionTitle == null) {
        break missingId;
      }

      id = R.id.interactionType;
      AppCompatTextView interactionType = ViewBindings.findChildViewById(rootView, id);
      if (interactionType == null) {
        break missingId;
      }

      id = R.id.statRecyclerView;
      RecyclerView statRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (statRecyclerView == null) {
        break missingId;
      }

      id = R.id.totalVotes;
      AppCompatTextView totalVotes = ViewBindings.findChildViewById(rootView, id);
      if (totalVotes == null) {
        break missingId;
      }

      // The root appears twice in this call, as rootView and as contentCard.
      return new DialogFragmentPollStatsBinding((CardView) rootView, contentCard, contentContainer,
          description, endInteraction, interactionTitle, interactionType, statRecyclerView,
          totalVotes);
    }
    // Named from the last id tried. A missing totalVotes view, for instance, gives a message
    // ending in ":id/totalVotes".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
