/*
 * Binds the message screen layout into typed fields: the RelativeLayout root, also exposed as
 * chatView, plus nine children, among them a RecyclerView and a ViewFlipper. inflate creates the
 * tree without attaching during inflation and passes it to bind. bind casts the root first, then
 * looks up the nine children in a fixed order. It throws on the first one not found, naming its
 * id.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class FragmentMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView; bind assigns both from the single root argument.
   */
  @NonNull
  public final RelativeLayout chatView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final LinearLayout joinChatLayout;

  @NonNull
  public final ImageView pinIcn;

  @NonNull
  public final TextView pinMessage;

  @NonNull
  public final LinearLayout pinMessageLayout;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final TextView tvJoinUsername;

  @NonNull
  public final TextView tvJoinUsername2;

  @NonNull
  public final ViewFlipper vfJoin;

  private FragmentMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout chatView, @NonNull ImageView ivBackground,
      @NonNull LinearLayout joinChatLayout, @NonNull ImageView pinIcn,
      @NonNull TextView pinMessage, @NonNull LinearLayout pinMessageLayout,
      @NonNull RecyclerView rvMessages, @NonNull TextView tvJoinUsername,
      @NonNull TextView tvJoinUsername2, @NonNull ViewFlipper vfJoin) {
    this.rootView = rootView;
    this.chatView = chatView;
    this.ivBackground = ivBackground;
    this.joinChatLayout = joinChatLayout;
    this.pinIcn = pinIcn;
    this.pinMessage = pinMessage;
    this.pinMessageLayout = pinMessageLayout;
    this.rvMessages = rvMessages;
    this.tvJoinUsername = tvJoinUsername;
    this.tvJoinUsername2 = tvJoinUsername2;
    this.vfJoin = vfJoin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. When attachToParent is true the root is added with
    // addView afterwards, so the parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before any child lookup, so a root of the wrong type fails with
      // ClassCastException before a missing child could be reported.
      RelativeLayout chatView = (RelativeLayout) rootView;

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.joinChatLayout;
      LinearLayout joinChatLayout = ViewBindings.findChildViewById(rootView, id);
      if (joinChatLayout == null) {
        break missingId;
      }

      id = R.id.pinIcn;
      ImageView pinIcn = ViewBindings.findChildViewById(rootView, id);
      if (pinIcn == null) {
        break missingId;
      }

      id = R.id.pinMessage;
      TextView pinMessage = ViewBindings.findChildViewById(rootView, id);
      if (pinMessage == null) {
        break missingId;
      }

      id = R.id.pinMessageLayout;
      LinearLayout pinMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinMessageLayout == null) {
        break missingId;
      }

      // The resource id is rv_messages while the field is rvMessages. The exception uses the
      // resource name, so a missing list is reported as rv_messages.
      id = R.id.rv_messages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.tvJoinUsername;
      TextView tvJoinUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinUsername == null) {
        break missingId;
      }

      // tvJoinUsername and tvJoinUsername2 are separate ids and both are required; losing either
      // one fails the whole bind.
      id = R.id.tvJoinUsername2;
      TextView tvJoinUsername2 = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinUsername2 == null) {
        break missingId;
      }

      // Last lookup. If only vf_join is missing, the eight earlier lookups have all run and id
      // still holds R.id.vf_join when the block is left.
      id = R.id.vf_join;
      ViewFlipper vfJoin = ViewBindings.findChildViewById(rootView, id);
      if (vfJoin == null) {
        break missingId;
      }

      // Reached only once all nine lookups return non-null, so no field of the result is null.
      return new FragmentMessageBinding((RelativeLayout) rootView, chatView, ivBackground,
          joinChatLayout, pinIcn, pinMessage, pinMessageLayout, rvMessages, tvJoinUsername,
          tvJoinUsername2, vfJoin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
