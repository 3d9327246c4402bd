/*
 * Gives typed access to the env_activity_env_checker layout: a LinearLayout root holding two
 * buttons, a TextInputEditText and a TextView. Callers either go through inflate, which creates
 * the view tree and hands it to bind, or pass an existing root view straight to bind. bind looks
 * up each child by ID in a fixed order (btnApply, btnClear, etConfig, tvTargetProcess) and stops
 * at the first one it cannot find. The constructor is private and only bind calls it, after all
 * four lookups succeed, so every field of a returned binding is non-null.
 */
package com.velsalin.envconfig.switcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.velsalin.envconfig.switcher.R;

public final class EnvActivityEnvCheckerBinding implements ViewBinding {
    public final Button btnApply;
    public final Button btnClear;
    public final TextInputEditText etConfig;
    /**
     * Kept private and exposed through getRoot so the ViewBinding interface returns the concrete
     * LinearLayout type.
     */
    private final LinearLayout rootView;
    public final TextView tvTargetProcess;

    private EnvActivityEnvCheckerBinding(LinearLayout linearLayout, Button button, Button button2, TextInputEditText textInputEditText, TextView textView) {
        this.rootView = linearLayout;
        this.btnApply = button;
        this.btnClear = button2;
        this.etConfig = textInputEditText;
        this.tvTargetProcess = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * With no parent, the root gets no layout params from a container and is never attached.
     */
    public static EnvActivityEnvCheckerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static EnvActivityEnvCheckerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates with attachToParent false so the parent still supplies layout params; attaching
        // is done separately below. Passing true for attachToParent requires a non-null parent.
        View inflate = layoutInflater.inflate(R.layout.env_activity_env_checker, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * The view passed in must be the layout's root, since lookups search only beneath it and the
     * root itself is cast to LinearLayout.
     */
    public static EnvActivityEnvCheckerBinding bind(View view) {
        String str;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.btnApply);
        if (button != null) {
            Button button2 = (Button) ViewBindings.findChildViewById(view, R.id.btnClear);
            if (button2 != null) {
                TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.etConfig);
                if (textInputEditText != null) {
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvTargetProcess);
                    if (textView != null) {
                        // The root is cast only after all four children are found, so a root of
                        // the wrong type throws ClassCastException rather than the missing-view
                        // error.
                        return new EnvActivityEnvCheckerBinding((LinearLayout) view, button, button2, textInputEditText, textView);
                    }
                    str = view.getResources().getResourceName(R.id.tvTargetProcess);
                } else {
                    str = view.getResources().getResourceName(R.id.etConfig);
                }
            } else {
                str = view.getResources().getResourceName(R.id.btnClear);
            }
        } else {
            str = view.getResources().getResourceName(R.id.btnApply);
        }
        // str holds the full resource name of the first missing ID. For example, with btnApply and
        // btnClear present but etConfig absent, the message ends in a name of the form
        // package:id/etConfig.
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
