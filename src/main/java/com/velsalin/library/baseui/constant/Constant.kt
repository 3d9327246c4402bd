/*
 * Holds the name of the preferences file that stores UI options.
 */
package com.velsalin.library.baseui.constant

object Constant {
    const val PREF_UI_OPTIONS = "pref_ui_options"
}
