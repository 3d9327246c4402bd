/*
 * Inflates base_ui_activity_web_view and binds pb, toolbar and webView by id, in that order. Both
 * inflate overloads end in bind, which either returns a binding holding all three views and the
 * LinearLayout root, or throws NullPointerException naming the first id it could not find.
 */
package com.velsalin.library.camera.baseui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.camera.baseui.R;

/**
 * View binding for base_ui_activity_web_view: a LinearLayout root holding toolbar, pb and webView.
 */
public final class BaseUiActivityWebViewBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ProgressBar pb;
    public final Toolbar toolbar;
    public final WebView webView;

    private BaseUiActivityWebViewBinding(LinearLayout linearLayout, ProgressBar progressBar, Toolbar toolbar, WebView webView) {
        this.rootView = linearLayout;
        this.pb = progressBar;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static BaseUiActivityWebViewBinding inflate(LayoutInflater layoutInflater) {
        // There is no parent, so the root is inflated without layout params from one.
        return inflate(layoutInflater, null, false);
    }

    public static BaseUiActivityWebViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating detached, then calling addView, keeps the returned view as the layout root
        // whether or not it is attached. attachToParent true needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.base_ui_activity_web_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static BaseUiActivityWebViewBinding bind(View view) {
        // i is updated before each lookup, so when a lookup fails it still holds the id that was
        // missing.
        int i = R.id.pb;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, i);
        if (progressBar != null) {
            i = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, i);
            if (toolbar != null) {
                i = R.id.webView;
                WebView webView = (WebView) ViewBindings.findChildViewById(view, i);
                if (webView != null) {
                    // The root itself is cast to LinearLayout, so a different root type fails here
                    // with ClassCastException.
                    return new BaseUiActivityWebViewBinding((LinearLayout) view, progressBar, toolbar, webView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
