/*
 * Binds the question preview dialog, a CardView with answer, title and description texts plus a
 * launch button. inflate creates the view and delegates to bind. bind finds each child in a fixed
 * order and aborts with the first missing id's resource name. The contentCard field is the root
 * view, not a separate child.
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

public final class DialogFragmentQuestionPreviewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView answer;

  /**
   * Same object as rootView; bind takes it from the root cast, not from findChildViewById.
   */
  @NonNull
  public final CardView contentCard;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView interactionTitle;

  @NonNull
  public final AppCompatButton launch;

  /**
   * Private, so every instance comes from bind with all children already confirmed present.
   */
  private DialogFragmentQuestionPreviewBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView answer, @NonNull CardView contentCard,
      @NonNull LinearLayout contentContainer, @NonNull AppCompatTextView description,
      @NonNull AppCompatTextView interactionTitle, @NonNull AppCompatButton launch) {
    this.rootView = rootView;
    this.answer = answer;
    this.contentCard = contentCard;
    this.contentContainer = contentContainer;
    this.description = description;
    this.interactionTitle = interactionTitle;
    this.launch = launch;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentQuestionPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentQuestionPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; a parent only supplies the root's layout params.
    View root = inflater.inflate(R.layout.dialog_fragment_question_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentQuestionPreviewBinding bind(@NonNull View rootView) {
    int id;
    // id always tracks the lookup in progress, so the code after this block can report exactly
    // which view was missing.
    missingId: {
      id = R.id.answer;
      AppCompatTextView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      // Cast after the answer lookup, so a root that is not a CardView fails with
      // ClassCastException only once answer has been found.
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

      id = R.id.interactionTitle;
      AppCompatTextView interactionTitle = ViewBindings.findChildViewById(rootView, id);
      if (interactionTitle == null) {
        break missingId;
      }

      id = R.id.launch;
      AppCompatButton launch = ViewBindings.findChildViewById(rootView, id);
      if (launch == null) {
        break missingId;
      }

      return new DialogFragmentQuestionPreviewBinding((CardView) rootView, answer, contentCard,
          contentContainer, description, interactionTitle, launch);
    }
    // Converts the id that triggered the break. A missing launch button, for instance, gives a
    // message ending in ":id/launch".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
