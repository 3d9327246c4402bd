/*
 * Declares a non-suspending submit step for a selection fragment.
 */
package com.velsalin.library.content.management.activity

interface ISelectFragment {
    fun submit()
}
