/*
 * Binds the partial-visitor card layout, a CardView root holding ten children of several view
 * types, found by id, among them a RecyclerView and its LinearLayout container. inflate loads the
 * layout and calls bind. bind checks each child in a fixed order, stops at the first one missing,
 * and builds the holder only when all are present. Every field is final and set once in the
 * constructor, so the binding keeps pointing at one inflated card for its whole life.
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

public final class OtoItemPartialVisitorBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout answerCall;

  @NonNull
  public final AppCompatTextView assigned;

  @NonNull
  public final RecyclerView feedLabel;

  @NonNull
  public final LinearLayout feedLabelContainer;

  /**
   * Holds the same CardView object as rootView, so any change through itemRoot shows on getRoot()
   * as well.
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

  private OtoItemPartialVisitorBinding(@NonNull CardView rootView,
      @NonNull FrameLayout answerCall, @NonNull AppCompatTextView assigned,
      @NonNull RecyclerView feedLabel, @NonNull LinearLayout feedLabelContainer,
      @NonNull CardView itemRoot, @NonNull AppCompatTextView lastMessage,
      @NonNull TextView location, @NonNull AppCompatTextView name, @NonNull AppCompatTextView redDot,
      @NonNull AppCompatTextView remainCount, @NonNull AppCompatImageView statusIcon) {
    this.rootView = rootView;
    this.answerCall = answerCall;
    this.assigned = assigned;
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
  public static OtoItemPartialVisitorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoItemPartialVisitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies the root's LayoutParams. Adding it by hand afterwards keeps the
    // returned view the card, not the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.oto_item_partial_visitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoItemPartialVisitorBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block and is reported by its id below.
    int id;
    missingId: {
      id = R.id.answerCall;
      FrameLayout answerCall = ViewBindings.findChildViewById(rootView, id);
      if (answerCall == null) {
        break missingId;
      }

      id = R.id.assigned;
      AppCompatTextView assigned = ViewBindings.findChildViewById(rootView, id);
      if (assigned == null) {
        break missingId;
      }

      id = R.id.feedLabel;
      // The RecyclerView is only found here. Its adapter and layout manager are left for the
      // caller to set before it shows any labels.
      RecyclerView feedLabel = ViewBindings.findChildViewById(rootView, id);
      if (feedLabel == null) {
        break missingId;
      }

      id = R.id.feedLabelContainer;
      LinearLayout feedLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (feedLabelContainer == null) {
        break missingId;
      }

      // The root is taken as itemRoot by cast, not by lookup, so it needs no null check and leaves
      // id unchanged. A root that is not a CardView throws ClassCastException here rather than the
      // missing-view error.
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

      return new OtoItemPartialVisitorBinding((CardView) rootView, answerCall, assigned, feedLabel,
          feedLabelContainer, itemRoot, lastMessage, location, name, redDot, remainCount,
          statusIcon);
    }
    // Suppose every child up to redDot exists but remainCount does not. Then id holds
    // R.id.remainCount, the message ends with that resource's full name, and statusIcon is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
