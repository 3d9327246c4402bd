/*
 * Common superclass for bottom sheet dialog fragments; it adds no behaviour of its own.
 */
package com.zendevia.oto.common

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment()
