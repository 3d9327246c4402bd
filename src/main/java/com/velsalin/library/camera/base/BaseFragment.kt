/*
 * Empty Fragment base class for subclasses; it adds no behavior.
 */
package com.velsalin.library.camera.base

import androidx.fragment.app.Fragment

abstract class BaseFragment: Fragment()
