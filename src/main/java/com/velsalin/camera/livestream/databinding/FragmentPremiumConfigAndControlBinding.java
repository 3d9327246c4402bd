/*
 * Gives typed access to the fragment_premium_config_and_control layout: a LinearLayout root with
 * buttons, text views, a name-editing group and an included connection-and-battery layout. Callers
 * either inflate the layout, which runs bind on the new root, or call bind on a tree they already
 * hold. bind looks up eleven children by ID in a fixed order and wraps the included one in
 * LayoutConnectionAndBatteryBinding. It either returns a complete instance or throws naming the
 * first missing ID. Because the constructor is private and called only after every check passes,
 * no instance holds a null view.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class FragmentPremiumConfigAndControlBinding implements ViewBinding {
  /**
   * Private root, handed out by getRoot typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as AppCompatButton, unlike the other buttons. The view found under bt_edit_name must be
   * that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton btEditName;

  @NonNull
  public final Button btnAssistantDashboard;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button goLiveBtn;

  @NonNull
  public final ConstraintLayout groupEditName;

  @NonNull
  public final Button previewImageOverlay;

  @NonNull
  public final Button previewProduct;

  /**
   * Holds the binding of the included layout, not the included view itself; the view is reached
   * through that binding's getRoot.
   */
  @NonNull
  public final LayoutConnectionAndBatteryBinding tip;

  @NonNull
  public final TextView tvLivestreamIndicator;

  @NonNull
  public final TextView tvNameTitle;

  @NonNull
  public final TextView tvUsername;

  /**
   * Private, so instances come only from bind after all eleven lookups have succeeded.
   */
  private FragmentPremiumConfigAndControlBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btEditName, @NonNull Button btnAssistantDashboard,
      @NonNull Button cancelBtn, @NonNull Button goLiveBtn,
      @NonNull ConstraintLayout groupEditName, @NonNull Button previewImageOverlay,
      @NonNull Button previewProduct, @NonNull LayoutConnectionAndBatteryBinding tip,
      @NonNull TextView tvLivestreamIndicator, @NonNull TextView tvNameTitle,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btEditName = btEditName;
    this.btnAssistantDashboard = btnAssistantDashboard;
    this.cancelBtn = cancelBtn;
    this.goLiveBtn = goLiveBtn;
    this.groupEditName = groupEditName;
    this.previewImageOverlay = previewImageOverlay;
    this.previewProduct = previewProduct;
    this.tip = tip;
    this.tvLivestreamIndicator = tvLivestreamIndicator;
    this.tvNameTitle = tvNameTitle;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumConfigAndControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPremiumConfigAndControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root rather than the parent. The parent,
    // if any, only supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.fragment_premium_config_and_control, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPremiumConfigAndControlBinding bind(@NonNull View rootView) {
    int id;
    // Before each search, id is assigned that view's ID. A break therefore leaves id naming the
    // view that failed, and later lookups are skipped.
    missingId: {
      id = R.id.bt_edit_name;
      AppCompatButton btEditName = ViewBindings.findChildViewById(rootView, id);
      if (btEditName == null) {
        break missingId;
      }

      id = R.id.btn_assistant_dashboard;
      Button btnAssistantDashboard = ViewBindings.findChildViewById(rootView, id);
      if (btnAssistantDashboard == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.goLiveBtn;
      Button goLiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (goLiveBtn == null) {
        break missingId;
      }

      id = R.id.group_edit_name;
      ConstraintLayout groupEditName = ViewBindings.findChildViewById(rootView, id);
      if (groupEditName == null) {
        break missingId;
      }

      id = R.id.preview_image_overlay;
      Button previewImageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (previewImageOverlay == null) {
        break missingId;
      }

      id = R.id.previewProduct;
      Button previewProduct = ViewBindings.findChildViewById(rootView, id);
      if (previewProduct == null) {
        break missingId;
      }

      id = R.id.tip;
      View tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }
      // The included layout is bound right after its lookup succeeds and before
      // tv_livestream_indicator is checked. Any failure inside
      // LayoutConnectionAndBatteryBinding.bind therefore surfaces ahead of the remaining lookups.
      LayoutConnectionAndBatteryBinding binding_tip = LayoutConnectionAndBatteryBinding.bind(tip);

      id = R.id.tv_livestream_indicator;
      TextView tvLivestreamIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvLivestreamIndicator == null) {
        break missingId;
      }

      id = R.id.tv_name_title;
      TextView tvNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentPremiumConfigAndControlBinding((LinearLayout) rootView, btEditName,
          btnAssistantDashboard, cancelBtn, goLiveBtn, groupEditName, previewImageOverlay,
          previewProduct, binding_tip, tvLivestreamIndicator, tvNameTitle, tvUsername);
    }
    // For example, if goLiveBtn is absent while the three views before it exist, id still holds
    // R.id.goLiveBtn. The message then ends in :id/goLiveBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
