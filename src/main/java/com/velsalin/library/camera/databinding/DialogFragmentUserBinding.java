/*
 * Inflates or wraps dialog_fragment_user and exposes its avatar image and five text views
 * (log-out, selected business and channel, user name and version) as typed fields. Every inflate
 * overload goes through bind, which resolves the six ids in field order and constructs the holder
 * only when all resolve; the first id not found ends the lookup and is named in a
 * NullPointerException. A holder that exists therefore has no null field.
 */
package com.velsalin.library.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.camera.R;

/**
 * Holds the views of dialog_fragment_user (UserDialogFragment).
 */
public final class DialogFragmentUserBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to LinearLayout only once all six ids resolve,
   * so a root of another type then throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView logOut;

  @NonNull
  public final TextView selectedBusiness;

  @NonNull
  public final TextView selectedChannel;

  @NonNull
  public final TextView username;

  @NonNull
  public final TextView versionInfo;

  private DialogFragmentUserBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar, @NonNull TextView logOut, @NonNull TextView selectedBusiness, @NonNull TextView selectedChannel, @NonNull TextView username, @NonNull TextView versionInfo) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.logOut = logOut;
    this.selectedBusiness = selectedBusiness;
    this.selectedChannel = selectedChannel;
    this.username = username;
    this.versionInfo = versionInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the inflater returns the layout root, which bind needs; when
    // attachToParent is true the root is added by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentUserBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The lookup order fixes which id a failure names: with avatar and versionInfo both absent,
      // only avatar is reported.
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.logOut;
      TextView logOut = ViewBindings.findChildViewById(rootView, id);
      if (logOut == null) {
        break missingId;
      }

      id = R.id.selectedBusiness;
      TextView selectedBusiness = ViewBindings.findChildViewById(rootView, id);
      if (selectedBusiness == null) {
        break missingId;
      }

      id = R.id.selectedChannel;
      TextView selectedChannel = ViewBindings.findChildViewById(rootView, id);
      if (selectedChannel == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.versionInfo;
      TextView versionInfo = ViewBindings.findChildViewById(rootView, id);
      if (versionInfo == null) {
        break missingId;
      }

      return new DialogFragmentUserBinding((LinearLayout) rootView, avatar, logOut, selectedBusiness, selectedChannel, username, versionInfo);
    }
    // getResourceName turns the id into a full name such as
    // com.velsalin.library.camera:id/versionInfo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
