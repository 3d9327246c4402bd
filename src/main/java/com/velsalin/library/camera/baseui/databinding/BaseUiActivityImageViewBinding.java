/*
 * Inflates base_ui_activity_image_view and binds its three children by id. inflate always inflates
 * detached and adds the root itself if asked, then bind looks up iv, pbCover and toolbar in that
 * order. The first child not found ends the lookup and throws NullPointerException naming that
 * id's resource, so a layout missing one of them fails at binding time.
 */
package com.velsalin.library.camera.baseui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.camera.baseui.R;

/**
 * View binding for base_ui_activity_image_view: a LinearLayout root holding toolbar, iv and pbCover.
 */
public final class BaseUiActivityImageViewBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView iv;
    public final ProgressBar pbCover;
    public final Toolbar toolbar;

    private BaseUiActivityImageViewBinding(LinearLayout linearLayout, ImageView imageView, ProgressBar progressBar, Toolbar toolbar) {
        this.rootView = linearLayout;
        this.iv = imageView;
        this.pbCover = progressBar;
        this.toolbar = toolbar;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static BaseUiActivityImageViewBinding inflate(LayoutInflater layoutInflater) {
        // The parent is null and attachToParent is false, so the root gets no layout params from a
        // parent.
        return inflate(layoutInflater, null, false);
    }

    public static BaseUiActivityImageViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // This passes false even when attaching, so inflate returns the layout's own root rather
        // than the parent, which bind needs to cast to LinearLayout.
        View inflate = layoutInflater.inflate(R.layout.base_ui_activity_image_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static BaseUiActivityImageViewBinding bind(View view) {
        // i always holds the id currently being looked up, so the exception below names the first
        // missing view.
        int i = R.id.iv;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.pbCover;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, i);
            if (progressBar != null) {
                i = R.id.toolbar;
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, i);
                if (toolbar != null) {
                    // The cast assumes the root is a LinearLayout; any other root type throws
                    // ClassCastException here.
                    return new BaseUiActivityImageViewBinding((LinearLayout) view, imageView, progressBar, toolbar);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
