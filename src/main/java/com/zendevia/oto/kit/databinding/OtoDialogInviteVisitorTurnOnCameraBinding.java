/*
 * Binds the oto_dialog_invite_visitor_turn_on_camera layout to five typed child views under a
 * ConstraintLayout root. inflate creates the tree and passes it to bind, which checks each
 * required ID before the private constructor stores the references. A lookup that finds nothing
 * ends bind with an exception naming the absent ID.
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

public final class OtoDialogInviteVisitorTurnOnCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cancel;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView sendInvite;

  @NonNull
  public final AppCompatTextView title;

  private OtoDialogInviteVisitorTurnOnCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cancel, @NonNull AppCompatTextView content,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView sendInvite,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.content = content;
    this.icon = icon;
    this.sendInvite = sendInvite;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoDialogInviteVisitorTurnOnCameraBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoDialogInviteVisitorTurnOnCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false returns this layout's own root for bind to
    // cast, while parent still provides layout params. Attaching, if requested, happens through
    // addView.
    View root = inflater.inflate(R.layout.oto_dialog_invite_visitor_turn_on_camera, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoDialogInviteVisitorTurnOnCameraBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups go cancel, content, icon, sendInvite, title, and the first null jumps past the
    // constructor call with id naming that view. So for a layout lacking only icon, the message
    // names icon and sendInvite and title are never looked up.
    missingId: {
      id = R.id.cancel;
      AppCompatTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.content;
      AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.sendInvite;
      AppCompatTextView sendInvite = ViewBindings.findChildViewById(rootView, id);
      if (sendInvite == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException when bind receives a root of another
      // type.
      return new OtoDialogInviteVisitorTurnOnCameraBinding((ConstraintLayout) rootView, cancel,
          content, icon, sendInvite, title);
    }
    // Only reached through a break, so id is the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
