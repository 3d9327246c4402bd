/*
 * Holds typed references to the views of the oto_item_visitor_v3 layout, whose root is a CardView.
 * The inflate overloads create the layout and hand its root to bind. bind resolves each required
 * child by id in declaration order and constructs the binding only if none is missing. The first
 * absent id is turned into a NullPointerException that carries its resource name. itemRoot is the
 * root itself rather than a child, so it and getRoot return the same CardView.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.kit.R;

public final class OtoItemVisitorV3Binding implements ViewBinding {
  /**
   * Root returned by getRoot; bind stores the same object again in itemRoot.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Typed as a FrameLayout here, so callers must treat answerCall as a container, not a button.
   */
  @NonNull
  public final FrameLayout answerCall;

  @NonNull
  public final RecyclerView feedLabel;

  @NonNull
  public final LinearLayout feedLabelContainer;

  /**
   * Set from the root view in bind, not from a child lookup.
   */
  @NonNull
  public final CardView itemRoot;

  @NonNull
  public final AppCompatTextView lastMessage;

  @NonNull
  public final TextView location;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView redDot;

  @NonNull
  public final AppCompatTextView remainCount;

  @NonNull
  public final AppCompatImageView statusIcon;

  private OtoItemVisitorV3Binding(@NonNull CardView rootView, @NonNull FrameLayout answerCall,
      @NonNull RecyclerView feedLabel, @NonNull LinearLayout feedLabelContainer,
      @NonNull CardView itemRoot, @NonNull AppCompatTextView lastMessage,
      @NonNull TextView location, @NonNull AppCompatTextView name, @NonNull AppCompatTextView redDot,
      @NonNull AppCompatTextView remainCount, @NonNull AppCompatImageView statusIcon) {
    this.rootView = rootView;
    this.answerCall = answerCall;
    this.feedLabel = feedLabel;
    this.feedLabelContainer = feedLabelContainer;
    this.itemRoot = itemRoot;
    this.lastMessage = lastMessage;
    this.location = location;
    this.name = name;
    this.redDot = redDot;
    this.remainCount = remainCount;
    this.statusIcon = statusIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoItemVisitorV3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoItemVisitorV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the view by hand. A true attachToParent needs a
    // non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.oto_item_visitor_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view may already have been added to parent, so a failing lookup leaves
    // it attached.
    return bind(root);
  }

  @NonNull
  public static OtoItemVisitorV3Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.answerCall;
      // A null result means rootView contains no view with this id. The break then reaches the
      // throw with id still set to this lookup.
      FrameLayout answerCall = ViewBindings.findChildViewById(rootView, id);
      if (answerCall == null) {
        break missingId;
      }

      id = R.id.feedLabel;
      RecyclerView feedLabel = ViewBindings.findChildViewById(rootView, id);
      if (feedLabel == null) {
        break missingId;
      }

      id = R.id.feedLabelContainer;
      LinearLayout feedLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (feedLabelContainer == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a CardView.
      CardView itemRoot = (CardView) rootView;

      id = R.id.lastMessage;
      AppCompatTextView lastMessage = ViewBindings.findChildViewById(rootView, id);
      if (lastMessage == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.redDot;
      AppCompatTextView redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) {
        break missingId;
      }

      id = R.id.remainCount;
      AppCompatTextView remainCount = ViewBindings.findChildViewById(rootView, id);
      if (remainCount == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      AppCompatImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      // Reached only when all ten child lookups returned a view.
      return new OtoItemVisitorV3Binding((CardView) rootView, answerCall, feedLabel,
          feedLabelContainer, itemRoot, lastMessage, location, name, redDot, remainCount,
          statusIcon);
    }
    // Only a break reaches this line, so id is the first id that was not found. Example: if every
    // view up to name is found but redDot is not, the message ends with the resource name for
    // R.id.redDot, of the form package:id/redDot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
