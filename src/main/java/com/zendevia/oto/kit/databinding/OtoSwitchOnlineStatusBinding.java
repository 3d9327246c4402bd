/*
 * Holds typed references to the views of the oto_switch_online_status layout, whose root is a
 * LinearLayout. It covers online and offline containers, each with an icon, a check and a text
 * view, plus a divider, hLine. The inflate overloads create the layout and pass its root to bind.
 * bind resolves the nine children in declaration order and builds the binding only when all are
 * present. Otherwise it throws a NullPointerException with the resource name of the first missing
 * id.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.kit.R;

public final class OtoSwitchOnlineStatusBinding implements ViewBinding {
  /**
   * Root returned by getRoot; not among the views looked up in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so callers get only View members without a cast.
   */
  @NonNull
  public final View hLine;

  @NonNull
  public final AppCompatImageView offlineCheck;

  /**
   * Looked up like the other children, so it must be a LinearLayout in the layout for the
   * assignment to succeed.
   */
  @NonNull
  public final LinearLayout offlineContainer;

  @NonNull
  public final AppCompatImageView offlineIcon;

  @NonNull
  public final AppCompatTextView offlineText;

  @NonNull
  public final AppCompatImageView onlineCheck;

  /**
   * Counterpart of offlineContainer for the online choice.
   */
  @NonNull
  public final LinearLayout onlineContainer;

  @NonNull
  public final AppCompatImageView onlineIcon;

  @NonNull
  public final AppCompatTextView onlineText;

  private OtoSwitchOnlineStatusBinding(@NonNull LinearLayout rootView, @NonNull View hLine,
      @NonNull AppCompatImageView offlineCheck, @NonNull LinearLayout offlineContainer,
      @NonNull AppCompatImageView offlineIcon, @NonNull AppCompatTextView offlineText,
      @NonNull AppCompatImageView onlineCheck, @NonNull LinearLayout onlineContainer,
      @NonNull AppCompatImageView onlineIcon, @NonNull AppCompatTextView onlineText) {
    this.rootView = rootView;
    this.hLine = hLine;
    this.offlineCheck = offlineCheck;
    this.offlineContainer = offlineContainer;
    this.offlineIcon = offlineIcon;
    this.offlineText = offlineText;
    this.onlineCheck = onlineCheck;
    this.onlineContainer = onlineContainer;
    this.onlineIcon = onlineIcon;
    this.onlineText = onlineText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoSwitchOnlineStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoSwitchOnlineStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the view by hand, so a true attachToParent requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.oto_switch_online_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind follows addView, so a missing child leaves the root attached to parent before the
    // exception propagates.
    return bind(root);
  }

  @NonNull
  public static OtoSwitchOnlineStatusBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.hLine;
      // A null lookup breaks out with id set to this id, which the throw below uses for its
      // message.
      View hLine = ViewBindings.findChildViewById(rootView, id);
      if (hLine == null) {
        break missingId;
      }

      id = R.id.offlineCheck;
      AppCompatImageView offlineCheck = ViewBindings.findChildViewById(rootView, id);
      if (offlineCheck == null) {
        break missingId;
      }

      id = R.id.offlineContainer;
      LinearLayout offlineContainer = ViewBindings.findChildViewById(rootView, id);
      if (offlineContainer == null) {
        break missingId;
      }

      id = R.id.offlineIcon;
      AppCompatImageView offlineIcon = ViewBindings.findChildViewById(rootView, id);
      if (offlineIcon == null) {
        break missingId;
      }

      id = R.id.offlineText;
      AppCompatTextView offlineText = ViewBindings.findChildViewById(rootView, id);
      if (offlineText == null) {
        break missingId;
      }

      id = R.id.onlineCheck;
      AppCompatImageView onlineCheck = ViewBindings.findChildViewById(rootView, id);
      if (onlineCheck == null) {
        break missingId;
      }

      id = R.id.onlineContainer;
      LinearLayout onlineContainer = ViewBindings.findChildViewById(rootView, id);
      if (onlineContainer == null) {
        break missingId;
      }

      id = R.id.onlineIcon;
      AppCompatImageView onlineIcon = ViewBindings.findChildViewById(rootView, id);
      if (onlineIcon == null) {
        break missingId;
      }

      id = R.id.onlineText;
      AppCompatTextView onlineText = ViewBindings.findChildViewById(rootView, id);
      if (onlineText == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned views; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new OtoSwitchOnlineStatusBinding((LinearLayout) rootView, hLine, offlineCheck,
          offlineContainer, offlineIcon, offlineText, onlineCheck, onlineContainer, onlineIcon,
          onlineText);
    }
    // Reached only through a break, so id holds the failing id. Example: if every offline view is
    // found but onlineCheck is not, the message ends with the resource name for R.id.onlineCheck.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
