/*
 * Declares the typed binding for the QR code screen on top of the data binding ViewDataBinding
 * base. It exposes the preview, placeholder, progress bar and close button as view fields, and the
 * three included state layouts as bindings of their own. It keeps two bindable variables, the
 * screen status and the QrCodeViewModel, whose setters the concrete subclass implements. Every
 * static inflate and bind overload goes through ViewDataBinding with R.layout.fragment_qrcode, so
 * the object returned is the concrete binding the library creates for that layout.
 */
package com.velsalin.library.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velsalin.camera.baseui.livestream.bean.QRcodeScreenStatus;
import com.velsalin.library.camera.R;
import com.velsalin.library.camera.activity.home.qrcode.QrCodeViewModel;

public abstract class FragmentQrcodeBinding extends ViewDataBinding {

  /**
   * These nested bindings for the included layouts are full bindings with their own variables, not
   * plain views; call getRoot on one to reach its view.
   */
  @NonNull
  public final FragmentQrcodeCannotReadStateBinding cannotReadQRCodeLayout;

  @NonNull
  public final FragmentQrcodeInvalidStateBinding invalidQRCodeLayout;

  @NonNull
  public final FragmentQrcodeNormalStateBinding normalQRCodeLayout;

  @NonNull
  public final FrameLayout placeHolder;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final ImageView qrCloseBtn;

  /**
   * Backing fields for the bindable variables. Subclasses write them in their setters, and the
   * getters below read them back unchanged.
   */
  @Bindable
  protected QRcodeScreenStatus mQrCodeState;

  @Bindable
  protected QrCodeViewModel mQrCodeViewModel;

  protected FragmentQrcodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentQrcodeCannotReadStateBinding cannotReadQRCodeLayout,
      FragmentQrcodeInvalidStateBinding invalidQRCodeLayout,
      FragmentQrcodeNormalStateBinding normalQRCodeLayout, FrameLayout placeHolder,
      PreviewView previewView, ProgressBar progressbar, ImageView qrCloseBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cannotReadQRCodeLayout = cannotReadQRCodeLayout;
    this.invalidQRCodeLayout = invalidQRCodeLayout;
    this.normalQRCodeLayout = normalQRCodeLayout;
    this.placeHolder = placeHolder;
    this.previewView = previewView;
    this.progressbar = progressbar;
    this.qrCloseBtn = qrCloseBtn;
  }

  public abstract void setQrCodeState(@Nullable QRcodeScreenStatus qrCodeState);

  @Nullable
  public QrCodeViewModel getQrCodeViewModel() {
    return mQrCodeViewModel;
  }

  public abstract void setQrCodeViewModel(@Nullable QrCodeViewModel qrCodeViewModel);

  @Nullable
  public QRcodeScreenStatus getQrCodeState() {
    return mQrCodeState;
  }

  @NonNull
  public static FragmentQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which stays null unless one has been set for the
    // whole app.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentQrcodeBinding>inflateInternal(inflater, R.layout.fragment_qrcode, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentQrcodeBinding>inflateInternal(inflater, R.layout.fragment_qrcode, null, false, component);
  }

  @NonNull
  public static FragmentQrcodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQrcodeBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the data binding library, which resolves the concrete binding from the layout
    // id. The result is cast to this abstract type.
    return (FragmentQrcodeBinding)bind(component, view, R.layout.fragment_qrcode);
  }
}
