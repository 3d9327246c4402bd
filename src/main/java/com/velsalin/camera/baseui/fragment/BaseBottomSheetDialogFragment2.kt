package com.velsalin.camera.baseui.fragment

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A base class for bottom sheet dialog fragments.
 *
 * @see BottomSheetDialogFragment
 */
abstract class BaseBottomSheetDialogFragment2: BottomSheetDialogFragment() {

}
