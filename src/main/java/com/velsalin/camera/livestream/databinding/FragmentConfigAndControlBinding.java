/*
 * Binds the fragment_config_and_control layout, whose root is a LinearLayout, to buttons, images
 * and a nested binding for the included tip layout. inflate creates the view tree and passes it to
 * bind, which looks up each ID in order and throws, naming the first absent one. The tip child is
 * further handed to LayoutConnectionAndBatteryBinding.bind, so its inner views are reached through
 * that object.
 */
package com.velsalin.camera.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.camera.livestream.R;

public final class FragmentConfigAndControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAssistantDashboard;

  /**
   * Named like a button but declared as TextView; any TextView subclass in the layout, including
   * Button, satisfies the cast.
   */
  @NonNull
  public final TextView btnConfig;

  @NonNull
  public final Button goLiveBtn;

  @NonNull
  public final ImageView imEnd;

  @NonNull
  public final ImageView imLoading;

  @NonNull
  public final Button previewImageOverlay;

  @NonNull
  public final Button previewProduct;

  /**
   * Holds a binding object rather than a View: the included layout's root is wrapped so callers
   * reach its children through tip's own fields.
   */
  @NonNull
  public final LayoutConnectionAndBatteryBinding tip;

  private FragmentConfigAndControlBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAssistantDashboard, @NonNull TextView btnConfig,
      @NonNull Button goLiveBtn, @NonNull ImageView imEnd, @NonNull ImageView imLoading,
      @NonNull Button previewImageOverlay, @NonNull Button previewProduct,
      @NonNull LayoutConnectionAndBatteryBinding tip) {
    this.rootView = rootView;
    this.btnAssistantDashboard = btnAssistantDashboard;
    this.btnConfig = btnConfig;
    this.goLiveBtn = goLiveBtn;
    this.imEnd = imEnd;
    this.imLoading = imLoading;
    this.previewImageOverlay = previewImageOverlay;
    this.previewProduct = previewProduct;
    this.tip = tip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigAndControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigAndControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the layout root itself is returned, with a non-null parent
    // only lending layout parameters; attaching happens by hand when asked, which needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_config_and_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigAndControlBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.btn_assistant_dashboard;
      Button btnAssistantDashboard = ViewBindings.findChildViewById(rootView, id);
      if (btnAssistantDashboard == null) {
        break missingId;
      }

      id = R.id.btn_config;
      TextView btnConfig = ViewBindings.findChildViewById(rootView, id);
      if (btnConfig == null) {
        break missingId;
      }

      id = R.id.goLiveBtn;
      Button goLiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (goLiveBtn == null) {
        break missingId;
      }

      id = R.id.im_end;
      ImageView imEnd = ViewBindings.findChildViewById(rootView, id);
      if (imEnd == null) {
        break missingId;
      }

      id = R.id.im_loading;
      ImageView imLoading = ViewBindings.findChildViewById(rootView, id);
      if (imLoading == null) {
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

      // The include is first found as a plain View under the tip ID and checked for null like the
      // others, then wrapped.
      id = R.id.tip;
      View tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }
      // Wrapping comes after the null check, so LayoutConnectionAndBatteryBinding.bind always
      // receives an existing view.
      LayoutConnectionAndBatteryBinding binding_tip = LayoutConnectionAndBatteryBinding.bind(tip);

      // Cast to LinearLayout: a root of another type throws ClassCastException here, after every
      // child was found.
      return new FragmentConfigAndControlBinding((LinearLayout) rootView, btnAssistantDashboard,
          btnConfig, goLiveBtn, imEnd, imLoading, previewImageOverlay, previewProduct, binding_tip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
