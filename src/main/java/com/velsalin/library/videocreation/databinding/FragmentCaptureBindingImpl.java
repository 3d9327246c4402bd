/*
 * Binds a camera capture screen to a CaptureViewModel. The inflated views are gathered into a
 * 32-slot array and passed to the base binding. Ten click listeners forward taps to the model, and
 * seven of the model's LiveData fields drive the visibility of several layouts and the image in
 * the top-left view. setCaptureViewModel and onFieldChange only record bits in mDirtyFlags under
 * the instance lock and ask for a rebind. executeBindings later takes and clears those bits and
 * touches only the views whose masks overlap them, attaching listeners only when the
 * full-invalidate bit 0x100 is set.
 */
package com.velsalin.library.videocreation.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.velsalin.camera.baseui.livestream.views.CaptureButton;
import com.velsalin.library.videocreation.BR;
import com.velsalin.library.videocreation.R;
import com.velsalin.library.videocreation.activity.capture.CaptureViewModel;
import com.velsalin.library.videocreation.generated.callback.OnClickListener;
import com.velsalin.library.videocreation.view.ImageAdapter;

/**
 * Implements the generated OnClickListener.Listener interface so that each of the ten listener
 * objects can call back into this binding with its own source id, and one method decides what the
 * click does.
 */
public class FragmentCaptureBindingImpl extends FragmentCaptureBinding implements com.velsalin.library.videocreation.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other layouts, so mapBindings has no child bindings to
     * resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view found by resource id to a fixed slot from 12 to 31 of the bindings array;
     * mapBindings fills slots 0 to 11 from the views' binding tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mainLayout, 12);
        sViewsWithIds.put(R.id.captureButton, 13);
        sViewsWithIds.put(R.id.cameraKitFrame, 14);
        sViewsWithIds.put(R.id.previewView, 15);
        sViewsWithIds.put(R.id.img_your_content, 16);
        sViewsWithIds.put(R.id.liveStreamIco, 17);
        sViewsWithIds.put(R.id.liveStreamBtn, 18);
        sViewsWithIds.put(R.id.nextIco, 19);
        sViewsWithIds.put(R.id.nextBtn, 20);
        sViewsWithIds.put(R.id.tv_business, 21);
        sViewsWithIds.put(R.id.tv_channel, 22);
        sViewsWithIds.put(R.id.group_business, 23);
        sViewsWithIds.put(R.id.flipCamera, 24);
        sViewsWithIds.put(R.id.guidelineStart, 25);
        sViewsWithIds.put(R.id.guidelineTop, 26);
        sViewsWithIds.put(R.id.guidelineEnd, 27);
        sViewsWithIds.put(R.id.requestPermissionTitle, 28);
        sViewsWithIds.put(R.id.cameraPermissionGroup, 29);
        sViewsWithIds.put(R.id.microphonePermissionGroup, 30);
        sViewsWithIds.put(R.id.externalStoragePermissionGroup, 31);
    }
    // listeners
    private final View.OnClickListener mCallback6;
    /**
     * Each listener is created once in the constructor with a source id from 1 to 10; a click
     * calls _internalCallbackOnClick with that id, which picks the model method to run.
     */
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback9;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback10;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback3;

    /**
     * The bindings array must exist before the superclass constructor runs, so mapBindings is
     * evaluated inside the this(...) argument. It walks the root and fills the 32 slots that the
     * private constructor then casts.
     */
    public FragmentCaptureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private FragmentCaptureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of observable field slots, which matches ids 0 to 6 used by
        // onFieldChange and updateLiveDataRegistration. The order of the casts must match the base
        // class parameters, and a view whose layout type differs from its cast throws
        // ClassCastException here.
        super(bindingComponent, root, 7
            , (FrameLayout) bindings[14]
            , (LinearLayout) bindings[29]
            , (CheckBox) bindings[9]
            , (CaptureButton) bindings[13]
            , (ImageView) bindings[8]
            , (ImageView) bindings[4]
            , (RadioGroup) bindings[31]
            , (AppCompatRadioButton) bindings[11]
            , (ImageView) bindings[24]
            , (Group) bindings[23]
            , (Guideline) bindings[27]
            , (Guideline) bindings[25]
            , (Guideline) bindings[26]
            , (ImageView) bindings[16]
            , (LinearLayout) bindings[1]
            , (ImageView) bindings[5]
            , (TextView) bindings[18]
            , (ImageView) bindings[17]
            , (LinearLayout) bindings[2]
            , (ConstraintLayout) bindings[12]
            , (LinearLayout) bindings[30]
            , (CheckBox) bindings[10]
            , (TextView) bindings[20]
            , (ImageView) bindings[19]
            , (ConstraintLayout) bindings[7]
            , (PreviewView) bindings[15]
            , (ConstraintLayout) bindings[3]
            , (TextView) bindings[28]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[21]
            , (TextView) bindings[22]
            , (ImageView) bindings[6]
            );
        // The twelve views found by tag (slots 0 to 11) have their tag reset to null once they are
        // mapped, so the tag no longer holds the binding marker.
        this.cameraRadio.setTag(null);
        this.closePermissionLayout.setTag(null);
        this.deleteBtn.setTag(null);
        this.externalStorageRadio.setTag(null);
        this.layoutYourContent.setTag(null);
        this.leftTopImage.setTag(null);
        this.liveStreamLayout.setTag(null);
        this.microphoneRadio.setTag(null);
        this.permissionLayout.setTag(null);
        this.recordingNextLayout.setTag(null);
        this.rootLayout.setTag(null);
        this.uploadVideo.setTag(null);
        // Records this binding on the root view so the binding can be looked up from it later.
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 6);
        mCallback2 = new OnClickListener(this, 2);
        mCallback9 = new OnClickListener(this, 9);
        mCallback5 = new OnClickListener(this, 5);
        mCallback1 = new OnClickListener(this, 1);
        mCallback8 = new OnClickListener(this, 8);
        mCallback4 = new OnClickListener(this, 4);
        mCallback10 = new OnClickListener(this, 10);
        mCallback7 = new OnClickListener(this, 7);
        mCallback3 = new OnClickListener(this, 3);
        // Must run after the listener fields are assigned, because the first executeBindings pass,
        // triggered by bit 0x100, is what attaches them to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so other pending bits are replaced. That is enough
                // because 0x100 is part of every section mask in executeBindings (0x189, 0x182,
                // 0x184, 0x188, 0x198, 0x1e0), so every view is recomputed anyway.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a rebind is pending; this layout has no child bindings to ask as well.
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
        if (BR.captureViewModel == variableId) {
            setCaptureViewModel((CaptureViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCaptureViewModel(@Nullable CaptureViewModel CaptureViewModel) {
        // The field is written before the lock is taken; executeBindings reads it once into a
        // local, so a pass already running keeps using the model it started with.
        this.mCaptureViewModel = CaptureViewModel;
        synchronized(this) {
            // Bit 0x80 is in every section mask, so a new model (or null) re-reads all seven
            // LiveData fields and moves each registration slot to the new objects. Listeners are
            // not attached again, because 0x100 is not set here.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.captureViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The casts here rely on each slot having been registered in executeBindings with
                // the LiveData type named in that case.
                return onChangeCaptureViewModelHasLiveButton((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeCaptureViewModelHasContentButton((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeCaptureViewModelShowPermissionLayout((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeCaptureViewModelHasRecordingVideo((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeCaptureViewModelHasUploadButton((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeCaptureViewModelLeftTopImageUrl((MutableLiveData<java.lang.Object>) object, fieldId);
            case 6 :
                return onChangeCaptureViewModelLeftTopImageErrorRes((MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) counts; any other field id leaves the flags alone and
     * returns false, so no rebind follows. The six handlers below follow the same rule with bits
     * 0x2 to 0x40.
     */
    private boolean onChangeCaptureViewModelHasLiveButton(MutableLiveData<java.lang.Boolean> CaptureViewModelHasLiveButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCaptureViewModelHasContentButton(MutableLiveData<java.lang.Boolean> CaptureViewModelHasContentButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCaptureViewModelShowPermissionLayout(MutableLiveData<java.lang.Boolean> CaptureViewModelShowPermissionLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCaptureViewModelHasRecordingVideo(MutableLiveData<java.lang.Boolean> CaptureViewModelHasRecordingVideo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCaptureViewModelHasUploadButton(MutableLiveData<java.lang.Boolean> CaptureViewModelHasUploadButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * The URL (0x20) and error resource (0x40) share the 0x1e0 section, so a change to either one
     * redraws the image with both current values.
     */
    private boolean onChangeCaptureViewModelLeftTopImageUrl(MutableLiveData<java.lang.Object> CaptureViewModelLeftTopImageUrl, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCaptureViewModelLeftTopImageErrorRes(MutableLiveData<java.lang.Integer> CaptureViewModelLeftTopImageErrorRes, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock, so a change that arrives during the pass
            // sets fresh bits and triggers another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once so every step of this pass, including the null checks, sees the
        // same object.
        CaptureViewModel captureViewModel = mCaptureViewModel;
        MutableLiveData<java.lang.Boolean> captureViewModelHasLiveButton = null;
        java.lang.Boolean captureViewModelHasLiveButtonValue = null;
        boolean captureViewModelHasLiveButtonGet = false;
        MutableLiveData<java.lang.Boolean> captureViewModelHasContentButton = null;
        java.lang.Boolean captureViewModelHasContentButtonValue = null;
        boolean captureViewModelHasContentButtonGet = false;
        int captureViewModelHasContentButtonVisibility = 0;
        MutableLiveData<java.lang.Boolean> captureViewModelShowPermissionLayout = null;
        java.lang.Boolean captureViewModelShowPermissionLayoutValue = null;
        boolean captureViewModelShowPermissionLayoutGet = false;
        int captureViewModelShowPermissionLayoutVisibility = 0;
        MutableLiveData<java.lang.Boolean> captureViewModelHasRecordingVideo = null;
        java.lang.Boolean captureViewModelHasRecordingVideoValue = null;
        boolean captureViewModelHasRecordingVideoGet = false;
        int captureViewModelHasRecordingVideoVisibility = 0;
        MutableLiveData<java.lang.Boolean> captureViewModelHasUploadButton = null;
        java.lang.Boolean captureViewModelHasUploadButtonValue = null;
        boolean captureViewModelHasUploadButtonGet = false;
        MutableLiveData<java.lang.Object> captureViewModelLeftTopImageUrl = null;
        java.lang.Object captureViewModelLeftTopImageUrlGet = null;
        MutableLiveData<java.lang.Integer> captureViewModelLeftTopImageErrorRes = null;
        java.lang.Integer captureViewModelLeftTopImageErrorResGet = null;
        boolean captureViewModelHasRecordingVideoNot = false;
        boolean hasUploadButtonAndNotRecording = false;
        int uploadVideoVisibility = 0;
        boolean hasLiveButtonAndNotRecording = false;
        int liveStreamLayoutVisibility = 0;

        // 0x1ff covers bits 0 to 8: the seven LiveData slots, the model and the full invalidate.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x189 is live button (0x1), recording (0x8), model (0x80) and full (0x100), because
            // the live layout's visibility depends on both LiveData values.
            if ((dirtyFlags & 0x189L) != 0) {

                    if (captureViewModel != null) {
                        // read captureViewModel.hasLiveButton
                        captureViewModelHasLiveButton = captureViewModel.getHasLiveButton();
                    }
                    // Registration runs even when the LiveData is null, so slot 0 always follows
                    // whatever the current model supplies.
                    updateLiveDataRegistration(0, captureViewModelHasLiveButton);


                    if (captureViewModelHasLiveButton != null) {
                        // read captureViewModel.hasLiveButton.getValue()
                        captureViewModelHasLiveButtonValue = captureViewModelHasLiveButton.getValue();
                    }


                    // read safeUnbox(captureViewModel.hasLiveButton.getValue())
                    captureViewModelHasLiveButtonGet = ViewDataBinding.safeUnbox(captureViewModelHasLiveButtonValue);
                    if ((dirtyFlags & 0x189L) != 0) {
                        if(captureViewModelHasLiveButtonGet) {
                                // 0x400000 (live button true) is one of the two bits that make the
                                // step after this batch read hasRecordingVideo.
                                dirtyFlags |= 0x400000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                        }
                    }
            }
            // 0x182 is content button (0x2), model and full; nothing else affects that layout.
            if ((dirtyFlags & 0x182L) != 0) {

                    if (captureViewModel != null) {
                        // read captureViewModel.hasContentButton
                        captureViewModelHasContentButton = captureViewModel.getHasContentButton();
                    }
                    updateLiveDataRegistration(1, captureViewModelHasContentButton);


                    if (captureViewModelHasContentButton != null) {
                        // read captureViewModel.hasContentButton.getValue()
                        captureViewModelHasContentButtonValue = captureViewModelHasContentButton.getValue();
                    }


                    // read safeUnbox(captureViewModel.hasContentButton.getValue())
                    captureViewModelHasContentButtonGet = ViewDataBinding.safeUnbox(captureViewModelHasContentButtonValue);
                    if ((dirtyFlags & 0x182L) != 0) {
                        if(captureViewModelHasContentButtonGet) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }


                    // INVISIBLE rather than GONE keeps the content layout's space in the layout
                    // when it is hidden.
                    captureViewModelHasContentButtonVisibility = (captureViewModelHasContentButtonGet) ? View.VISIBLE : View.INVISIBLE;
            }
            // 0x184 is permission flag (0x4), model and full.
            if ((dirtyFlags & 0x184L) != 0) {

                    if (captureViewModel != null) {
                        // read captureViewModel.showPermissionLayout
                        captureViewModelShowPermissionLayout = captureViewModel.getShowPermissionLayout();
                    }
                    updateLiveDataRegistration(2, captureViewModelShowPermissionLayout);


                    if (captureViewModelShowPermissionLayout != null) {
                        // read captureViewModel.showPermissionLayout.getValue()
                        captureViewModelShowPermissionLayoutValue = captureViewModelShowPermissionLayout.getValue();
                    }


                    // read safeUnbox(captureViewModel.showPermissionLayout.getValue())
                    captureViewModelShowPermissionLayoutGet = ViewDataBinding.safeUnbox(captureViewModelShowPermissionLayoutValue);
                    if ((dirtyFlags & 0x184L) != 0) {
                        if(captureViewModelShowPermissionLayoutGet) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }


                    // GONE removes the permission layout from the layout entirely when false or
                    // null.
                    captureViewModelShowPermissionLayoutVisibility = (captureViewModelShowPermissionLayoutGet) ? View.VISIBLE : View.GONE;
            }
            // 0x188 is recording (0x8), model and full; the value found here drives both deleteBtn
            // and recordingNextLayout.
            if ((dirtyFlags & 0x188L) != 0) {

                    if (captureViewModel != null) {
                        // read captureViewModel.hasRecordingVideo
                        captureViewModelHasRecordingVideo = captureViewModel.getHasRecordingVideo();
                    }
                    updateLiveDataRegistration(3, captureViewModelHasRecordingVideo);


                    if (captureViewModelHasRecordingVideo != null) {
                        // read captureViewModel.hasRecordingVideo.getValue()
                        captureViewModelHasRecordingVideoValue = captureViewModelHasRecordingVideo.getValue();
                    }


                    // read safeUnbox(captureViewModel.hasRecordingVideo.getValue())
                    captureViewModelHasRecordingVideoGet = ViewDataBinding.safeUnbox(captureViewModelHasRecordingVideoValue);
                if((dirtyFlags & 0x188L) != 0) {
                    if(captureViewModelHasRecordingVideoGet) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                    // A missing or false recording value gives GONE, so both recording controls
                    // are removed from the layout.
                    captureViewModelHasRecordingVideoVisibility = (captureViewModelHasRecordingVideoGet) ? View.VISIBLE : View.GONE;
            }
            // 0x198 is upload button (0x10), recording (0x8), model and full, because the upload
            // view also depends on the recording state.
            if ((dirtyFlags & 0x198L) != 0) {

                    if (captureViewModel != null) {
                        // read captureViewModel.hasUploadButton
                        captureViewModelHasUploadButton = captureViewModel.getHasUploadButton();
                    }
                    updateLiveDataRegistration(4, captureViewModelHasUploadButton);


                    if (captureViewModelHasUploadButton != null) {
                        // read captureViewModel.hasUploadButton.getValue()
                        captureViewModelHasUploadButtonValue = captureViewModelHasUploadButton.getValue();
                    }


                    // read safeUnbox(captureViewModel.hasUploadButton.getValue())
                    captureViewModelHasUploadButtonGet = ViewDataBinding.safeUnbox(captureViewModelHasUploadButtonValue);
                    if ((dirtyFlags & 0x198L) != 0) {
                        if(captureViewModelHasUploadButtonGet) {
                                // 0x40000 (upload button true) is the other bit that makes the
                                // following step read hasRecordingVideo.
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }
            }
            // 0x1e0 is image URL (0x20), error resource (0x40), model and full. Both LiveData are
            // read together so the image call always gets a matching pair.
            if ((dirtyFlags & 0x1e0L) != 0) {


                    if (captureViewModel != null) {
                        // read captureViewModel.leftTopImageUrl
                        captureViewModelLeftTopImageUrl = captureViewModel.getLeftTopImageUrl();
                        // read captureViewModel.leftTopImageErrorRes
                        captureViewModelLeftTopImageErrorRes = captureViewModel.getLeftTopImageErrorRes();
                    }
                    // Slots 5 and 6 are registered separately, so onFieldChange can tell which of
                    // the two changed even though both lead to the same redraw.
                    updateLiveDataRegistration(5, captureViewModelLeftTopImageUrl);
                    updateLiveDataRegistration(6, captureViewModelLeftTopImageErrorRes);


                    if (captureViewModelLeftTopImageUrl != null) {
                        // read captureViewModel.leftTopImageUrl.getValue()
                        captureViewModelLeftTopImageUrlGet = captureViewModelLeftTopImageUrl.getValue();
                    }
                    if (captureViewModelLeftTopImageErrorRes != null) {
                        // read captureViewModel.leftTopImageErrorRes.getValue()
                        captureViewModelLeftTopImageErrorResGet = captureViewModelLeftTopImageErrorRes.getValue();
                    }
            }
        }
        // batch finished
        // hasRecordingVideo is needed whenever the live or upload button is shown
        if ((dirtyFlags & 0x440000L) != 0) {

                    // Runs only when the live or upload button is true, and may read and register
                    // the same LiveData already handled in the 0x188 section. When neither button
                    // is true, captureViewModelHasRecordingVideoNot stays false, which does not
                    // matter because both ternaries below then yield false without using it.
                    if (captureViewModel != null) {
                        // read captureViewModel.hasRecordingVideo
                        captureViewModelHasRecordingVideo = captureViewModel.getHasRecordingVideo();
                    }
                    updateLiveDataRegistration(3, captureViewModelHasRecordingVideo);


                    if (captureViewModelHasRecordingVideo != null) {
                        // read captureViewModel.hasRecordingVideo.getValue()
                        captureViewModelHasRecordingVideoValue = captureViewModelHasRecordingVideo.getValue();
                    }


                    // read safeUnbox(captureViewModel.hasRecordingVideo.getValue())
                    captureViewModelHasRecordingVideoGet = ViewDataBinding.safeUnbox(captureViewModelHasRecordingVideoValue);
            if((dirtyFlags & 0x188L) != 0) {
                if(captureViewModelHasRecordingVideoGet) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }


                    // read !safeUnbox(captureViewModel.hasRecordingVideo.getValue())
                    captureViewModelHasRecordingVideoNot = !captureViewModelHasRecordingVideoGet;
        }

        // Example: upload true and recording false gives true, so VISIBLE; upload true and
        // recording true gives false, so GONE; upload false gives false without consulting
        // recording. A null model makes every input false, so the view is GONE.
        if ((dirtyFlags & 0x198L) != 0) {

                // read hasUploadButton ? !hasRecordingVideo : false
                hasUploadButtonAndNotRecording = ((captureViewModelHasUploadButtonGet) ? (captureViewModelHasRecordingVideoNot) : (false));
            if((dirtyFlags & 0x198L) != 0) {
                if(hasUploadButtonAndNotRecording) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }


                uploadVideoVisibility = (hasUploadButtonAndNotRecording) ? View.VISIBLE : View.GONE;
        }
        // Example: hasLiveButton alone changes to true, so the dirty bits are 0x1. The 0x189
        // section reads true and sets 0x400000, the step above reads recording as false, and the
        // result here is true, so liveStreamLayout becomes VISIBLE. Sections 0x198 and 0x188 do
        // not match 0x1, so their views are left untouched.
        if ((dirtyFlags & 0x189L) != 0) {

                // read hasLiveButton ? !hasRecordingVideo : false
                hasLiveButtonAndNotRecording = ((captureViewModelHasLiveButtonGet) ? (captureViewModelHasRecordingVideoNot) : (false));
            if((dirtyFlags & 0x189L) != 0) {
                if(hasLiveButtonAndNotRecording) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                // INVISIBLE, like the content layout, keeps the live layout's space when it is
                // hidden.
                liveStreamLayoutVisibility = (hasLiveButtonAndNotRecording) ? View.VISIBLE : View.INVISIBLE;
        }

        // Listeners are attached only in a pass where 0x100 is set, which the constructor's
        // invalidateAll guarantees. They need no re-attaching when the model changes, because each
        // click reads the current model at that moment.
        if ((dirtyFlags & 0x100L) != 0) {
            // api target 1

            this.cameraRadio.setOnClickListener(mCallback8);
            this.closePermissionLayout.setOnClickListener(mCallback7);
            this.deleteBtn.setOnClickListener(mCallback4);
            this.externalStorageRadio.setOnClickListener(mCallback10);
            this.layoutYourContent.setOnClickListener(mCallback1);
            this.leftTopImage.setOnClickListener(mCallback5);
            this.liveStreamLayout.setOnClickListener(mCallback2);
            this.microphoneRadio.setOnClickListener(mCallback9);
            this.recordingNextLayout.setOnClickListener(mCallback3);
            this.uploadVideo.setOnClickListener(mCallback6);
        }
        // Each of the following writes runs only if its section's mask matched, so a change to one
        // LiveData field leaves the views of the other fields untouched.
        if ((dirtyFlags & 0x184L) != 0) {
            // api target 1

            this.permissionLayout.setVisibility(captureViewModelShowPermissionLayoutVisibility);
        }
        if ((dirtyFlags & 0x189L) != 0) {
            // api target 1

            this.liveStreamLayout.setVisibility(liveStreamLayoutVisibility);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            // api target 1

            this.layoutYourContent.setVisibility(captureViewModelHasContentButtonVisibility);
        }
        // Both arguments are null when the model, or either LiveData, is null; the adapter
        // receives them as they are.
        if ((dirtyFlags & 0x1e0L) != 0) {
            // api target 1

            ImageAdapter.displayCircularImage(this.leftTopImage, captureViewModelLeftTopImageUrlGet, captureViewModelLeftTopImageErrorResGet);
        }
        // deleteBtn and recordingNextLayout always share one visibility, driven by
        // hasRecordingVideo alone.
        if ((dirtyFlags & 0x188L) != 0) {
            // api target 1

            this.deleteBtn.setVisibility(captureViewModelHasRecordingVideoVisibility);
            this.recordingNextLayout.setVisibility(captureViewModelHasRecordingVideoVisibility);
        }
        // The upload view is written whenever the upload, recording or model bits changed, using
        // the combined value from the 0x198 step.
        if ((dirtyFlags & 0x198L) != 0) {
            // api target 1

            this.uploadVideo.setVisibility(uploadVideoVisibility);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int mSourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // captureViewModel
        CaptureViewModel captureViewModel = mCaptureViewModel;
        // captureViewModel != null
        boolean captureViewModelJavaLangObjectNull = false;



        // Source ids map to views as follows: 1 is layoutYourContent, 2 is liveStreamLayout, 3 is
        // recordingNextLayout, 4 is deleteBtn, 5 is leftTopImage, 6 is uploadVideo, 7 is
        // closePermissionLayout, 8 is cameraRadio, 9 is microphoneRadio and 10 is
        // externalStorageRadio. Every case ignores the click when no model is set, and every case
        // except 4 passes the clicked view to onViewClick, so the model tells the views apart by
        // that argument.
        switch(mSourceId) {
            case 6: {
                // captureViewModel != null
                captureViewModelJavaLangObjectNull = (captureViewModel) != (null);
                // captureViewModel != null
                if (captureViewModelJavaLangObjectNull) {


                    captureViewModel.onViewClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // captureViewModel != null
                captureViewModelJavaLangObjectNull = (captureViewModel) != (null);
                // captureViewModel != null
                if (captureViewModelJavaLangObjectNull) {


                    captureViewModel.onViewClick(callbackArg_0);
                }
                break;
            }
            case 9: {
                // captureViewModel != null
                captureViewModelJavaLangObjectNull = (captureViewModel) != (null);
                // captureViewModel != null
                if (captureViewModelJavaLangObjectNull) {


                    captureViewModel.onViewClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                // captureViewModel != null
                captureViewModelJavaLangObjectNull = (captureViewModel) != (null);
                // captureViewModel != null
                if (captureViewModelJavaLangObjectNull) {


                    captureViewModel.onViewClick(callbackArg_0);
                }
                break;
            }
            case 1: {
                // captureViewModel != null
                captureViewModelJavaLangObjectNull = (captureViewModel) != (null);
                // captureViewModel != null
                if (captureViewModelJavaLangObjectNull) {


                    captureViewModel.onViewClick(callbackArg_0);
                }
                break;
            }
            case 8: {
                // captureViewModel != null
                captureViewModelJavaLangObjectNull = (captureViewModel) != (null);
                // captureViewModel != null
                if (captureViewModelJavaLangObjectNull) {


                    captureViewModel.onViewClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                // captureViewModel != null
                captureViewModelJavaLangObjectNull = (captureViewModel) != (null);
                // captureViewModel != null
                if (captureViewModelJavaLangObjectNull) {


                    // Id 4, the listener attached to deleteBtn, is the only click routed to
                    // onDeleteClick instead of onViewClick.
                    captureViewModel.onDeleteClick(callbackArg_0);
                }
                break;
            }
            case 10: {
                // captureViewModel != null
                captureViewModelJavaLangObjectNull = (captureViewModel) != (null);
                // captureViewModel != null
                if (captureViewModelJavaLangObjectNull) {


                    captureViewModel.onViewClick(callbackArg_0);
                }
                break;
            }
            case 7: {
                // captureViewModel != null
                captureViewModelJavaLangObjectNull = (captureViewModel) != (null);
                // captureViewModel != null
                if (captureViewModelJavaLangObjectNull) {


                    captureViewModel.onViewClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // captureViewModel != null
                captureViewModelJavaLangObjectNull = (captureViewModel) != (null);
                // captureViewModel != null
                if (captureViewModelJavaLangObjectNull) {


                    captureViewModel.onViewClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): captureViewModel.hasLiveButton
        flag 1 (0x2L): captureViewModel.hasContentButton
        flag 2 (0x4L): captureViewModel.showPermissionLayout
        flag 3 (0x8L): captureViewModel.hasRecordingVideo
        flag 4 (0x10L): captureViewModel.hasUploadButton
        flag 5 (0x20L): captureViewModel.leftTopImageUrl
        flag 6 (0x40L): captureViewModel.leftTopImageErrorRes
        flag 7 (0x80L): captureViewModel
        flag 8 (0x100L): null
        flag 9 (0x200L): captureViewModel.hasContentButton.getValue() ? View.VISIBLE : View.INVISIBLE
        flag 10 (0x400L): captureViewModel.hasContentButton.getValue() ? View.VISIBLE : View.INVISIBLE
        flag 11 (0x800L): hasLiveButton && !hasRecordingVideo ? View.VISIBLE : View.INVISIBLE
        flag 12 (0x1000L): hasLiveButton && !hasRecordingVideo ? View.VISIBLE : View.INVISIBLE
        flag 13 (0x2000L): captureViewModel.showPermissionLayout.getValue() ? View.VISIBLE : View.GONE
        flag 14 (0x4000L): captureViewModel.showPermissionLayout.getValue() ? View.VISIBLE : View.GONE
        flag 15 (0x8000L): hasUploadButton && !hasRecordingVideo ? View.VISIBLE : View.GONE
        flag 16 (0x10000L): hasUploadButton && !hasRecordingVideo ? View.VISIBLE : View.GONE
        flag 17 (0x20000L): captureViewModel.hasUploadButton.getValue() ? !hasRecordingVideo : false
        flag 18 (0x40000L): captureViewModel.hasUploadButton.getValue() ? !hasRecordingVideo : false
        flag 19 (0x80000L): captureViewModel.hasRecordingVideo.getValue() ? View.VISIBLE : View.GONE
        flag 20 (0x100000L): captureViewModel.hasRecordingVideo.getValue() ? View.VISIBLE : View.GONE
        flag 21 (0x200000L): captureViewModel.hasLiveButton.getValue() ? !hasRecordingVideo : false
        flag 22 (0x400000L): captureViewModel.hasLiveButton.getValue() ? !hasRecordingVideo : false
    flag mapping end*/
}
