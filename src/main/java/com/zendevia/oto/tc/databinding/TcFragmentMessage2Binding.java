/*
 * Binds the tc_fragment_message2 layout to fourteen typed child-view fields plus its root.
 * Inflation routes through bind, which checks each child id in declaration order, throws on the
 * first one absent, and otherwise builds the binding through the private constructor, so every
 * field of an instance is non-null. The root must be a ConstraintLayout, since bind casts it.
 */
package com.zendevia.oto.tc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.tc.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;

public final class TcFragmentMessage2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView add;

  @NonNull
  public final FrameLayout attachmentContainer;

  @NonNull
  public final AppCompatImageView clearAttachment;

  @NonNull
  public final ConstraintLayout commonAttachmentRoot;

  @NonNull
  public final AppCompatTextView fileLength;

  @NonNull
  public final AppCompatTextView filename;

  /**
   * Held as a plain View, so any view class under this id satisfies bind, and callers get only
   * View methods on it without a cast of their own.
   */
  @NonNull
  public final View hLine;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ShapeableImageView imageAttachmentPreview;

  @NonNull
  public final FrameLayout messageBox;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatImageView send;

  @NonNull
  public final TextView startSession;

  /**
   * A Material TextInputEditText here, unlike the CustomEditText under the same id in the float
   * message binding; a layout using another class under this id fails with ClassCastException when
   * bind assigns it.
   */
  @NonNull
  public final TextInputEditText textInput;

  /**
   * Only bind calls this, after every argument has passed its null check, so the fields need no
   * checks of their own.
   */
  private TcFragmentMessage2Binding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView add,
      @NonNull FrameLayout attachmentContainer, @NonNull AppCompatImageView clearAttachment,
      @NonNull ConstraintLayout commonAttachmentRoot, @NonNull AppCompatTextView fileLength,
      @NonNull AppCompatTextView filename, @NonNull View hLine, @NonNull AppCompatImageView icon,
      @NonNull ShapeableImageView imageAttachmentPreview, @NonNull FrameLayout messageBox,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatImageView send,
      @NonNull TextView startSession, @NonNull TextInputEditText textInput) {
    this.rootView = rootView;
    this.add = add;
    this.attachmentContainer = attachmentContainer;
    this.clearAttachment = clearAttachment;
    this.commonAttachmentRoot = commonAttachmentRoot;
    this.fileLength = fileLength;
    this.filename = filename;
    this.hLine = hLine;
    this.icon = icon;
    this.imageAttachmentPreview = imageAttachmentPreview;
    this.messageBox = messageBox;
    this.recyclerView = recyclerView;
    this.send = send;
    this.startSession = startSession;
    this.textInput = textInput;
  }

  /**
   * Returns the same object bind cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TcFragmentMessage2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step; parent only lends LayoutParams during inflation and is joined
   * afterward when attachToParent is true.
   */
  @NonNull
  public static TcFragmentMessage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout root itself, which is the view bind must
    // cast and search.
    View root = inflater.inflate(R.layout.tc_fragment_message2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * add is checked first, so binding an unrelated view tree reports add; otherwise the first
   * absent id in field order is the one named.
   */
  @NonNull
  public static TcFragmentMessage2Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.add;
      AppCompatImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.attachmentContainer;
      FrameLayout attachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer == null) {
        break missingId;
      }

      id = R.id.clearAttachment;
      AppCompatImageView clearAttachment = ViewBindings.findChildViewById(rootView, id);
      if (clearAttachment == null) {
        break missingId;
      }

      id = R.id.commonAttachmentRoot;
      ConstraintLayout commonAttachmentRoot = ViewBindings.findChildViewById(rootView, id);
      if (commonAttachmentRoot == null) {
        break missingId;
      }

      id = R.id.fileLength;
      AppCompatTextView fileLength = ViewBindings.findChildViewById(rootView, id);
      if (fileLength == null) {
        break missingId;
      }

      id = R.id.filename;
      AppCompatTextView filename = ViewBindings.findChildViewById(rootView, id);
      if (filename == null) {
        break missingId;
      }

      // Any View subclass found under hLine passes, since no narrower type is required.
      id = R.id.hLine;
      View hLine = ViewBindings.findChildViewById(rootView, id);
      if (hLine == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.imageAttachmentPreview;
      ShapeableImageView imageAttachmentPreview = ViewBindings.findChildViewById(rootView, id);
      if (imageAttachmentPreview == null) {
        break missingId;
      }

      id = R.id.messageBox;
      FrameLayout messageBox = ViewBindings.findChildViewById(rootView, id);
      if (messageBox == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.send;
      AppCompatImageView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.startSession;
      TextView startSession = ViewBindings.findChildViewById(rootView, id);
      if (startSession == null) {
        break missingId;
      }

      id = R.id.textInput;
      TextInputEditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout, even after all
      // fourteen lookups succeed.
      return new TcFragmentMessage2Binding((ConstraintLayout) rootView, add, attachmentContainer,
          clearAttachment, commonAttachmentRoot, fileLength, filename, hLine, icon,
          imageAttachmentPreview, messageBox, recyclerView, send, startSession, textInput);
    }
    // Example: with add through filename present and hLine absent, id still holds R.id.hLine, so
    // the message ends with a resource name ending in id/hLine.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
