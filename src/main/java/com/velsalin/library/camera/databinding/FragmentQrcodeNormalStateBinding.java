/*
 * Declares the two views and the view-model variable of the normal-state layout, with static
 * factories for getting a binding. The constructor takes the views that the subclass found by
 * index and keeps them as public fields. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with fragment_qrcode_normal_state; they differ only in parent,
 * attaching and binding component. The bind overloads wrap a view that is already inflated.
 */
package com.velsalin.library.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velsalin.library.camera.R;
import com.velsalin.library.camera.activity.home.qrcode.QrCodeViewModel;

/**
 * Data-binding base for the included layout that FragmentQrcodeBindingImpl shows in the NORMAL state: the scan
 * hint and the button that reads a QR code from a picked photo.
 */
public abstract class FragmentQrcodeNormalStateBinding extends ViewDataBinding {

  @NonNull
  public final TextView qrCodeHint;

  @NonNull
  public final Button readQrCode;

  /**
   * Returned by getQrCodeViewModel; set through the subclass's setQrCodeViewModel and null until
   * then.
   */
  @Bindable
  protected QrCodeViewModel mQrCodeViewModel;

  /**
   * _localFieldCount is the number of observed slots the subclass tracks.
   */
  protected FragmentQrcodeNormalStateBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView qrCodeHint, Button readQrCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.qrCodeHint = qrCodeHint;
    this.readQrCode = readQrCode;
  }

  @Nullable
  public QrCodeViewModel getQrCodeViewModel() {
    return mQrCodeViewModel;
  }

  public abstract void setQrCodeViewModel(@Nullable QrCodeViewModel qrCodeViewModel);

  @NonNull
  public static FragmentQrcodeNormalStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQrcodeNormalStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates into root, attaching only when attachToRoot is true, and returns the binding
    // created for the layout.
    return ViewDataBinding.<FragmentQrcodeNormalStateBinding>inflateInternal(inflater, R.layout.fragment_qrcode_normal_state, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentQrcodeNormalStateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the layout root's own layout params are not resolved against a container, and the
    // view is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQrcodeNormalStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentQrcodeNormalStateBinding>inflateInternal(inflater, R.layout.fragment_qrcode_normal_state, null, false, component);
  }

  @NonNull
  public static FragmentQrcodeNormalStateBinding bind(@NonNull View view) {
    // The view must be the root of a fragment_qrcode_normal_state layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQrcodeNormalStateBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentQrcodeNormalStateBinding)bind(component, view, R.layout.fragment_qrcode_normal_state);
  }
}
