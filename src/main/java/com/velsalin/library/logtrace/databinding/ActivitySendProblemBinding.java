/*
 * inflate builds activity_send_problem without attaching it, optionally adds it to the parent, and
 * hands the root to bind. bind finds btnSend and toolbar below that root and wraps the three views
 * together. A missing child ends binding with a NullPointerException that names its resource.
 */
package com.velsalin.library.logtrace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.library.logtrace.R;

/**
 * View binding for activity_send_problem: a LinearLayout root holding toolbar and btnSend.
 */
public final class ActivitySendProblemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button btnSend;
    public final Toolbar toolbar;

    private ActivitySendProblemBinding(LinearLayout linearLayout, Button button, Toolbar toolbar) {
        this.rootView = linearLayout;
        this.btnSend = button;
        this.toolbar = toolbar;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySendProblemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivitySendProblemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating unattached and adding by hand keeps the returned view the layout root. With
        // attachToParent true, viewGroup must not be null.
        View inflate = layoutInflater.inflate(R.layout.activity_send_problem, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivitySendProblemBinding bind(View view) {
        // i tracks the id being looked up, so the message names the first one missing. btnSend is
        // checked before toolbar.
        int i = R.id.btnSend;
        Button button = (Button) ViewBindings.findChildViewById(view, i);
        if (button != null) {
            i = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, i);
            if (toolbar != null) {
                // The root must be a LinearLayout, or the cast throws ClassCastException.
                return new ActivitySendProblemBinding((LinearLayout) view, button, toolbar);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
