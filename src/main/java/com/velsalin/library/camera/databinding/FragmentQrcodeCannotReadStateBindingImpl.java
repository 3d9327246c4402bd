/*
 * Binds the cannot-read layout of the QR-code screen: the root, the button and five id-only views
 * are pulled out of the inflated tree, and the button's clicks are forwarded to the current
 * QrCodeViewModel. Setting the view model or invalidating sets bits in mDirtyFlags and requests a
 * rebind; executeBindings then clears the flags and attaches the shared click listener only after
 * a full invalidation. The listener reads the view model at click time, so swapping view models
 * needs no new listener.
 */
package com.velsalin.library.camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velsalin.library.camera.BR;
import com.velsalin.library.camera.R;

/**
 * Concrete binding for fragment_qrcode_cannot_read_state: the button hands its clicks to the view model.
 */
public class FragmentQrcodeCannotReadStateBindingImpl extends FragmentQrcodeCannotReadStateBinding implements com.velsalin.library.camera.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each id-only view to its slot in the array mapBindings fills; slot 0 is the root and
     * slot 1 the button, which is why these start at 2.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no binding expression.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cannotReadGuideEnd, 2);
        sViewsWithIds.put(R.id.cannotReadGuideStart, 3);
        sViewsWithIds.put(R.id.cannotReadMsg, 4);
        sViewsWithIds.put(R.id.cannotReadTitle, 5);
        sViewsWithIds.put(R.id.icoCannotRead, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.view.View.OnClickListener mCallback1;

    public FragmentQrcodeCannotReadStateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The length 7 covers slots 0 to 6: root, button, and the five views listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentQrcodeCannotReadStateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags the layout used to mark bound views, now that mapBindings has located
        // them.
        this.mboundView0.setTag(null);
        this.btnCannotRead.setTag(null);
        setRootTag(root);
        // Source id 1 comes back as sourceId in _internalCallbackOnClick; this one listener is
        // built once and reused on every pass.
        mCallback1 = new com.velsalin.library.camera.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones start value, leaving only the full-invalidation bit 0x2
                // set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.qrCodeViewModel == variableId) {
            setQrCodeViewModel((com.velsalin.library.camera.activity.home.qrcode.QrCodeViewModel) variable);
        }
        else {
            // Any other variable id leaves the binding untouched and is reported back as false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setQrCodeViewModel(@Nullable com.velsalin.library.camera.activity.home.qrcode.QrCodeViewModel QrCodeViewModel) {
        this.mQrCodeViewModel = QrCodeViewModel;
        synchronized(this) {
            // Bit 0x1 alone does not repeat the listener step in executeBindings, since the
            // listener fetches the view model on each click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.qrCodeViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no observable fields are registered, so there is no change
        // to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock so a setter running meanwhile marks a
            // fresh pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The click listener is set on passes after invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btnCannotRead.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.velsalin.library.camera.activity.home.qrcode.QrCodeViewModel qrCodeViewModel = mQrCodeViewModel;
        // A click with no view model set is dropped.
        if (qrCodeViewModel != null) {
            qrCodeViewModel.onViewClick(callbackArg_0);
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
}
