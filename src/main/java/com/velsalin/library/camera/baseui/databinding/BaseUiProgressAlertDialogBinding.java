/*
 * Inflates base_ui_progress_alert_dialog and binds four children by id: aniSuccess, progress,
 * tvContent and tvProgress, in that order. bind returns a binding only when all four are found.
 * Otherwise it throws NullPointerException naming the resource of the first missing id, so later
 * checks in that order are never reached.
 */
package com.velsalin.library.camera.baseui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.velsalin.library.camera.baseui.R;

/**
 * View binding for base_ui_progress_alert_dialog: a LinearLayout root holding tvContent, progress,
 * tvProgress and the success animation aniSuccess.
 */
public final class BaseUiProgressAlertDialogBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * A LottieAnimationView, so inflating this layout needs the Lottie library on the classpath.
     */
    public final LottieAnimationView aniSuccess;
    public final ProgressBar progress;
    public final TextView tvContent;
    public final TextView tvProgress;

    private BaseUiProgressAlertDialogBinding(LinearLayout linearLayout, LottieAnimationView lottieAnimationView, ProgressBar progressBar, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.aniSuccess = lottieAnimationView;
        this.progress = progressBar;
        this.tvContent = textView;
        this.tvProgress = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static BaseUiProgressAlertDialogBinding inflate(LayoutInflater layoutInflater) {
        // With no parent and no attaching, the caller must place the root itself, for example as a
        // dialog's view.
        return inflate(layoutInflater, null, false);
    }

    public static BaseUiProgressAlertDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Always inflated detached. When attachToParent is true, the root is added afterwards, so
        // the returned binding still wraps the layout's own root.
        View inflate = layoutInflater.inflate(R.layout.base_ui_progress_alert_dialog, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static BaseUiProgressAlertDialogBinding bind(View view) {
        // i tracks the id under lookup. If tvContent is missing, for example, i equals
        // R.id.tvContent when the exception message is built.
        int i = R.id.aniSuccess;
        LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(view, i);
        if (lottieAnimationView != null) {
            i = R.id.progress;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, i);
            if (progressBar != null) {
                i = R.id.tvContent;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = R.id.tvProgress;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView2 != null) {
                        // The two TextViews are passed in lookup order, tvContent first and then
                        // tvProgress, matching the constructor's parameters.
                        return new BaseUiProgressAlertDialogBinding((LinearLayout) view, lottieAnimationView, progressBar, textView, textView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
