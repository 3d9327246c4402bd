/*
 * Hosts one Fragment, given by its class and an optional argument Bundle, as this activity's whole
 * content. launch packs the class and arguments into Intent extras, and onCreate reads them back.
 * onCreate then builds a FragmentContainerView and replaces its content with a new instance of
 * that class. The container id is saved in onSaveInstanceState, so a recreated activity reuses the
 * same id.
 */
package com.zendevia.oto.common.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView

class DebugContainerActivity : AppCompatActivity() {

    companion object {
        private const val FRAGMENT = "fragment_class"
        private const val ARGS = "fragment_args"
        private const val CONTAINER_ID = "container_id"

        fun launch(context: Context, clazz: Class<out Fragment>, args: Bundle? = null) {
            val intent = Intent(context, DebugContainerActivity::class.java)
            intent.putExtra(FRAGMENT, clazz)
            args?.let {
                intent.putExtra(ARGS, it)
            }
            // Starting an activity from a Context that is not an Activity needs a new task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var containerId = View.NO_ID

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(CONTAINER_ID, containerId)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws a NullPointerException if the extra is missing or is not a Class.
        val fragmentClass = (intent.getSerializableExtra(FRAGMENT) as? Class<out Fragment>)!!
        val args = intent.getBundleExtra(ARGS)
        val container = FragmentContainerView(this).apply {
            // replace needs a container with an id; it is kept across recreation.
            containerId = savedInstanceState?.getInt(CONTAINER_ID, View.NO_ID)
                ?.takeIf { it != View.NO_ID } ?: View.generateViewId()
            id = containerId
        }
        setContentView(container)
        // Tags the fragment with its simple class name and commits at once, even after state has
        // been saved.
        supportFragmentManager.beginTransaction()
            .replace(container.id, fragmentClass, args, fragmentClass.getSimpleName())
            .commitNowAllowingStateLoss()
    }
}
