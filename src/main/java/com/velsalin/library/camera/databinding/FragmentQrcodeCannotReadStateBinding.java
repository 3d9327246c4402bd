/*
 * Declares the typed binding for the cannot-read state of the QR code screen. The QR screen
 * binding holds it as an include and shows its root for the NETWORK_ERROR status. It exposes the
 * button, two guidelines, title, message and icon as view fields, plus one bindable
 * QrCodeViewModel variable whose setter the concrete subclass implements. The parent binding calls
 * that setter whenever its own view model changes. Inflation and binding go through
 * ViewDataBinding with R.layout.fragment_qrcode_cannot_read_state.
 */
package com.velsalin.library.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velsalin.library.camera.R;
import com.velsalin.library.camera.activity.home.qrcode.QrCodeViewModel;

public abstract class FragmentQrcodeCannotReadStateBinding extends ViewDataBinding {

  /**
   * Plain view references that the constructor sets once; unlike the parent screen's includes,
   * none of them is a nested binding.
   */
  @NonNull
  public final Button btnCannotRead;

  @NonNull
  public final Guideline cannotReadGuideEnd;

  @NonNull
  public final Guideline cannotReadGuideStart;

  @NonNull
  public final TextView cannotReadMsg;

  @NonNull
  public final TextView cannotReadTitle;

  @NonNull
  public final ImageView icoCannotRead;

  /**
   * Backing field for the view model variable. The getter reads it directly, so it returns
   * whatever value the subclass setter last stored.
   */
  @Bindable
  protected QrCodeViewModel mQrCodeViewModel;

  protected FragmentQrcodeCannotReadStateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnCannotRead, Guideline cannotReadGuideEnd,
      Guideline cannotReadGuideStart, TextView cannotReadMsg, TextView cannotReadTitle,
      ImageView icoCannotRead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCannotRead = btnCannotRead;
    this.cannotReadGuideEnd = cannotReadGuideEnd;
    this.cannotReadGuideStart = cannotReadGuideStart;
    this.cannotReadMsg = cannotReadMsg;
    this.cannotReadTitle = cannotReadTitle;
    this.icoCannotRead = icoCannotRead;
  }

  @Nullable
  public QrCodeViewModel getQrCodeViewModel() {
    return mQrCodeViewModel;
  }

  public abstract void setQrCodeViewModel(@Nullable QrCodeViewModel qrCodeViewModel);

  @NonNull
  public static FragmentQrcodeCannotReadStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The inflater handles attaching here: with attachToRoot true, the inflated tree is added to
    // root during inflation, so root must be non-null in that case.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQrcodeCannotReadStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentQrcodeCannotReadStateBinding>inflateInternal(inflater, R.layout.fragment_qrcode_cannot_read_state, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentQrcodeCannotReadStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses DataBindingUtil's default component and does not attach the inflated tree to any
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQrcodeCannotReadStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentQrcodeCannotReadStateBinding>inflateInternal(inflater, R.layout.fragment_qrcode_cannot_read_state, null, false, component);
  }

  @NonNull
  public static FragmentQrcodeCannotReadStateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQrcodeCannotReadStateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns the concrete binding that the library creates for this layout, cast to the abstract
    // type.
    return (FragmentQrcodeCannotReadStateBinding)bind(component, view, R.layout.fragment_qrcode_cannot_read_state);
  }
}
