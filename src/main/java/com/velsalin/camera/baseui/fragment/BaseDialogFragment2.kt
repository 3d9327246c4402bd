package com.velsalin.camera.baseui.fragment

import androidx.fragment.app.DialogFragment

/**
 * A base class for creating dialog-style fragments in the actual project.
 *
 * `BaseDialogFragment2` extends `DialogFragment` and provides a simple foundation
 * for dialog fragments.
 *
 * @see DialogFragment
 */
abstract class BaseDialogFragment2: DialogFragment() {
}
