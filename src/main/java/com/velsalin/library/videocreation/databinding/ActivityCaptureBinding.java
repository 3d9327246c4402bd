/*
 * Abstract binding for the activity_capture layout that exposes its two ConstraintLayout views as
 * fields. Every inflate and bind overload ends in ViewDataBinding with R.layout.activity_capture,
 * and the registered mapper picks the concrete subclass. The overloads without a component pass
 * DataBindingUtil's default component.
 */
package com.velsalin.library.videocreation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velsalin.library.videocreation.R;

public abstract class ActivityCaptureBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout captureRoot;

  @NonNull
  public final ConstraintLayout fragmentContainer;

  /**
   * The subclass resolves both views before calling this; _localFieldCount is passed on to
   * ViewDataBinding unchanged.
   */
  protected ActivityCaptureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout captureRoot, ConstraintLayout fragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.captureRoot = captureRoot;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityCaptureBinding>inflateInternal(inflater, R.layout.activity_capture, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and false, so the returned view is detached and has no parent layout
    // parameters.
    return ViewDataBinding.<ActivityCaptureBinding>inflateInternal(inflater, R.layout.activity_capture, null, false, component);
  }

  public static ActivityCaptureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ActivityCaptureBinding bind(@NonNull View view, @Nullable Object component) {
    // Through DataBinderMapperImpl, a view whose tag is not layout/activity_capture_0 throws
    // IllegalArgumentException, and a null tag throws RuntimeException.
    return (ActivityCaptureBinding)bind(component, view, R.layout.activity_capture);
  }
}
