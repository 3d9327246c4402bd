/*
 * Holds typed references to the views of the oto_item_visitor_v2 layout, whose root is a CardView.
 * Both inflate overloads create that layout and pass its root to bind. bind looks up each required
 * child by id in a fixed order and builds an instance only when every lookup succeeds. The first
 * missing child stops the search and is reported by resource name in a NullPointerException. All
 * view fields are final and are set once by the private constructor, which only bind calls.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.kit.R;

public final class OtoItemVisitorV2Binding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind also stores this same view in itemRoot,
   * so both names refer to one object.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton answerCall;

  @NonNull
  public final RecyclerView feedLabel;

  @NonNull
  public final LinearLayout feedLabelContainer;

  @NonNull
  public final AppCompatImageView icConversation;

  @NonNull
  public final ImageView indicator;

  /**
   * Not looked up by id: this is the view passed to bind, cast to CardView.
   */
  @NonNull
  public final CardView itemRoot;

  @NonNull
  public final TextView remainCount;

  @NonNull
  public final TextView visitorLocation;

  @NonNull
  public final TextView visitorName;

  private OtoItemVisitorV2Binding(@NonNull CardView rootView, @NonNull AppCompatButton answerCall,
      @NonNull RecyclerView feedLabel, @NonNull LinearLayout feedLabelContainer,
      @NonNull AppCompatImageView icConversation, @NonNull ImageView indicator,
      @NonNull CardView itemRoot, @NonNull TextView remainCount, @NonNull TextView visitorLocation,
      @NonNull TextView visitorName) {
    this.rootView = rootView;
    this.answerCall = answerCall;
    this.feedLabel = feedLabel;
    this.feedLabelContainer = feedLabelContainer;
    this.icConversation = icConversation;
    this.indicator = indicator;
    this.itemRoot = itemRoot;
    this.remainCount = remainCount;
    this.visitorLocation = visitorLocation;
    this.visitorName = visitorName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoItemVisitorV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoItemVisitorV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the root is added to the parent below instead. When
    // attachToParent is true, parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.oto_item_visitor_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after addView, so if bind throws, the root is already attached to parent.
    return bind(root);
  }

  @NonNull
  public static OtoItemVisitorV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.answerCall;
      // findChildViewById returns null when rootView holds no view with this id. The null check
      // jumps to the throw while id still names this view.
      AppCompatButton answerCall = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.icConversation;
      AppCompatImageView icConversation = ViewBindings.findChildViewById(rootView, id);
      if (icConversation == null) {
        break missingId;
      }

      id = R.id.indicator;
      ImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // The root itself serves as itemRoot; the cast throws ClassCastException if rootView is not
      // a CardView.
      CardView itemRoot = (CardView) rootView;

      id = R.id.remainCount;
      TextView remainCount = ViewBindings.findChildViewById(rootView, id);
      if (remainCount == null) {
        break missingId;
      }

      id = R.id.visitor_location;
      TextView visitorLocation = ViewBindings.findChildViewById(rootView, id);
      if (visitorLocation == null) {
        break missingId;
      }

      id = R.id.visitor_name;
      TextView visitorName = ViewBindings.findChildViewById(rootView, id);
      if (visitorName == null) {
        break missingId;
      }

      // Reached only when all eight id lookups succeeded.
      return new OtoItemVisitorV2Binding((CardView) rootView, answerCall, feedLabel,
          feedLabelContainer, icConversation, indicator, itemRoot, remainCount, visitorLocation,
          visitorName);
    }
    // Reached only through a break, with id holding the id that failed. Example: if answerCall is
    // found but feedLabel is not, id is R.id.feedLabel and getResourceName gives a name of the
    // form package:id/feedLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
