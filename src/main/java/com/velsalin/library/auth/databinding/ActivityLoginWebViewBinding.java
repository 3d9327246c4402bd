/*
 * Gives typed access to the activity_login_web_view layout: a RelativeLayout root holding a
 * TextView, an ImageView, a LinearLayout and a WebView. inflate creates the view tree and
 * delegates to bind. bind looks up appName, back, titleLayout and webview in that order and stops
 * at the first one absent, throwing NullPointerException with its resource name. The private
 * constructor is reached only after all four lookups succeed, so every public field of a returned
 * binding is non-null.
 */
package com.velsalin.library.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.auth.R;

public final class ActivityLoginWebViewBinding implements ViewBinding {
    public final TextView appName;
    public final ImageView back;
    private final RelativeLayout rootView;
    public final LinearLayout titleLayout;
    public final WebView webview;

    private ActivityLoginWebViewBinding(RelativeLayout relativeLayout, TextView textView, ImageView imageView, LinearLayout linearLayout, WebView webView) {
        this.rootView = relativeLayout;
        this.appName = textView;
        this.back = imageView;
        this.titleLayout = linearLayout;
        this.webview = webView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * This overload has no parent, so the root stays unattached and gets no layout params from a
     * container.
     */
    public static ActivityLoginWebViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityLoginWebViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated unattached so the parent supplies layout params; attaching only happens when attachToParent
        // is true, which then needs a non-null parent.
        View inflate = layoutInflater.inflate(R.layout.activity_login_web_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * The view passed in must be the RelativeLayout root, since lookups search only beneath it.
     */
    public static ActivityLoginWebViewBinding bind(View view) {
        String str;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.appName);
        if (textView != null) {
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.back);
            if (imageView != null) {
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.titleLayout);
                if (linearLayout != null) {
                    WebView webView = (WebView) ViewBindings.findChildViewById(view, R.id.webview);
                    if (webView != null) {
                        // The RelativeLayout cast happens only after all four children are found,
                        // so a root of the wrong type surfaces as ClassCastException.
                        return new ActivityLoginWebViewBinding((RelativeLayout) view, textView, imageView, linearLayout, webView);
                    }
                    str = view.getResources().getResourceName(R.id.webview);
                } else {
                    str = view.getResources().getResourceName(R.id.titleLayout);
                }
            } else {
                str = view.getResources().getResourceName(R.id.back);
            }
        } else {
            str = view.getResources().getResourceName(R.id.appName);
        }
        // Because the checks are nested, only one name is ever reported. For example, if appName
        // and back are found but titleLayout is not, the message names titleLayout even when
        // webview is also missing.
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
