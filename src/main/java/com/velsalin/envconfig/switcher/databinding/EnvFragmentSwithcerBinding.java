/*
 * Gives typed access to the env_fragment_swithcer layout, whose ConstraintLayout root holds a
 * single RecyclerView, rv. inflate creates the view tree and passes it to bind. bind returns a
 * binding only if rv is found beneath the root, and otherwise throws NullPointerException with
 * rv's resource name.
 */
package com.velsalin.envconfig.switcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.envconfig.switcher.R;

public final class EnvFragmentSwithcerBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final RecyclerView rv;

    private EnvFragmentSwithcerBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView) {
        this.rootView = constraintLayout;
        this.rv = recyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * With no parent, the root is not attached and gets no layout params from a container.
     */
    public static EnvFragmentSwithcerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static EnvFragmentSwithcerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Attaching happens after inflation, so a true attachToParent needs a non-null parent.
        View inflate = layoutInflater.inflate(R.layout.env_fragment_swithcer, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static EnvFragmentSwithcerBinding bind(View view) {
        // The search covers only the root's descendants, so the root passed in must be the
        // layout's root and not rv itself.
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rv);
        if (recyclerView != null) {
            // The root is cast only once rv is found, so a root that is not a ConstraintLayout
            // throws ClassCastException.
            return new EnvFragmentSwithcerBinding((ConstraintLayout) view, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.rv)));
    }
}
