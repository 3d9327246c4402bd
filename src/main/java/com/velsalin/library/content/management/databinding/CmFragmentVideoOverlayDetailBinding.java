/*
 * Inflates or wraps R.layout.cm_fragment_video_overlay_detail, whose root is a LinearLayout, and
 * exposes fourteen views found beneath it as non-null fields. The resource IDs here use
 * underscores, and each field holds the view for the matching camel-cased ID, so R.id.tv_cta_des
 * lands in tvCtaDes. inflate leads to bind, which checks every ID in declaration order. It builds
 * the binding only when all fourteen are present and otherwise throws, naming the first absent ID.
 */
package com.velsalin.library.content.management.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.content.management.R;

public final class CmFragmentVideoOverlayDetailBinding implements ViewBinding {
  /**
   * The LinearLayout passed to bind. getRoot returns it, and none of the fourteen fields refer to
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imClose;

  @NonNull
  public final AppCompatImageView imInfo;

  @NonNull
  public final LinearLayout llChoice;

  @NonNull
  public final LinearLayout llCta;

  /**
   * Typed ConstraintLayout, not LinearLayout. The view under R.id.ll_hint must be a
   * ConstraintLayout, or bind fails with ClassCastException at its lookup.
   */
  @NonNull
  public final ConstraintLayout llHint;

  @NonNull
  public final LinearLayout llPoll;

  @NonNull
  public final LinearLayout llProduct;

  @NonNull
  public final LinearLayout llQuestion;

  @NonNull
  public final TextView tvChoiceDesc;

  @NonNull
  public final TextView tvCtaDes;

  @NonNull
  public final TextView tvPollDesc;

  @NonNull
  public final TextView tvProductDes;

  @NonNull
  public final TextView tvQuestionDes;

  /**
   * Typed as plain View, so any view class under R.id.v_divider is accepted.
   */
  @NonNull
  public final View vDivider;

  /**
   * Private, so instances come only from bind, after all fourteen lookups returned non-null.
   */
  private CmFragmentVideoOverlayDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imClose, @NonNull AppCompatImageView imInfo,
      @NonNull LinearLayout llChoice, @NonNull LinearLayout llCta,
      @NonNull ConstraintLayout llHint, @NonNull LinearLayout llPoll,
      @NonNull LinearLayout llProduct, @NonNull LinearLayout llQuestion,
      @NonNull TextView tvChoiceDesc, @NonNull TextView tvCtaDes, @NonNull TextView tvPollDesc,
      @NonNull TextView tvProductDes, @NonNull TextView tvQuestionDes, @NonNull View vDivider) {
    this.rootView = rootView;
    this.imClose = imClose;
    this.imInfo = imInfo;
    this.llChoice = llChoice;
    this.llCta = llCta;
    this.llHint = llHint;
    this.llPoll = llPoll;
    this.llProduct = llProduct;
    this.llQuestion = llQuestion;
    this.tvChoiceDesc = tvChoiceDesc;
    this.tvCtaDes = tvCtaDes;
    this.tvPollDesc = tvPollDesc;
    this.tvProductDes = tvProductDes;
    this.tvQuestionDes = tvQuestionDes;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmFragmentVideoOverlayDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmFragmentVideoOverlayDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. It is attached below, and that throws
    // NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.cm_fragment_video_overlay_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws while root is already in parent.
    return bind(root);
  }

  @NonNull
  public static CmFragmentVideoOverlayDetailBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its ID left in id.
    int id;
    // The first lookup that fails wins. If ll_poll and v_divider were both absent, only ll_poll
    // would be reported.
    missingId: {
      // The error message shows the underscore resource name, for example ending in
      // ":id/im_close", not the field name imClose.
      id = R.id.im_close;
      AppCompatImageView imClose = ViewBindings.findChildViewById(rootView, id);
      if (imClose == null) {
        break missingId;
      }

      id = R.id.im_info;
      AppCompatImageView imInfo = ViewBindings.findChildViewById(rootView, id);
      if (imInfo == null) {
        break missingId;
      }

      id = R.id.ll_choice;
      LinearLayout llChoice = ViewBindings.findChildViewById(rootView, id);
      if (llChoice == null) {
        break missingId;
      }

      id = R.id.ll_cta;
      LinearLayout llCta = ViewBindings.findChildViewById(rootView, id);
      if (llCta == null) {
        break missingId;
      }

      id = R.id.ll_hint;
      // A view of another class under this ID throws ClassCastException at this assignment instead
      // of reaching the missing-view message.
      ConstraintLayout llHint = ViewBindings.findChildViewById(rootView, id);
      if (llHint == null) {
        break missingId;
      }

      id = R.id.ll_poll;
      LinearLayout llPoll = ViewBindings.findChildViewById(rootView, id);
      if (llPoll == null) {
        break missingId;
      }

      id = R.id.ll_product;
      LinearLayout llProduct = ViewBindings.findChildViewById(rootView, id);
      if (llProduct == null) {
        break missingId;
      }

      id = R.id.ll_question;
      LinearLayout llQuestion = ViewBindings.findChildViewById(rootView, id);
      if (llQuestion == null) {
        break missingId;
      }

      id = R.id.tv_choice_desc;
      TextView tvChoiceDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvChoiceDesc == null) {
        break missingId;
      }

      id = R.id.tv_cta_des;
      TextView tvCtaDes = ViewBindings.findChildViewById(rootView, id);
      if (tvCtaDes == null) {
        break missingId;
      }

      id = R.id.tv_poll_desc;
      TextView tvPollDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPollDesc == null) {
        break missingId;
      }

      id = R.id.tv_product_des;
      TextView tvProductDes = ViewBindings.findChildViewById(rootView, id);
      if (tvProductDes == null) {
        break missingId;
      }

      id = R.id.tv_question_des;
      TextView tvQuestionDes = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionDes == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Assumes the root is a LinearLayout. Any other type throws ClassCastException after every
      // lookup succeeded.
      return new CmFragmentVideoOverlayDetailBinding((LinearLayout) rootView, imClose, imInfo,
          llChoice, llCta, llHint, llPoll, llProduct, llQuestion, tvChoiceDesc, tvCtaDes,
          tvPollDesc, tvProductDes, tvQuestionDes, vDivider);
    }
    // getResourceName yields the package:type/entry form of the last ID stored before the break.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
