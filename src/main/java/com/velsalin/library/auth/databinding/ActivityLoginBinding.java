/*
 * Gives typed access to the activity_login layout: a ConstraintLayout root holding a
 * MaterialButton, two Guidelines and an ImageView. inflate builds the view tree and hands it to
 * bind. bind looks up fwLogin, guidelineBottom, guidelineTop and ivLogo in that order, and throws
 * NullPointerException naming the first one missing. The root view fills two fields, login and the
 * private rootView, so both always refer to the same object.
 */
package com.velsalin.library.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.velsalin.library.auth.R;

public final class ActivityLoginBinding implements ViewBinding {
    public final MaterialButton fwLogin;
    public final Guideline guidelineBottom;
    public final Guideline guidelineTop;
    public final ImageView ivLogo;
    /**
     * bind passes the root view here, so login is the same object getRoot returns.
     */
    public final ConstraintLayout login;
    private final ConstraintLayout rootView;

    private ActivityLoginBinding(ConstraintLayout constraintLayout, MaterialButton materialButton, Guideline guideline, Guideline guideline2, ImageView imageView, ConstraintLayout constraintLayout2) {
        this.rootView = constraintLayout;
        this.fwLogin = materialButton;
        this.guidelineBottom = guideline;
        this.guidelineTop = guideline2;
        this.ivLogo = imageView;
        this.login = constraintLayout2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Without a parent, the root is neither attached nor given a container's layout params.
     */
    public static ActivityLoginBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityLoginBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated without attaching so layout params come from the parent; a true attachToParent needs a
        // non-null parent.
        View inflate = layoutInflater.inflate(R.layout.activity_login, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Only the root's descendants are searched, so the view passed in must be the layout's root
     * ConstraintLayout.
     */
    public static ActivityLoginBinding bind(View view) {
        String str;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.fwLogin);
        if (materialButton != null) {
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, R.id.guidelineBottom);
            if (guideline != null) {
                Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(view, R.id.guidelineTop);
                if (guideline2 != null) {
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.ivLogo);
                    if (imageView != null) {
                        // The cast runs only after all four children are found, so a root of the
                        // wrong type throws ClassCastException instead of the missing-view error.
                        ConstraintLayout constraintLayout = (ConstraintLayout) view;
                        // The same constraintLayout goes in twice, once as rootView and once as
                        // login.
                        return new ActivityLoginBinding(constraintLayout, materialButton, guideline, guideline2, imageView, constraintLayout);
                    }
                    str = view.getResources().getResourceName(R.id.ivLogo);
                } else {
                    str = view.getResources().getResourceName(R.id.guidelineTop);
                }
            } else {
                str = view.getResources().getResourceName(R.id.guidelineBottom);
            }
        } else {
            str = view.getResources().getResourceName(R.id.fwLogin);
        }
        // str names only the first absent view. For example, if fwLogin is present but both
        // guidelines are missing, the message reports guidelineBottom alone.
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
