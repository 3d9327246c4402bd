/*
 * Maps the create-livestream layout onto one object with a final typed field for each required
 * child view, rooted in a ConstraintLayout. The inflate overloads inflate that layout without
 * attaching it, optionally add it to the given parent, and pass the root to bind. bind checks the
 * twenty-seven required ids one at a time in a fixed order; if all resolve it calls the private
 * constructor, otherwise it throws with the resource name of the first missing id. Fields are
 * assigned once in the constructor, so a binding always refers to the views present at bind time
 * and never searches the hierarchy again.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.velsalin.library.content.management.R;

public final class CmFragmentCreateLivestreamBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; its type is fixed by the cast in bind, so the layout's top
   * element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as Button, so the view at this id must be a Button or a subclass; a mismatch throws
   * ClassCastException during the assignment in bind.
   */
  @NonNull
  public final Button btnPost;

  /**
   * Declared as plain View, like hashtagsDivider, so only View methods are available without a
   * cast and the layout may use any view class at this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout flCover;

  @NonNull
  public final FrameLayout flTrailer;

  @NonNull
  public final View hashtagsDivider;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivTrailer;

  @NonNull
  public final LinearLayout llAction;

  @NonNull
  public final LinearLayout llAdditionalSettings;

  @NonNull
  public final LinearLayout llBlockList;

  @NonNull
  public final LinearLayout llCover;

  @NonNull
  public final LinearLayout llEventDate;

  @NonNull
  public final LinearLayout llEventDisplay;

  @NonNull
  public final LinearLayout llHashtags;

  @NonNull
  public final LinearLayout llTestMode;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout llTrailer;

  /**
   * Linear indicator, while pbCover and pbTrailer below are circular; the three are separate views
   * with separate ids.
   */
  @NonNull
  public final LinearProgressIndicator pb;

  @NonNull
  public final CircularProgressIndicator pbCover;

  @NonNull
  public final CircularProgressIndicator pbTrailer;

  /**
   * Its checked state lives in the view itself; this binding neither tracks nor listens to it.
   */
  @NonNull
  public final SwitchMaterial swTestMode;

  @NonNull
  public final TextView tvAnalyticsHint;

  @NonNull
  public final TextView tvBlockList;

  @NonNull
  public final TextView tvDetailHashtags;

  @NonNull
  public final TextView tvDetailTitle;

  @NonNull
  public final TextView tvScheduleAt;

  @NonNull
  public final TextView tvTestHint;

  /**
   * Private and called only from bind once every lookup has returned a view; each argument is
   * stored unchanged in the field of the same name.
   */
  private CmFragmentCreateLivestreamBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnPost, @NonNull View divider, @NonNull FrameLayout flCover,
      @NonNull FrameLayout flTrailer, @NonNull View hashtagsDivider, @NonNull ImageView ivCover,
      @NonNull ImageView ivTrailer, @NonNull LinearLayout llAction,
      @NonNull LinearLayout llAdditionalSettings, @NonNull LinearLayout llBlockList,
      @NonNull LinearLayout llCover, @NonNull LinearLayout llEventDate,
      @NonNull LinearLayout llEventDisplay, @NonNull LinearLayout llHashtags,
      @NonNull LinearLayout llTestMode, @NonNull LinearLayout llTitle,
      @NonNull LinearLayout llTrailer, @NonNull LinearProgressIndicator pb,
      @NonNull CircularProgressIndicator pbCover, @NonNull CircularProgressIndicator pbTrailer,
      @NonNull SwitchMaterial swTestMode, @NonNull TextView tvAnalyticsHint,
      @NonNull TextView tvBlockList, @NonNull TextView tvDetailHashtags,
      @NonNull TextView tvDetailTitle, @NonNull TextView tvScheduleAt, @NonNull TextView tvTestHint) {
    this.rootView = rootView;
    this.btnPost = btnPost;
    this.divider = divider;
    this.flCover = flCover;
    this.flTrailer = flTrailer;
    this.hashtagsDivider = hashtagsDivider;
    this.ivCover = ivCover;
    this.ivTrailer = ivTrailer;
    this.llAction = llAction;
    this.llAdditionalSettings = llAdditionalSettings;
    this.llBlockList = llBlockList;
    this.llCover = llCover;
    this.llEventDate = llEventDate;
    this.llEventDisplay = llEventDisplay;
    this.llHashtags = llHashtags;
    this.llTestMode = llTestMode;
    this.llTitle = llTitle;
    this.llTrailer = llTrailer;
    this.pb = pb;
    this.pbCover = pbCover;
    this.pbTrailer = pbTrailer;
    this.swTestMode = swTestMode;
    this.tvAnalyticsHint = tvAnalyticsHint;
    this.tvBlockList = tvBlockList;
    this.tvDetailHashtags = tvDetailHashtags;
    this.tvDetailTitle = tvDetailTitle;
    this.tvScheduleAt = tvScheduleAt;
    this.tvTestHint = tvTestHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmFragmentCreateLivestreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmFragmentCreateLivestreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the return value is the layout's own root; the parent,
    // when given, still supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.cm_fragment_create_livestream, parent, false);
    if (attachToParent) {
      // Added only after inflating; a true attachToParent with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    // Binding runs after attaching, so a failed lookup throws with the view already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static CmFragmentCreateLivestreamBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // A labeled block stands in for twenty-seven nested ifs: any null lookup breaks out, skipping
    // the return, and control reaches the throw with id set to the failing lookup.
    missingId: {
      // id is assigned before each lookup so that it names the view being searched for whenever a
      // break happens.
      id = R.id.btnPost;
      Button btnPost = ViewBindings.findChildViewById(rootView, id);
      if (btnPost == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.flCover;
      FrameLayout flCover = ViewBindings.findChildViewById(rootView, id);
      if (flCover == null) {
        break missingId;
      }

      id = R.id.flTrailer;
      FrameLayout flTrailer = ViewBindings.findChildViewById(rootView, id);
      if (flTrailer == null) {
        break missingId;
      }

      id = R.id.hashtagsDivider;
      View hashtagsDivider = ViewBindings.findChildViewById(rootView, id);
      if (hashtagsDivider == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivTrailer;
      ImageView ivTrailer = ViewBindings.findChildViewById(rootView, id);
      if (ivTrailer == null) {
        break missingId;
      }

      id = R.id.llAction;
      LinearLayout llAction = ViewBindings.findChildViewById(rootView, id);
      if (llAction == null) {
        break missingId;
      }

      id = R.id.llAdditionalSettings;
      LinearLayout llAdditionalSettings = ViewBindings.findChildViewById(rootView, id);
      if (llAdditionalSettings == null) {
        break missingId;
      }

      id = R.id.llBlockList;
      LinearLayout llBlockList = ViewBindings.findChildViewById(rootView, id);
      if (llBlockList == null) {
        break missingId;
      }

      id = R.id.llCover;
      LinearLayout llCover = ViewBindings.findChildViewById(rootView, id);
      if (llCover == null) {
        break missingId;
      }

      id = R.id.llEventDate;
      LinearLayout llEventDate = ViewBindings.findChildViewById(rootView, id);
      if (llEventDate == null) {
        break missingId;
      }

      id = R.id.llEventDisplay;
      LinearLayout llEventDisplay = ViewBindings.findChildViewById(rootView, id);
      if (llEventDisplay == null) {
        break missingId;
      }

      id = R.id.llHashtags;
      LinearLayout llHashtags = ViewBindings.findChildViewById(rootView, id);
      if (llHashtags == null) {
        break missingId;
      }

      id = R.id.llTestMode;
      LinearLayout llTestMode = ViewBindings.findChildViewById(rootView, id);
      if (llTestMode == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.llTrailer;
      LinearLayout llTrailer = ViewBindings.findChildViewById(rootView, id);
      if (llTrailer == null) {
        break missingId;
      }

      id = R.id.pb;
      LinearProgressIndicator pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.pbCover;
      CircularProgressIndicator pbCover = ViewBindings.findChildViewById(rootView, id);
      if (pbCover == null) {
        break missingId;
      }

      id = R.id.pbTrailer;
      CircularProgressIndicator pbTrailer = ViewBindings.findChildViewById(rootView, id);
      if (pbTrailer == null) {
        break missingId;
      }

      id = R.id.swTestMode;
      SwitchMaterial swTestMode = ViewBindings.findChildViewById(rootView, id);
      if (swTestMode == null) {
        break missingId;
      }

      id = R.id.tvAnalyticsHint;
      TextView tvAnalyticsHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalyticsHint == null) {
        break missingId;
      }

      id = R.id.tvBlockList;
      TextView tvBlockList = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockList == null) {
        break missingId;
      }

      id = R.id.tvDetailHashtags;
      TextView tvDetailHashtags = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailHashtags == null) {
        break missingId;
      }

      id = R.id.tvDetailTitle;
      TextView tvDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTitle == null) {
        break missingId;
      }

      id = R.id.tvScheduleAt;
      TextView tvScheduleAt = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleAt == null) {
        break missingId;
      }

      id = R.id.tvTestHint;
      TextView tvTestHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTestHint == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout, and the arguments follow the constructor's parameter
      // order.
      return new CmFragmentCreateLivestreamBinding((ConstraintLayout) rootView, btnPost, divider,
          flCover, flTrailer, hashtagsDivider, ivCover, ivTrailer, llAction, llAdditionalSettings,
          llBlockList, llCover, llEventDate, llEventDisplay, llHashtags, llTestMode, llTitle,
          llTrailer, pb, pbCover, pbTrailer, swTestMode, tvAnalyticsHint, tvBlockList,
          tvDetailHashtags, tvDetailTitle, tvScheduleAt, tvTestHint);
    }
    // Converts the numeric id to its full package:type/entry resource name; for example, a layout
    // missing tvTestHint makes the message end with id/tvTestHint.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException at bind time, so a layout and
    // binding that disagree fail here instead of leaving a null field for later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
