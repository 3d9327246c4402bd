/*
 * Abstract binding for the fragment_capture layout. It holds a final, non-null reference to each
 * of the layout's id'd views and one bindable CaptureViewModel. Every inflate and bind overload
 * passes R.layout.fragment_capture to ViewDataBinding, and the registered mapper returns the
 * concrete subclass. That subclass supplies each view to the constructor and implements
 * setCaptureViewModel, storing the model in mCaptureViewModel. The overloads without a component
 * use DataBindingUtil's default component.
 */
package com.velsalin.library.videocreation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velsalin.camera.baseui.livestream.views.CaptureButton;
import com.velsalin.library.videocreation.R;
import com.velsalin.library.videocreation.activity.capture.CaptureViewModel;

public abstract class FragmentCaptureBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout cameraKitFrame;

  @NonNull
  public final LinearLayout cameraPermissionGroup;

  @NonNull
  public final CheckBox cameraRadio;

  /**
   * CaptureButton comes from the camera baseui module rather than the Android framework.
   */
  @NonNull
  public final CaptureButton captureButton;

  @NonNull
  public final ImageView closePermissionLayout;

  @NonNull
  public final ImageView deleteBtn;

  /**
   * A RadioGroup lets at most one of its radio button children be checked at a time.
   */
  @NonNull
  public final RadioGroup externalStoragePermissionGroup;

  @NonNull
  public final AppCompatRadioButton externalStorageRadio;

  @NonNull
  public final ImageView flipCamera;

  /**
   * A ConstraintLayout Group sets visibility and elevation together on every view it references.
   */
  @NonNull
  public final Group groupBusiness;

  /**
   * Guidelines are invisible anchors that other views in the ConstraintLayout are positioned
   * against.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView imgYourContent;

  @NonNull
  public final LinearLayout layoutYourContent;

  @NonNull
  public final ImageView leftTopImage;

  @NonNull
  public final TextView liveStreamBtn;

  @NonNull
  public final ImageView liveStreamIco;

  @NonNull
  public final LinearLayout liveStreamLayout;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final LinearLayout microphonePermissionGroup;

  @NonNull
  public final CheckBox microphoneRadio;

  @NonNull
  public final TextView nextBtn;

  @NonNull
  public final ImageView nextIco;

  @NonNull
  public final ConstraintLayout permissionLayout;

  /**
   * PreviewView is the CameraX view that shows a camera's preview stream.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ConstraintLayout recordingNextLayout;

  @NonNull
  public final TextView requestPermissionTitle;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvBusiness;

  @NonNull
  public final TextView tvChannel;

  @NonNull
  public final ImageView uploadVideo;

  @Bindable
  protected CaptureViewModel mCaptureViewModel;

  /**
   * The parameters follow the field order, and each view is stored as given; _localFieldCount goes
   * to ViewDataBinding, which sizes its observer slots from it.
   */
  protected FragmentCaptureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout cameraKitFrame, LinearLayout cameraPermissionGroup, CheckBox cameraRadio,
      CaptureButton captureButton, ImageView closePermissionLayout, ImageView deleteBtn,
      RadioGroup externalStoragePermissionGroup, AppCompatRadioButton externalStorageRadio,
      ImageView flipCamera, Group groupBusiness, Guideline guidelineEnd, Guideline guidelineStart,
      Guideline guidelineTop, ImageView imgYourContent, LinearLayout layoutYourContent,
      ImageView leftTopImage, TextView liveStreamBtn, ImageView liveStreamIco,
      LinearLayout liveStreamLayout, ConstraintLayout mainLayout,
      LinearLayout microphonePermissionGroup, CheckBox microphoneRadio, TextView nextBtn,
      ImageView nextIco, ConstraintLayout permissionLayout, PreviewView previewView,
      ConstraintLayout recordingNextLayout, TextView requestPermissionTitle,
      ConstraintLayout rootLayout, TextView tvBusiness, TextView tvChannel, ImageView uploadVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraKitFrame = cameraKitFrame;
    this.cameraPermissionGroup = cameraPermissionGroup;
    this.cameraRadio = cameraRadio;
    this.captureButton = captureButton;
    this.closePermissionLayout = closePermissionLayout;
    this.deleteBtn = deleteBtn;
    this.externalStoragePermissionGroup = externalStoragePermissionGroup;
    this.externalStorageRadio = externalStorageRadio;
    this.flipCamera = flipCamera;
    this.groupBusiness = groupBusiness;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.imgYourContent = imgYourContent;
    this.layoutYourContent = layoutYourContent;
    this.leftTopImage = leftTopImage;
    this.liveStreamBtn = liveStreamBtn;
    this.liveStreamIco = liveStreamIco;
    this.liveStreamLayout = liveStreamLayout;
    this.mainLayout = mainLayout;
    this.microphonePermissionGroup = microphonePermissionGroup;
    this.microphoneRadio = microphoneRadio;
    this.nextBtn = nextBtn;
    this.nextIco = nextIco;
    this.permissionLayout = permissionLayout;
    this.previewView = previewView;
    this.recordingNextLayout = recordingNextLayout;
    this.requestPermissionTitle = requestPermissionTitle;
    this.rootLayout = rootLayout;
    this.tvBusiness = tvBusiness;
    this.tvChannel = tvChannel;
    this.uploadVideo = uploadVideo;
  }

  /**
   * The concrete subclass implements this and decides how a new model updates the views.
   */
  public abstract void setCaptureViewModel(@Nullable CaptureViewModel captureViewModel);

  @Nullable
  public CaptureViewModel getCaptureViewModel() {
    return mCaptureViewModel;
  }

  @NonNull
  public static FragmentCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component lets a DataBindingComponent's binding adapters apply without the
    // caller passing one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static FragmentCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentCaptureBinding>inflateInternal(inflater, R.layout.fragment_capture, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static FragmentCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give a detached view without parent layout parameters.
    return ViewDataBinding.<FragmentCaptureBinding>inflateInternal(inflater, R.layout.fragment_capture, null, false, component);
  }

  public static FragmentCaptureBinding bind(@NonNull View view) {
    // Binds a view that is already inflated instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static FragmentCaptureBinding bind(@NonNull View view, @Nullable Object component) {
    // Through DataBinderMapperImpl, a view whose tag is not layout/fragment_capture_0 throws
    // IllegalArgumentException, and a null tag throws RuntimeException.
    return (FragmentCaptureBinding)bind(component, view, R.layout.fragment_capture);
  }
}
