/*
 * A Jetpack Startup initializer that stores the application in a companion field and passes it to
 * Utils, with no dependencies.
 */
package com.velsalin.library.third_party_utils

import android.app.Application
import android.content.Context

import androidx.startup.Initializer

import com.velsalin.library.third_party_utils.commons.Utils

class ThirdPartyInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        // The as? cast stores null for a non-Application context, while the next line's plain cast
        // throws instead.
        ThirdPartyInitializer.application = context.applicationContext as? Application
        Utils.init(context.applicationContext as Application)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return mutableListOf()
    }

    companion object {
        var application: Application? = null
    }
}
