/*
 * Wraps the core_item_debug layout, whose root is a single TextView, in a ViewBinding. Both
 * inflate overloads build the view and hand it to bind, which exposes that root both through
 * getRoot and as text1.
 */
package com.zendevia.oto.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.oto.common.R;

@SuppressWarnings("all")
public final class CoreItemDebugBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private CoreItemDebugBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false and added afterwards, so bind always gets the
    // inflated root rather than the parent. Passing attachToParent true with a null parent fails
    // at addView.
    final View view = inflater.inflate(R.layout.core_item_debug, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static CoreItemDebugBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 and rootView are the same object because the layout root is the TextView itself. A
    // root of any other type fails here with a ClassCastException.
    TextView text1 = (TextView) rootView;

    return new CoreItemDebugBinding((TextView) rootView, text1);
  }
}
