/*
 * Binds the views of the cm_fragment_live_stream_detail layout, whose root is a ConstraintLayout,
 * to thirty-one typed final fields. inflate creates the tree from that layout, optionally attaches
 * it, and passes the root to bind. bind searches for each required id in field order and stops at
 * the first one not found, throwing NullPointerException with that id's resource name. One entry,
 * previewLayout, is not kept as a view: the view found under that id is handed to
 * CmItemLivestreamBinding.bind, and the holder stores the binding object it returns. The resulting
 * object keeps only final references to one tree, and getRoot returns that tree's root.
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
import com.velsalin.library.content.management.R;

public final class CmFragmentLiveStreamDetailBinding implements ViewBinding {
  /**
   * Reached only through getRoot. Typed ConstraintLayout because bind casts the passed root to
   * that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnGoLive;

  /**
   * Declared as plain View, like hashtagsDivider, so any view class carrying this id satisfies the
   * lookup.
   */
  @NonNull
  public final View dividerInsight;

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
  public final LinearLayout llBlockList;

  @NonNull
  public final LinearLayout llCover;

  @NonNull
  public final LinearLayout llEventDate;

  @NonNull
  public final LinearLayout llEventDisplay;

  @NonNull
  public final LinearLayout llGoLive;

  @NonNull
  public final LinearLayout llHashtags;

  @NonNull
  public final LinearLayout llInsights;

  @NonNull
  public final LinearLayout llMulticast;

  @NonNull
  public final LinearLayout llPlaylist;

  @NonNull
  public final LinearLayout llProducts;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout llTrailer;

  @NonNull
  public final LinearProgressIndicator pb;

  @NonNull
  public final CircularProgressIndicator pbCover;

  @NonNull
  public final CircularProgressIndicator pbTrailer;

  /**
   * Holds a binding object, not a view. Callers reach the views inside the preview section through
   * this object's own fields, which are set by CmItemLivestreamBinding.bind from the view found
   * under the previewLayout id.
   */
  @NonNull
  public final CmItemLivestreamBinding previewLayout;

  @NonNull
  public final TextView tvBlockList;

  @NonNull
  public final TextView tvBlockSimucast;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvDetailHashtags;

  @NonNull
  public final TextView tvDetailPlaylist;

  @NonNull
  public final TextView tvDetailProducts;

  @NonNull
  public final TextView tvDetailTitle;

  @NonNull
  public final TextView tvScheduleAt;

  /**
   * Private: only bind constructs it, once every lookup has returned a view and the nested preview
   * binding has been created. Each parameter is stored unchanged in the field of the same name.
   */
  private CmFragmentLiveStreamDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnGoLive, @NonNull View dividerInsight, @NonNull FrameLayout flCover,
      @NonNull FrameLayout flTrailer, @NonNull View hashtagsDivider, @NonNull ImageView ivCover,
      @NonNull ImageView ivTrailer, @NonNull LinearLayout llBlockList,
      @NonNull LinearLayout llCover, @NonNull LinearLayout llEventDate,
      @NonNull LinearLayout llEventDisplay, @NonNull LinearLayout llGoLive,
      @NonNull LinearLayout llHashtags, @NonNull LinearLayout llInsights,
      @NonNull LinearLayout llMulticast, @NonNull LinearLayout llPlaylist,
      @NonNull LinearLayout llProducts, @NonNull LinearLayout llTitle,
      @NonNull LinearLayout llTrailer, @NonNull LinearProgressIndicator pb,
      @NonNull CircularProgressIndicator pbCover, @NonNull CircularProgressIndicator pbTrailer,
      @NonNull CmItemLivestreamBinding previewLayout, @NonNull TextView tvBlockList,
      @NonNull TextView tvBlockSimucast, @NonNull TextView tvCountdown,
      @NonNull TextView tvDetailHashtags, @NonNull TextView tvDetailPlaylist,
      @NonNull TextView tvDetailProducts, @NonNull TextView tvDetailTitle,
      @NonNull TextView tvScheduleAt) {
    this.rootView = rootView;
    this.btnGoLive = btnGoLive;
    this.dividerInsight = dividerInsight;
    this.flCover = flCover;
    this.flTrailer = flTrailer;
    this.hashtagsDivider = hashtagsDivider;
    this.ivCover = ivCover;
    this.ivTrailer = ivTrailer;
    this.llBlockList = llBlockList;
    this.llCover = llCover;
    this.llEventDate = llEventDate;
    this.llEventDisplay = llEventDisplay;
    this.llGoLive = llGoLive;
    this.llHashtags = llHashtags;
    this.llInsights = llInsights;
    this.llMulticast = llMulticast;
    this.llPlaylist = llPlaylist;
    this.llProducts = llProducts;
    this.llTitle = llTitle;
    this.llTrailer = llTrailer;
    this.pb = pb;
    this.pbCover = pbCover;
    this.pbTrailer = pbTrailer;
    this.previewLayout = previewLayout;
    this.tvBlockList = tvBlockList;
    this.tvBlockSimucast = tvBlockSimucast;
    this.tvCountdown = tvCountdown;
    this.tvDetailHashtags = tvDetailHashtags;
    this.tvDetailPlaylist = tvDetailPlaylist;
    this.tvDetailProducts = tvDetailProducts;
    this.tvDetailTitle = tvDetailTitle;
    this.tvScheduleAt = tvScheduleAt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmFragmentLiveStreamDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container; use the three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmFragmentLiveStreamDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the root, while passing the parent still lets it
    // build layout params of the parent's type for the root. Attachment, when requested, happens
    // in the next step.
    View root = inflater.inflate(R.layout.cm_fragment_live_stream_detail, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly; a
    // null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmFragmentLiveStreamDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step writes id before searching, so a break leaves id on the view that was not found.
    // The checks follow field order, so a later missing view goes unreported while an earlier one
    // is missing.
    missingId: {
      id = R.id.btnGoLive;
      Button btnGoLive = ViewBindings.findChildViewById(rootView, id);
      if (btnGoLive == null) {
        break missingId;
      }

      id = R.id.dividerInsight;
      View dividerInsight = ViewBindings.findChildViewById(rootView, id);
      if (dividerInsight == null) {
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

      id = R.id.llGoLive;
      LinearLayout llGoLive = ViewBindings.findChildViewById(rootView, id);
      if (llGoLive == null) {
        break missingId;
      }

      id = R.id.llHashtags;
      LinearLayout llHashtags = ViewBindings.findChildViewById(rootView, id);
      if (llHashtags == null) {
        break missingId;
      }

      id = R.id.llInsights;
      LinearLayout llInsights = ViewBindings.findChildViewById(rootView, id);
      if (llInsights == null) {
        break missingId;
      }

      id = R.id.llMulticast;
      LinearLayout llMulticast = ViewBindings.findChildViewById(rootView, id);
      if (llMulticast == null) {
        break missingId;
      }

      id = R.id.llPlaylist;
      LinearLayout llPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (llPlaylist == null) {
        break missingId;
      }

      id = R.id.llProducts;
      LinearLayout llProducts = ViewBindings.findChildViewById(rootView, id);
      if (llProducts == null) {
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

      id = R.id.previewLayout;
      // Looked up as a plain View first, because the null check and the error message work on the
      // view under this id before it is passed on.
      View previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }
      // Runs in the middle of the sequence, before the tv lookups. Whatever this call throws
      // passes straight out of bind: it is not turned into this method's message, and the
      // remaining ids are not checked.
      CmItemLivestreamBinding binding_previewLayout = CmItemLivestreamBinding.bind(previewLayout);

      id = R.id.tvBlockList;
      TextView tvBlockList = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockList == null) {
        break missingId;
      }

      id = R.id.tvBlockSimucast;
      TextView tvBlockSimucast = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockSimucast == null) {
        break missingId;
      }

      id = R.id.tvCountdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tvDetailHashtags;
      TextView tvDetailHashtags = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailHashtags == null) {
        break missingId;
      }

      id = R.id.tvDetailPlaylist;
      TextView tvDetailPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailPlaylist == null) {
        break missingId;
      }

      id = R.id.tvDetailProducts;
      TextView tvDetailProducts = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailProducts == null) {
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

      // Reached only after all thirty lookups and the nested bind succeeded. The nested binding
      // object, not the raw view, is passed for previewLayout. A root that is not a
      // ConstraintLayout throws ClassCastException at this cast.
      return new CmFragmentLiveStreamDetailBinding((ConstraintLayout) rootView, btnGoLive,
          dividerInsight, flCover, flTrailer, hashtagsDivider, ivCover, ivTrailer, llBlockList,
          llCover, llEventDate, llEventDisplay, llGoLive, llHashtags, llInsights, llMulticast,
          llPlaylist, llProducts, llTitle, llTrailer, pb, pbCover, pbTrailer, binding_previewLayout,
          tvBlockList, tvBlockSimucast, tvCountdown, tvDetailHashtags, tvDetailPlaylist,
          tvDetailProducts, tvDetailTitle, tvScheduleAt);
    }
    // Resolves the numeric id to its resource name for the message. For example, if every view up
    // to llGoLive is present but llHashtags is not, id still holds R.id.llHashtags, and the
    // message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
