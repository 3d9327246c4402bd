/*
 * Binds the poll preview dialog, whose root is a CardView, and exposes its choice list, texts and
 * launch button. inflate creates the view and delegates to bind. bind checks each child in a fixed
 * order and throws on the first absent one, naming it. contentCard is the root view itself, so it
 * and getRoot are the same object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class DialogFragmentPollPreviewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RecyclerView choiceRecyclerView;

  /**
   * The same view as rootView: bind casts the root rather than looking up a child card.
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
   * Private; bind is the only caller, and it supplies contentCard and rootView as one object.
   */
  private DialogFragmentPollPreviewBinding(@NonNull CardView rootView,
      @NonNull RecyclerView choiceRecyclerView, @NonNull CardView contentCard,
      @NonNull LinearLayout contentContainer, @NonNull AppCompatTextView description,
      @NonNull AppCompatTextView interactionTitle, @NonNull AppCompatButton launch) {
    this.rootView = rootView;
    this.choiceRecyclerView = choiceRecyclerView;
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
  public static DialogFragmentPollPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPollPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent given here only affects the root's layout params; the view is attached only by the
    // addView below.
    View root = inflater.inflate(R.layout.dialog_fragment_poll_preview, parent, false);
    // Passing true with a null parent fails with a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPollPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id first, so breaking out of this block leaves id pointing at the
    // missing view for the message below.
    missingId: {
      id = R.id.choiceRecyclerView;
      RecyclerView choiceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (choiceRecyclerView == null) {
        break missingId;
      }

      // Cast after the first lookup, so a root that is not a CardView throws ClassCastException
      // only once choiceRecyclerView has been found.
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

      return new DialogFragmentPollPreviewBinding((CardView) rootView, choiceRecyclerView,
          contentCard, contentContainer, description, interactionTitle, launch);
    }
    // Translates the stored id into a name. If description were missing, for example, the message
    // would end with ":id/description".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
