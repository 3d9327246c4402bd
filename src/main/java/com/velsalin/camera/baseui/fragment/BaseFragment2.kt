package com.velsalin.camera.baseui.fragment

import androidx.fragment.app.Fragment

/**
 * Base fragment class for use in the actual project.
 *
 * This class provides a simple foundation for fragments.
 *
 * @see Fragment
 */
abstract class BaseFragment2 : Fragment() {
}
