/*
 * Declares the typed views and bindable view model of fragment_qrcode_invalid_state and the
 * factory methods that create a concrete binding for it. Each inflate and bind overload passes
 * through to ViewDataBinding with the layout id, using DataBindingUtil's default component when
 * none is given; the concrete subclass supplies setQrCodeViewModel.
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
 * Data-binding base for the included layout that FragmentQrcodeBindingImpl shows in the INVALID state: the
 * view model's error text and the button that goes back to scanning.
 */
public abstract class FragmentQrcodeInvalidStateBinding extends ViewDataBinding {

  @NonNull
  public final Button btnInvalid;

  @NonNull
  public final TextView invalidMsg;

  @NonNull
  public final TextView invalidTitle;

  /**
   * Read by getQrCodeViewModel and written by the subclass's setter; null until a view model is
   * set.
   */
  @Bindable
  protected QrCodeViewModel mQrCodeViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
   */
  protected FragmentQrcodeInvalidStateBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnInvalid, TextView invalidMsg, TextView invalidTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnInvalid = btnInvalid;
    this.invalidMsg = invalidMsg;
    this.invalidTitle = invalidTitle;
  }

  @Nullable
  public QrCodeViewModel getQrCodeViewModel() {
    return mQrCodeViewModel;
  }

  public abstract void setQrCodeViewModel(@Nullable QrCodeViewModel qrCodeViewModel);

  @NonNull
  public static FragmentQrcodeInvalidStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQrcodeInvalidStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and creation of the concrete binding are both left to ViewDataBinding, keyed by
    // this layout id.
    return ViewDataBinding.<FragmentQrcodeInvalidStateBinding>inflateInternal(inflater, R.layout.fragment_qrcode_invalid_state, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentQrcodeInvalidStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQrcodeInvalidStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path with no parent and no attach, so the returned root is detached.
    return ViewDataBinding.<FragmentQrcodeInvalidStateBinding>inflateInternal(inflater, R.layout.fragment_qrcode_invalid_state, null, false, component);
  }

  @NonNull
  public static FragmentQrcodeInvalidStateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQrcodeInvalidStateBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the cast throws ClassCastException if the binding found for
    // the view is not of this type.
    return (FragmentQrcodeInvalidStateBinding)bind(component, view, R.layout.fragment_qrcode_invalid_state);
  }
}
