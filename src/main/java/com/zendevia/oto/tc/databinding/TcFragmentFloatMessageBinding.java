/*
 * Holds typed references to the views of the tc_fragment_float_message layout so callers need no
 * repeated id lookups. Both inflate overloads end in bind, which finds each of the twenty-five
 * required child views by id under the root, in the order the fields are declared, and only then
 * calls the private constructor. If any lookup comes back null, bind throws instead of returning,
 * so a constructed binding holds a non-null reference in every field. The root must itself be a
 * ConstraintLayout, because bind casts it to that type.
 */
package com.zendevia.oto.tc.databinding;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.oto.commonui.widget.CustomEditText;
import com.zendevia.oto.tc.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Instances come only from bind, since the constructor is private; getRoot hands back the root
 * view that bind received.
 */
public final class TcFragmentFloatMessageBinding implements ViewBinding {
  /**
   * The view passed to bind, stored by direct assignment after a cast, so it is the same object
   * the caller inflated or supplied, not a copy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is set once in the constructor from the bind lookup of the R.id constant
   * with the same name.
   */
  @NonNull
  public final AppCompatTextView accept;

  @NonNull
  public final CircularProgressIndicator acceptBusy;

  @NonNull
  public final FrameLayout acceptContainer;

  @NonNull
  public final AppCompatImageView add;

  @NonNull
  public final FrameLayout attachmentContainer;

  @NonNull
  public final ConstraintLayout bottomDecoration;

  @NonNull
  public final AppCompatImageView clearAttachment;

  @NonNull
  public final ConstraintLayout commonAttachmentRoot;

  @NonNull
  public final AppCompatTextView decline;

  @NonNull
  public final FrameLayout declineContainer;

  @NonNull
  public final AppCompatTextView fileLength;

  @NonNull
  public final AppCompatTextView filename;

  @NonNull
  public final LinearLayout handleCallContainer;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ShapeableImageView imageAttachmentPreview;

  @NonNull
  public final FrameLayout messageBox;

  @NonNull
  public final LinearLayout messageContainer;

  @NonNull
  public final CardView messageDecoration;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatImageView send;

  @NonNull
  public final TextView startSession;

  @NonNull
  public final TextView subtitle;

  /**
   * Typed as CustomEditText from the commonui module, so the layout entry under this id must be
   * that class or a subclass; another class fails with ClassCastException when bind assigns it.
   */
  @NonNull
  public final CustomEditText textInput;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView typeState;

  /**
   * Stores each reference without further checks, relying on bind having already rejected every
   * null before calling.
   */
  private TcFragmentFloatMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView accept, @NonNull CircularProgressIndicator acceptBusy,
      @NonNull FrameLayout acceptContainer, @NonNull AppCompatImageView add,
      @NonNull FrameLayout attachmentContainer, @NonNull ConstraintLayout bottomDecoration,
      @NonNull AppCompatImageView clearAttachment,
      @NonNull ConstraintLayout commonAttachmentRoot, @NonNull AppCompatTextView decline,
      @NonNull FrameLayout declineContainer, @NonNull AppCompatTextView fileLength,
      @NonNull AppCompatTextView filename, @NonNull LinearLayout handleCallContainer,
      @NonNull AppCompatImageView icon, @NonNull ShapeableImageView imageAttachmentPreview,
      @NonNull FrameLayout messageBox, @NonNull LinearLayout messageContainer,
      @NonNull CardView messageDecoration, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatImageView send, @NonNull TextView startSession, @NonNull TextView subtitle,
      @NonNull CustomEditText textInput, @NonNull TextView title, @NonNull TextView typeState) {
    this.rootView = rootView;
    this.accept = accept;
    this.acceptBusy = acceptBusy;
    this.acceptContainer = acceptContainer;
    this.add = add;
    this.attachmentContainer = attachmentContainer;
    this.bottomDecoration = bottomDecoration;
    this.clearAttachment = clearAttachment;
    this.commonAttachmentRoot = commonAttachmentRoot;
    this.decline = decline;
    this.declineContainer = declineContainer;
    this.fileLength = fileLength;
    this.filename = filename;
    this.handleCallContainer = handleCallContainer;
    this.icon = icon;
    this.imageAttachmentPreview = imageAttachmentPreview;
    this.messageBox = messageBox;
    this.messageContainer = messageContainer;
    this.messageDecoration = messageDecoration;
    this.recyclerView = recyclerView;
    this.send = send;
    this.startSession = startSession;
    this.subtitle = subtitle;
    this.textInput = textInput;
    this.title = title;
    this.typeState = typeState;
  }

  /**
   * Narrowed from View to ConstraintLayout because bind only builds an instance after casting the
   * root to that type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to build LayoutParams
   * from, and nothing is attached.
   */
  @NonNull
  public static TcFragmentFloatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, goes to the inflater with attach set to false so it only supplies
   * LayoutParams for the root; attaching happens separately afterward.
   */
  @NonNull
  public static TcFragmentFloatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root rather than the parent, which
    // bind needs because it casts this view and searches beneath it.
    View root = inflater.inflate(R.layout.tc_fragment_float_message, parent, false);
    // The root is added as the last child of parent, and bind then runs on the now attached view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view that is already inflated. The checks run in field order and stop at the first
   * absent id, so a tree missing both decline and title reports only decline.
   */
  @NonNull
  public static TcFragmentFloatMessageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // The block ends in a return, so the lines after it run only when a break fired, with id still
    // set to the view that was not found.
    missingId: {
      // accept is checked first, so it is the id reported when bind is handed a view tree with
      // none of these children.
      id = R.id.accept;
      // The lookup's result is generic, so assigning it to this typed local is a checked cast; a
      // view of another class under this id throws ClassCastException here rather than the
      // missing-view error.
      AppCompatTextView accept = ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.acceptBusy;
      CircularProgressIndicator acceptBusy = ViewBindings.findChildViewById(rootView, id);
      if (acceptBusy == null) {
        break missingId;
      }

      id = R.id.acceptContainer;
      FrameLayout acceptContainer = ViewBindings.findChildViewById(rootView, id);
      if (acceptContainer == null) {
        break missingId;
      }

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

      id = R.id.bottomDecoration;
      ConstraintLayout bottomDecoration = ViewBindings.findChildViewById(rootView, id);
      if (bottomDecoration == null) {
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

      id = R.id.decline;
      AppCompatTextView decline = ViewBindings.findChildViewById(rootView, id);
      if (decline == null) {
        break missingId;
      }

      id = R.id.declineContainer;
      FrameLayout declineContainer = ViewBindings.findChildViewById(rootView, id);
      if (declineContainer == null) {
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

      id = R.id.handleCallContainer;
      LinearLayout handleCallContainer = ViewBindings.findChildViewById(rootView, id);
      if (handleCallContainer == null) {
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

      id = R.id.messageContainer;
      LinearLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.messageDecoration;
      CardView messageDecoration = ViewBindings.findChildViewById(rootView, id);
      if (messageDecoration == null) {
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

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.textInput;
      CustomEditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.typeState;
      TextView typeState = ViewBindings.findChildViewById(rootView, id);
      // typeState is the last check; passing it means all twenty-five children were found.
      if (typeState == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException even when every child was found.
      return new TcFragmentFloatMessageBinding((ConstraintLayout) rootView, accept, acceptBusy,
          acceptContainer, add, attachmentContainer, bottomDecoration, clearAttachment,
          commonAttachmentRoot, decline, declineContainer, fileLength, filename,
          handleCallContainer, icon, imageAttachmentPreview, messageBox, messageContainer,
          messageDecoration, recyclerView, send, startSession, subtitle, textInput, title,
          typeState);
    }
    // Example: if the first twenty lookups succeed and startSession is absent, id equals
    // R.id.startSession here and the message ends with its full resource name, ending in
    // id/startSession.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking a required id fails at bind time with the id spelled out, rather than later
    // at the first use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
