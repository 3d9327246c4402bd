/*
 * Inflates or wraps fragment_account and exposes ten typed views: the avatar and its frame, three
 * LinearLayout rows for display language, logout and user name, a progress bar, a theme switch and
 * three text views. Both inflate overloads end in bind, which looks the ten ids up in field order
 * and builds the holder only once all resolve; the first absent id stops the lookup and is named
 * in the exception. Unlike the other holders here, the root is a FrameLayout.
 */
package com.velsalin.library.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.camera.R;

/**
 * Holds the views of fragment_account (AccountFragment).
 */
public final class FragmentAccountBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's final cast to FrameLayout runs only after all ten lookups succeed,
   * so a wrong root type surfaces as ClassCastException rather than as a missing-id message.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FrameLayout avatarContainer;

  @NonNull
  public final LinearLayout llDisplayLanguage;

  @NonNull
  public final LinearLayout llLogout;

  @NonNull
  public final LinearLayout llUsername;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final SwitchCompat switchTheme;

  @NonNull
  public final TextView tvDisplayLanguage;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvVersion;

  private FragmentAccountBinding(@NonNull FrameLayout rootView, @NonNull ImageView avatar, @NonNull FrameLayout avatarContainer, @NonNull LinearLayout llDisplayLanguage, @NonNull LinearLayout llLogout, @NonNull LinearLayout llUsername, @NonNull ProgressBar pb, @NonNull SwitchCompat switchTheme, @NonNull TextView tvDisplayLanguage, @NonNull TextView tvUsername, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarContainer = avatarContainer;
    this.llDisplayLanguage = llDisplayLanguage;
    this.llLogout = llLogout;
    this.llUsername = llUsername;
    this.pb = pb;
    this.switchTheme = switchTheme;
    this.tvDisplayLanguage = tvDisplayLanguage;
    this.tvUsername = tvUsername;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false yields the layout root, not the parent, which is what bind must
    // get; the parent, when given, still supplies layout params, and attachToParent true needs it
    // non-null.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in declaration order, so if avatar and tvVersion were both absent the message
      // would name only avatar; reordering these blocks changes which id is reported.
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarContainer;
      FrameLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.llDisplayLanguage;
      LinearLayout llDisplayLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llDisplayLanguage == null) {
        break missingId;
      }

      id = R.id.llLogout;
      LinearLayout llLogout = ViewBindings.findChildViewById(rootView, id);
      if (llLogout == null) {
        break missingId;
      }

      id = R.id.llUsername;
      LinearLayout llUsername = ViewBindings.findChildViewById(rootView, id);
      if (llUsername == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.switchTheme;
      // The SwitchCompat type is enforced by the assignment: a view of another class under this id
      // throws ClassCastException instead of being reported as missing.
      SwitchCompat switchTheme = ViewBindings.findChildViewById(rootView, id);
      if (switchTheme == null) {
        break missingId;
      }

      id = R.id.tvDisplayLanguage;
      TextView tvDisplayLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayLanguage == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      return new FragmentAccountBinding((FrameLayout) rootView, avatar, avatarContainer, llDisplayLanguage, llLogout, llUsername, pb, switchTheme, tvDisplayLanguage, tvUsername, tvVersion);
    }
    // getResourceName gives the full name, e.g. com.velsalin.library.camera:id/pb, which is
    // appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
