/*
 * Gives typed access to the env_item_env layout: a CardView root holding one TextView, tvEnv.
 * inflate builds the view tree and passes it to bind, which requires tvEnv beneath the root. If
 * tvEnv is missing, bind throws NullPointerException with its resource name, so a returned binding
 * always has tvEnv set.
 */
package com.velsalin.envconfig.switcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsalin.envconfig.switcher.R;

public final class EnvItemEnvBinding implements ViewBinding {
    private final CardView rootView;
    public final TextView tvEnv;

    private EnvItemEnvBinding(CardView cardView, TextView textView) {
        this.rootView = cardView;
        this.tvEnv = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public CardView getRoot() {
        return this.rootView;
    }

    /**
     * This overload has no parent, so the card is left unattached and without a container's layout
     * params.
     */
    public static EnvItemEnvBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static EnvItemEnvBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated unattached so the parent can supply layout params; attachToParent true with a null parent
        // fails.
        View inflate = layoutInflater.inflate(R.layout.env_item_env, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static EnvItemEnvBinding bind(View view) {
        // The view passed in must be the CardView root, since the lookup only searches its
        // descendants.
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvEnv);
        if (textView != null) {
            // The CardView cast runs only after tvEnv is found, so a root of another type fails
            // with ClassCastException.
            return new EnvItemEnvBinding((CardView) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tvEnv)));
    }
}
