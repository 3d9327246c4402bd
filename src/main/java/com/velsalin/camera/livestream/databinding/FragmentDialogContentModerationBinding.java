/*
 * Binds the fragment_dialog_content_moderation layout: title and body text views, two
 * AppCompatButtons and two Guidelines under a ConstraintLayout root. inflate creates the layout
 * and forwards it to bind. bind finds each child by ID in a fixed order and throws, naming the
 * first one absent, so a returned binding always holds all six views.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class FragmentDialogContentModerationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final AppCompatButton btBan;

  @NonNull
  public final AppCompatButton btDonotremove;

  /**
   * Guidelines are invisible positioning helpers in ConstraintLayout, yet they are still required
   * here, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideLineEnd;

  @NonNull
  public final Guideline guideLineStart;

  @NonNull
  public final TextView titleText;

  private FragmentDialogContentModerationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bodyText, @NonNull AppCompatButton btBan,
      @NonNull AppCompatButton btDonotremove, @NonNull Guideline guideLineEnd,
      @NonNull Guideline guideLineStart, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bodyText = bodyText;
    this.btBan = btBan;
    this.btDonotremove = btDonotremove;
    this.guideLineEnd = guideLineEnd;
    this.guideLineStart = guideLineStart;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogContentModerationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogContentModerationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout's own root comes back; a non-null parent still
    // provides layout parameters, and attachToParent then requires that parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_dialog_content_moderation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogContentModerationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // id is updated before each lookup so that after a break it names the missing view; e.g. with
    // bt_ban absent, the search stops there and the message names bt_ban even if later views are
    // also missing.
    missingId: {
      id = R.id.bodyText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.bt_ban;
      AppCompatButton btBan = ViewBindings.findChildViewById(rootView, id);
      if (btBan == null) {
        break missingId;
      }

      id = R.id.bt_donotremove;
      AppCompatButton btDonotremove = ViewBindings.findChildViewById(rootView, id);
      if (btDonotremove == null) {
        break missingId;
      }

      id = R.id.guideLineEnd;
      Guideline guideLineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideLineEnd == null) {
        break missingId;
      }

      id = R.id.guideLineStart;
      Guideline guideLineStart = ViewBindings.findChildViewById(rootView, id);
      if (guideLineStart == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // All six children were found, so each constructor argument is non-null; only the root cast
      // remains, which throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentDialogContentModerationBinding((ConstraintLayout) rootView, bodyText,
          btBan, btDonotremove, guideLineEnd, guideLineStart, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
