/*
 * Binds the video-chat fragment layout: inflate builds the view tree from the layout resource and
 * hands its root to bind, which looks up thirteen child views by id and keeps them in final fields
 * next to the ConstraintLayout root. The lookups run in a fixed order and stop at the first absent
 * id, so a binding object either holds every view or is never created. Callers reach buttons,
 * labels and preview areas through these fields instead of repeated findViewById calls.
 */
package com.zendevia.oto.vc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.vc.R;
import com.zendevia.oto.vcc.widget.PreviewContainer;

public final class VcFragmentVideoChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomDecorator;

  @NonNull
  public final TextView connecting;

  @NonNull
  public final ConstraintLayout controller;

  @NonNull
  public final ImageView flipCamera;

  @NonNull
  public final ImageView goToDom;

  @NonNull
  public final ImageView hangUp;

  @NonNull
  public final AppCompatTextView inviteVisitorTurnOnCamera;

  @NonNull
  public final ImageView muteCamera;

  @NonNull
  public final ImageView muteMic;

  @NonNull
  public final FrameLayout previewArea;

  @NonNull
  public final PreviewContainer previewContainer;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView waitting;

  /**
   * Private so that instances come only from bind, which passes views it has already checked for
   * null.
   */
  private VcFragmentVideoChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomDecorator, @NonNull TextView connecting,
      @NonNull ConstraintLayout controller, @NonNull ImageView flipCamera, @NonNull ImageView goToDom,
      @NonNull ImageView hangUp, @NonNull AppCompatTextView inviteVisitorTurnOnCamera,
      @NonNull ImageView muteCamera, @NonNull ImageView muteMic, @NonNull FrameLayout previewArea,
      @NonNull PreviewContainer previewContainer, @NonNull Space space, @NonNull TextView waitting) {
    this.rootView = rootView;
    this.bottomDecorator = bottomDecorator;
    this.connecting = connecting;
    this.controller = controller;
    this.flipCamera = flipCamera;
    this.goToDom = goToDom;
    this.hangUp = hangUp;
    this.inviteVisitorTurnOnCamera = inviteVisitorTurnOnCamera;
    this.muteCamera = muteCamera;
    this.muteMic = muteMic;
    this.previewArea = previewArea;
    this.previewContainer = previewContainer;
    this.space = space;
    this.waitting = waitting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VcFragmentVideoChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VcFragmentVideoChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view itself; the parent is used only for
    // layout params, and the manual addView below runs just when the caller asks for it.
    View root = inflater.inflate(R.layout.vc_fragment_video_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VcFragmentVideoChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block past the constructor call, leaving in
    // id the resource that was missing; the block is otherwise left only by the return statement.
    missingId: {
      id = R.id.bottomDecorator;
      // The generic result is cast to the declared type at this assignment, so a descendant with a
      // matching id but a different class throws ClassCastException instead of taking the
      // missing-id path.
      ConstraintLayout bottomDecorator = ViewBindings.findChildViewById(rootView, id);
      if (bottomDecorator == null) {
        break missingId;
      }

      id = R.id.connecting;
      TextView connecting = ViewBindings.findChildViewById(rootView, id);
      if (connecting == null) {
        break missingId;
      }

      id = R.id.controller;
      ConstraintLayout controller = ViewBindings.findChildViewById(rootView, id);
      if (controller == null) {
        break missingId;
      }

      id = R.id.flipCamera;
      ImageView flipCamera = ViewBindings.findChildViewById(rootView, id);
      if (flipCamera == null) {
        break missingId;
      }

      id = R.id.goToDom;
      ImageView goToDom = ViewBindings.findChildViewById(rootView, id);
      if (goToDom == null) {
        break missingId;
      }

      id = R.id.hangUp;
      ImageView hangUp = ViewBindings.findChildViewById(rootView, id);
      if (hangUp == null) {
        break missingId;
      }

      id = R.id.inviteVisitorTurnOnCamera;
      AppCompatTextView inviteVisitorTurnOnCamera = ViewBindings.findChildViewById(rootView, id);
      if (inviteVisitorTurnOnCamera == null) {
        break missingId;
      }

      id = R.id.muteCamera;
      ImageView muteCamera = ViewBindings.findChildViewById(rootView, id);
      if (muteCamera == null) {
        break missingId;
      }

      id = R.id.muteMic;
      ImageView muteMic = ViewBindings.findChildViewById(rootView, id);
      if (muteMic == null) {
        break missingId;
      }

      id = R.id.previewArea;
      FrameLayout previewArea = ViewBindings.findChildViewById(rootView, id);
      if (previewArea == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      PreviewContainer previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.waitting;
      TextView waitting = ViewBindings.findChildViewById(rootView, id);
      if (waitting == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a ConstraintLayout fails
      // here with ClassCastException even after all thirteen children were found.
      return new VcFragmentVideoChatBinding((ConstraintLayout) rootView, bottomDecorator, connecting,
          controller, flipCamera, goToDom, hangUp, inviteVisitorTurnOnCamera, muteCamera, muteMic,
          previewArea, previewContainer, space, waitting);
    }
    // Worked case: if goToDom is absent, id still holds R.id.goToDom from the last assignment,
    // getResourceName turns it into a qualified package:id/entry name, and the thrown message ends
    // with that name so the missing view is identified without a debugger.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
