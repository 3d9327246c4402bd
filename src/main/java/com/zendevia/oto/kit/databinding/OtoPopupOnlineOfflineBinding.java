/*
 * Holds typed references to the views of the oto_popup_online_offline layout, whose root is a
 * ConstraintLayout. It covers two parallel sets of image, check and text views, one set for online
 * and one for offline, plus a divider view, hLine. The inflate overloads create the layout and
 * hand the root to bind. bind resolves all seven children in order and throws a
 * NullPointerException naming the first absent id. Fields are final and set once by the private
 * constructor.
 */
package com.zendevia.oto.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.kit.R;

public final class OtoPopupOnlineOfflineBinding implements ViewBinding {
  /**
   * Root returned by getRoot; this binding keeps no separate field for it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so only View members are available without a cast.
   */
  @NonNull
  public final View hLine;

  @NonNull
  public final AppCompatImageView offlineCheck;

  @NonNull
  public final AppCompatImageView offlineIcon;

  @NonNull
  public final AppCompatTextView offlineText;

  @NonNull
  public final AppCompatImageView onlineCheck;

  @NonNull
  public final AppCompatImageView onlineIcon;

  @NonNull
  public final AppCompatTextView onlineText;

  private OtoPopupOnlineOfflineBinding(@NonNull ConstraintLayout rootView, @NonNull View hLine,
      @NonNull AppCompatImageView offlineCheck, @NonNull AppCompatImageView offlineIcon,
      @NonNull AppCompatTextView offlineText, @NonNull AppCompatImageView onlineCheck,
      @NonNull AppCompatImageView onlineIcon, @NonNull AppCompatTextView onlineText) {
    this.rootView = rootView;
    this.hLine = hLine;
    this.offlineCheck = offlineCheck;
    this.offlineIcon = offlineIcon;
    this.offlineText = offlineText;
    this.onlineCheck = onlineCheck;
    this.onlineIcon = onlineIcon;
    this.onlineText = onlineText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoPopupOnlineOfflineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoPopupOnlineOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; adding to parent happens below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.oto_popup_online_offline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root already added to parent stays attached.
    return bind(root);
  }

  @NonNull
  public static OtoPopupOnlineOfflineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.hLine;
      // A null result means no view with this id exists under rootView; the break carries id to
      // the throw.
      View hLine = ViewBindings.findChildViewById(rootView, id);
      if (hLine == null) {
        break missingId;
      }

      id = R.id.offlineCheck;
      AppCompatImageView offlineCheck = ViewBindings.findChildViewById(rootView, id);
      if (offlineCheck == null) {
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

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new OtoPopupOnlineOfflineBinding((ConstraintLayout) rootView, hLine, offlineCheck,
          offlineIcon, offlineText, onlineCheck, onlineIcon, onlineText);
    }
    // Only a break reaches here, so id is the first id not found. Example: if offlineText is
    // missing, the earlier lookups for hLine, offlineCheck and offlineIcon succeed, and the
    // message names R.id.offlineText as package:id/offlineText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
