/*
 * Binds the question-end dialog, a CardView holding a title, a type label, a description and an
 * end button. inflate creates the view and passes it to bind. bind casts the root and then checks
 * four children in order, throwing with the first missing id's name. contentCard is not a separate
 * child but the root itself.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class DialogFragmentQuestionEndBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Points at the same CardView as rootView, taken straight from the root cast in bind.
   */
  @NonNull
  public final CardView contentCard;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatButton endInteraction;

  @NonNull
  public final AppCompatTextView interactionTitle;

  @NonNull
  public final AppCompatTextView interactionType;

  /**
   * Private; instances are produced only by bind, once each child has been found.
   */
  private DialogFragmentQuestionEndBinding(@NonNull CardView rootView,
      @NonNull CardView contentCard, @NonNull LinearLayout contentContainer,
      @NonNull AppCompatTextView description, @NonNull AppCompatButton endInteraction,
      @NonNull AppCompatTextView interactionTitle, @NonNull AppCompatTextView interactionType) {
    this.rootView = rootView;
    this.contentCard = contentCard;
    this.contentContainer = contentContainer;
    this.description = description;
    this.endInteraction = endInteraction;
    this.interactionTitle = interactionTitle;
    this.interactionType = interactionType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentQuestionEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentQuestionEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent shapes layout params only; the view is added to the parent solely by the
    // addView below.
    View root = inflater.inflate(R.layout.dialog_fragment_question_end, parent, false);
    // If attachToParent is true, a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentQuestionEndBinding bind(@NonNull View rootView) {
    int id;
    // Because each lookup stores its id first, a break hands the code below the id of the view
    // that was not found.
    missingId: {
      // Runs before any lookup, so a root of the wrong type throws ClassCastException before any
      // child is checked.
      CardView contentCard = (CardView) rootView;

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.endInteraction;
      AppCompatButton endInteraction = ViewBindings.findChildViewById(rootView, id);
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

      // rootView and contentCard are passed the same object here.
      return new DialogFragmentQuestionEndBinding((CardView) rootView, contentCard, contentContainer,
          description, endInteraction, interactionTitle, interactionType);
    }
    // Resolves the stored id. If endInteraction were absent, for example, the message would end in
    // ":id/endInteraction".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
