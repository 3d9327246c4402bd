/*
 * Serves as the base for container activities whose binding class is found by name. For a class
 * named FooActivity, the prefix is "Foo", so CmActivityFooBinding is loaded and its static inflate
 * is called with an inflater from the themed context. The toolbar is then looked up by id inside
 * that layout.
 */
package com.velsalin.library.content.management.activity

import android.view.LayoutInflater
import androidx.appcompat.app.ActionBar
import androidx.viewbinding.ViewBinding
import com.velsalin.library.content.management.R

abstract class CustomContainerActivity<BindingClass: ViewBinding> : BaseContainerActivity() {

    private var innerBinding: BindingClass? = null

    /**
     * innerBinding is read once, on first access, so customBinding must not be used before
     * initBinding has run.
     */
    val customBinding: BindingClass by lazy {
        innerBinding!!
    }

    override fun initBinding() {
        // The class name must contain "Activity". Otherwise indexOf returns -1 and substring
        // throws.
        val activityPrefix = javaClass.simpleName.substring(0, javaClass.simpleName.indexOf("Activity"))

        @Suppress("UNCHECKED_CAST")
        innerBinding = this.classLoader
            .loadClass("com.velsalin.library.content.management.databinding.CmActivity${activityPrefix}Binding")
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, LayoutInflater.from(wrapCMContext())) as BindingClass

        setContentView(customBinding.root)
        setSupportActionBar(customBinding.root.findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP)
    }
}
