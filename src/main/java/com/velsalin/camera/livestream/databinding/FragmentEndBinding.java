/*
 * Binds the end-of-stream summary layout inside a ConstraintLayout. It holds a title, three
 * title/info text pairs for audience, hearts and stream time, a done button and a start guideline.
 * The inflate overloads create the tree and pass its root to bind. bind resolves the nine children
 * in a fixed order before calling the private constructor. A layout missing any of them throws at
 * bind time, not later when a field is used.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

/**
 * A view binding class for the layout/fragment_end.xml layout file.
 * Provides direct access to view ids without needing to findViewById every time.
 */
@SuppressWarnings("unused")
public final class FragmentEndBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView audienceInfo;

  @NonNull
  public final TextView audienceTitle;

  /**
   * Typed as plain Button, so the layout may declare either Button or AppCompatButton here, since
   * AppCompatButton extends Button.
   */
  @NonNull
  public final Button endStateDoneBtn;

  /**
   * Required like the text views even though it only anchors other views; deleting it from the
   * layout breaks bind.
   */
  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final TextView heartsInfo;

  @NonNull
  public final TextView heartsTitle;

  @NonNull
  public final TextView streamTimeInfo;

  @NonNull
  public final TextView streamTimeTitle;

  @NonNull
  public final TextView title;

  /**
   * Parameters follow the same order as the lookups in bind. Adding a view means changing the
   * fields, this signature and the constructor call at the end of bind together.
   */
  private FragmentEndBinding(@NonNull ConstraintLayout rootView, @NonNull TextView audienceInfo,
      @NonNull TextView audienceTitle, @NonNull Button endStateDoneBtn,
      @NonNull Guideline guidelineStart, @NonNull TextView heartsInfo,
      @NonNull TextView heartsTitle, @NonNull TextView streamTimeInfo,
      @NonNull TextView streamTimeTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.audienceInfo = audienceInfo;
    this.audienceTitle = audienceTitle;
    this.endStateDoneBtn = endStateDoneBtn;
    this.guidelineStart = guidelineStart;
    this.heartsInfo = heartsInfo;
    this.heartsTitle = heartsTitle;
    this.streamTimeInfo = streamTimeInfo;
    this.streamTimeTitle = streamTimeTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's ConstraintLayout, which bind
    // casts; with true the inflater would return parent instead.
    View root = inflater.inflate(R.layout.fragment_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEndBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The block exits at the first absent view with id naming it. For example, if heartsInfo and
    // title are both absent, four lookups succeed, id is R.id.heartsInfo, and only heartsInfo
    // appears in the message.
    missingId: {
      id = R.id.audienceInfo;
      TextView audienceInfo = ViewBindings.findChildViewById(rootView, id);
      if (audienceInfo == null) {
        break missingId;
      }

      id = R.id.audienceTitle;
      TextView audienceTitle = ViewBindings.findChildViewById(rootView, id);
      if (audienceTitle == null) {
        break missingId;
      }

      id = R.id.endStateDoneBtn;
      Button endStateDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (endStateDoneBtn == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.heartsInfo;
      TextView heartsInfo = ViewBindings.findChildViewById(rootView, id);
      if (heartsInfo == null) {
        break missingId;
      }

      id = R.id.heartsTitle;
      TextView heartsTitle = ViewBindings.findChildViewById(rootView, id);
      if (heartsTitle == null) {
        break missingId;
      }

      id = R.id.streamTimeInfo;
      TextView streamTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (streamTimeInfo == null) {
        break missingId;
      }

      id = R.id.streamTimeTitle;
      TextView streamTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (streamTimeTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentEndBinding((ConstraintLayout) rootView, audienceInfo, audienceTitle,
          endStateDoneBtn, guidelineStart, heartsInfo, heartsTitle, streamTimeInfo,
          streamTimeTitle, title);
    }
    // Turns the int id into a readable name for the message; the exception raised is a
    // NullPointerException, not a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
