/*
 * Implements the QR code screen binding. It maps the inflated views into the base fields and
 * observes the view model's currentState LiveData and the three included bindings. On each rebind
 * it shows at most one of the three state layouts or the progress bar, chosen by that state.
 * Pending work is kept as bits in mDirtyFlags: setters and change callbacks set bits and request a
 * rebind, and executeBindings consumes them and then runs the included bindings. Clicks on the
 * close button reach the view model through a single click callback.
 */
package com.velsalin.library.camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velsalin.library.camera.BR;
import com.velsalin.library.camera.R;

public class FragmentQrcodeBindingImpl extends FragmentQrcodeBinding implements com.velsalin.library.camera.generated.callback.OnClickListener.Listener {

    /**
     * Describes the layout's includes. Slot 0 is the root, and the normal, invalid and cannot-read
     * state layouts fill binding slots 3, 4 and 5 in that order; 8 is the total slot count.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"fragment_qrcode_normal_state", "fragment_qrcode_invalid_state", "fragment_qrcode_cannot_read_state"},
            new int[] {3, 4, 5},
            new int[] {com.velsalin.library.camera.R.layout.fragment_qrcode_normal_state,
                com.velsalin.library.camera.R.layout.fragment_qrcode_invalid_state,
                com.velsalin.library.camera.R.layout.fragment_qrcode_cannot_read_state});
        // Views found by id are mapped here: previewView goes to slot 6 and place_holder to slot
        // 7. Slots 1 and 2, the close button and the progress bar, are not listed, so they come
        // from the views' binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.previewView, 6);
        sViewsWithIds.put(R.id.place_holder, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Listener for the close button; its id 1 comes back as sourceId in _internalCallbackOnClick.
     */
    @NonNull
    private final android.view.View.OnClickListener mCallback3;

    public FragmentQrcodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns an 8-slot array indexed as in sIncludes
        // and sViewsWithIds. The private constructor then casts each slot to its field type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentQrcodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed fields, matching local field ids 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4
            , (com.velsalin.library.camera.databinding.FragmentQrcodeCannotReadStateBinding) bindings[5]
            , (com.velsalin.library.camera.databinding.FragmentQrcodeInvalidStateBinding) bindings[4]
            , (com.velsalin.library.camera.databinding.FragmentQrcodeNormalStateBinding) bindings[3]
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.camera.view.PreviewView) bindings[6]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        // Links each included binding to this one, so a rebind that an include requests is routed
        // through this binding.
        setContainedBinding(this.cannotReadQRCodeLayout);
        setContainedBinding(this.invalidQRCodeLayout);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the binding tags left by inflation now that the views are mapped.
        this.mboundView0.setTag(null);
        setContainedBinding(this.normalQRCodeLayout);
        this.progressbar.setTag(null);
        this.qrCloseBtn.setTag(null);
        // Tags the root with this binding so the binding can be found again from the view.
        setRootTag(root);
        mCallback3 = new com.velsalin.library.camera.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty, so the first executeBindings sets visibilities, passes the view
        // model down and installs the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x40 alone is enough, because every block in
                // executeBindings tests a mask that contains 0x40.
                mDirtyFlags = 0x40L;
        }
        // Included bindings keep their own dirty state, so each is invalidated separately.
        normalQRCodeLayout.invalidateAll();
        invalidQRCodeLayout.invalidateAll();
        cannotReadQRCodeLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any include also counts, because executeBindings runs the includes after
        // this binding's own updates.
        if (normalQRCodeLayout.hasPendingBindings()) {
            return true;
        }
        if (invalidQRCodeLayout.hasPendingBindings()) {
            return true;
        }
        if (cannotReadQRCodeLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for a variable id this layout does not declare, which tells the caller
        // that nothing was set.
        boolean variableSet = true;
        if (BR.qrCodeState == variableId) {
            setQrCodeState((com.velsalin.camera.baseui.livestream.bean.QRcodeScreenStatus) variable);
        }
        else if (BR.qrCodeViewModel == variableId) {
            setQrCodeViewModel((com.velsalin.library.camera.activity.home.qrcode.QrCodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setQrCodeState(@Nullable com.velsalin.camera.baseui.livestream.bean.QRcodeScreenStatus QrCodeState) {
        this.mQrCodeState = QrCodeState;
    }
    @Override
    public void setQrCodeViewModel(@Nullable com.velsalin.library.camera.activity.home.qrcode.QrCodeViewModel QrCodeViewModel) {
        this.mQrCodeViewModel = QrCodeViewModel;
        synchronized(this) {
            // Bit 0x20 drives both the state visibility block and the hand-off of the view model
            // to the includes.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.qrCodeViewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The includes get the same owner, so their LiveData observations follow the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        normalQRCodeLayout.setLifecycleOwner(lifecycleOwner);
        invalidQRCodeLayout.setLifecycleOwner(lifecycleOwner);
        cannotReadQRCodeLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids map to flag bits: 0 is the cannot-read include (0x1), 1 the normal
        // include (0x2), 2 the currentState LiveData (0x4) and 3 the invalid include (0x8). An
        // unknown id returns false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeCannotReadQRCodeLayout((com.velsalin.library.camera.databinding.FragmentQrcodeCannotReadStateBinding) object, fieldId);
            case 1 :
                return onChangeNormalQRCodeLayout((com.velsalin.library.camera.databinding.FragmentQrcodeNormalStateBinding) object, fieldId);
            case 2 :
                return onChangeQrCodeViewModelCurrentState((androidx.lifecycle.MutableLiveData<com.velsalin.camera.baseui.livestream.bean.QRcodeScreenStatus>) object, fieldId);
            case 3 :
                return onChangeInvalidQRCodeLayout((com.velsalin.library.camera.databinding.FragmentQrcodeInvalidStateBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCannotReadQRCodeLayout(com.velsalin.library.camera.databinding.FragmentQrcodeCannotReadStateBinding CannotReadQRCodeLayout, int fieldId) {
        // Only a whole-object change (BR._all) marks the include dirty. Any other property id
        // returns false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNormalQRCodeLayout(com.velsalin.library.camera.databinding.FragmentQrcodeNormalStateBinding NormalQRCodeLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeQrCodeViewModelCurrentState(androidx.lifecycle.MutableLiveData<com.velsalin.camera.baseui.livestream.bean.QRcodeScreenStatus> QrCodeViewModelCurrentState, int fieldId) {
        // A LiveData value change arrives as BR._all, so each new currentState value sets bit 0x4
        // and returns true.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInvalidQRCodeLayout(com.velsalin.library.camera.databinding.FragmentQrcodeInvalidStateBinding InvalidQRCodeLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so bits that another thread sets during
        // this pass are kept for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int qrCodeViewModelCurrentStateNETWORKERRORViewVISIBLEViewGONE = 0;
        int qrCodeViewModelCurrentStateLOADINGViewVISIBLEViewGONE = 0;
        int qrCodeViewModelCurrentStateNORMALViewVISIBLEViewGONE = 0;
        int qrCodeViewModelCurrentStateINVALIDViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<com.velsalin.camera.baseui.livestream.bean.QRcodeScreenStatus> qrCodeViewModelCurrentState = null;
        com.velsalin.library.camera.activity.home.qrcode.QrCodeViewModel qrCodeViewModel = mQrCodeViewModel;
        com.velsalin.camera.baseui.livestream.bean.QRcodeScreenStatus qrCodeViewModelCurrentStateValue = null;
        boolean qrCodeViewModelCurrentStateNETWORKERROR = false;
        boolean qrCodeViewModelCurrentStateLOADING = false;
        boolean qrCodeViewModelCurrentStateNORMAL = false;
        boolean qrCodeViewModelCurrentStateINVALID = false;

        // 0x64 combines full invalidation (0x40), a new view model (0x20) and a currentState
        // change (0x4). Any one of them recomputes the state-driven visibilities.
        if ((dirtyFlags & 0x64L) != 0) {


                // read viewModel.currentState
                qrCodeViewModelCurrentState = null;
                // read viewModel.currentState
                if (qrCodeViewModel != null) {
                    qrCodeViewModelCurrentState = qrCodeViewModel.getCurrentState();
                }
                // Points the observer on local field 2 at the current LiveData. When the view
                // model is null, the LiveData is null and the observation is removed.
                updateLiveDataRegistration(2, qrCodeViewModelCurrentState);


                // The value is compared by reference against each status constant. A null view
                // model, null LiveData or null value leaves every comparison false, so all four
                // views become GONE.
                if (qrCodeViewModelCurrentState != null) {
                    // read viewModel.currentState.value
                    qrCodeViewModelCurrentStateValue = qrCodeViewModelCurrentState.getValue();
                }
                // read viewModel.currentState.value == NETWORK_ERROR
                qrCodeViewModelCurrentStateNETWORKERROR = (qrCodeViewModelCurrentStateValue) == (com.velsalin.camera.baseui.livestream.bean.QRcodeScreenStatus.NETWORK_ERROR);
                // read viewModel.currentState.value == LOADING
                qrCodeViewModelCurrentStateLOADING = (qrCodeViewModelCurrentStateValue) == (com.velsalin.camera.baseui.livestream.bean.QRcodeScreenStatus.LOADING);
                // read viewModel.currentState.value == NORMAL
                qrCodeViewModelCurrentStateNORMAL = (qrCodeViewModelCurrentStateValue) == (com.velsalin.camera.baseui.livestream.bean.QRcodeScreenStatus.NORMAL);
                // read viewModel.currentState.value == INVALID
                qrCodeViewModelCurrentStateINVALID = (qrCodeViewModelCurrentStateValue) == (com.velsalin.camera.baseui.livestream.bean.QRcodeScreenStatus.INVALID);
            if((dirtyFlags & 0x64L) != 0) {
                if(qrCodeViewModelCurrentStateNETWORKERROR) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x64L) != 0) {
                if(qrCodeViewModelCurrentStateLOADING) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x64L) != 0) {
                if(qrCodeViewModelCurrentStateNORMAL) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x64L) != 0) {
                if(qrCodeViewModelCurrentStateINVALID) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read qrCodeViewModelCurrentStateNETWORKERROR ? View.VISIBLE : View.GONE
                qrCodeViewModelCurrentStateNETWORKERRORViewVISIBLEViewGONE = ((qrCodeViewModelCurrentStateNETWORKERROR) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read qrCodeViewModelCurrentStateLOADING ? View.VISIBLE : View.GONE
                qrCodeViewModelCurrentStateLOADINGViewVISIBLEViewGONE = ((qrCodeViewModelCurrentStateLOADING) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read qrCodeViewModelCurrentStateNORMAL ? View.VISIBLE : View.GONE
                qrCodeViewModelCurrentStateNORMALViewVISIBLEViewGONE = ((qrCodeViewModelCurrentStateNORMAL) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read qrCodeViewModelCurrentStateINVALID ? View.VISIBLE : View.GONE
                qrCodeViewModelCurrentStateINVALIDViewVISIBLEViewGONE = ((qrCodeViewModelCurrentStateINVALID) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // For example, a value of LOADING makes the progress bar VISIBLE and hides all three
        // include roots. NORMAL shows only the normal-state root, and NETWORK_ERROR shows only the
        // cannot-read root.
        if ((dirtyFlags & 0x64L) != 0) {

            this.cannotReadQRCodeLayout.getRoot().setVisibility(qrCodeViewModelCurrentStateNETWORKERRORViewVISIBLEViewGONE);
            this.invalidQRCodeLayout.getRoot().setVisibility(qrCodeViewModelCurrentStateINVALIDViewVISIBLEViewGONE);
            this.normalQRCodeLayout.getRoot().setVisibility(qrCodeViewModelCurrentStateNORMALViewVISIBLEViewGONE);
            this.progressbar.setVisibility(qrCodeViewModelCurrentStateLOADINGViewVISIBLEViewGONE);
        }
        // 0x60 means a new view model or full invalidation. A change to currentState alone does
        // not send the view model to the includes again.
        if ((dirtyFlags & 0x60L) != 0) {

            this.cannotReadQRCodeLayout.setQrCodeViewModel(qrCodeViewModel);
            this.invalidQRCodeLayout.setQrCodeViewModel(qrCodeViewModel);
            this.normalQRCodeLayout.setQrCodeViewModel(qrCodeViewModel);
        }
        // The listener is installed only on full invalidation, because mCallback3 never changes
        // and reads the view model when the click happens.
        if ((dirtyFlags & 0x40L) != 0) {

            this.qrCloseBtn.setOnClickListener(mCallback3);
        }
        // The includes are bound after this binding's own updates, so they see the view model
        // passed in above within the same pass.
        executeBindingsOn(normalQRCodeLayout);
        executeBindingsOn(invalidQRCodeLayout);
        executeBindingsOn(cannotReadQRCodeLayout);
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel
        com.velsalin.library.camera.activity.home.qrcode.QrCodeViewModel viewModel = mQrCodeViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // sourceId is not checked, because mCallback3 is the only callback. A click while no view
        // model is set is dropped.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onViewClick(callbackArg_0);
        }
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll overwrites it with 0x40 before
     * any binding pass runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cannotReadQRCodeLayout
        flag 1 (0x2L): normalQRCodeLayout
        flag 2 (0x4L): viewModel.currentState
        flag 3 (0x8L): invalidQRCodeLayout
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
        flag 7 (0x80L): viewModel.currentState.value == LOADING is false
        flag 8 (0x100L): viewModel.currentState.value == LOADING is true
        flag 9 (0x200L): viewModel.currentState.value == INVALID is false
        flag 10 (0x400L): viewModel.currentState.value == INVALID is true
        flag 11 (0x800L): viewModel.currentState.value == NORMAL is false
        flag 12 (0x1000L): viewModel.currentState.value == NORMAL is true
        flag 13 (0x2000L): viewModel.currentState.value == NETWORK_ERROR is false
        flag 14 (0x4000L): viewModel.currentState.value == NETWORK_ERROR is true
    flag mapping end*/
}
