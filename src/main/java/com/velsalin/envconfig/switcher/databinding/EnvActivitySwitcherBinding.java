/*
 * Gives typed access to the env_activity_switcher layout: a CoordinatorLayout root with a
 * ConstraintLayout named container and a MaterialToolbar. inflate builds the view tree and
 * delegates to bind. bind checks container first and then toolbar, and throws NullPointerException
 * naming the first one missing. Only bind reaches the private constructor, so both public fields
 * are set on any binding returned.
 */
package com.velsalin.envconfig.switcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.velsalin.envconfig.switcher.R;

public final class EnvActivitySwitcherBinding implements ViewBinding {
    public final ConstraintLayout container;
    private final CoordinatorLayout rootView;
    public final MaterialToolbar toolbar;

    private EnvActivitySwitcherBinding(CoordinatorLayout coordinatorLayout, ConstraintLayout constraintLayout, MaterialToolbar materialToolbar) {
        this.rootView = coordinatorLayout;
        this.container = constraintLayout;
        this.toolbar = materialToolbar;
    }

    @Override // androidx.viewbinding.ViewBinding
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    /**
     * This overload uses no parent, so the root is neither attached nor given a container's layout
     * params.
     */
    public static EnvActivitySwitcherBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static EnvActivitySwitcherBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated without attaching so layout params come from the parent; a true attachToParent with a null
        // parent fails at addView.
        View inflate = layoutInflater.inflate(R.layout.env_activity_switcher, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * The lookup order decides which ID the error names: if both views are absent, only container
     * is reported.
     */
    public static EnvActivitySwitcherBinding bind(View view) {
        String str;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.container);
        if (constraintLayout != null) {
            MaterialToolbar materialToolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
            if (materialToolbar != null) {
                // The cast to CoordinatorLayout runs last, so a root of the wrong type fails with
                // ClassCastException after both children are found.
                return new EnvActivitySwitcherBinding((CoordinatorLayout) view, constraintLayout, materialToolbar);
            }
            str = view.getResources().getResourceName(R.id.toolbar);
        } else {
            str = view.getResources().getResourceName(R.id.container);
        }
        // The message carries a resource name of the form package:id/toolbar, not the raw integer
        // ID.
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
