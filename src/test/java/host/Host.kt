package host

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import androidx.startup.AppInitializer
import com.alibaba.android.arouter.launcher.ARouter
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The host's part of the start: Robolectric creates the Application from the manifest; as Android does next, the
 * manifest's content providers are created (androidx.startup's InitializationProvider runs the initializers).
 * androidx.startup and ARouter keep the first Application in statics across the tests of one JVM: they are
 * released first, as a new process would start without them.
 */
object Host {

    fun start(): Application {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        ARouter.openDebug()
        runCatching { ARouter.getInstance().destroy() }
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA)
        info.providers.orEmpty().forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        return app
    }

    /**
     * Android's window manager shows a dialog's window with its activity; Robolectric adds it as not visible to the
     * app, so what waits for it to show (a success animation) never runs. The shown dialog's window is made visible.
     */
    fun showDialog() {
        showWindow(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: return)
    }

    /** A shown window made visible to the app, as Android's window manager does (see [showDialog]). */
    fun showWindow(view: android.view.View) {
        val root = view.parent ?: return
        if (!ReflectionHelpers.getField<Boolean>(root, "mAppVisible"))
            ReflectionHelpers.callInstanceMethod<Any>(root, "dispatchAppVisibility", ClassParameter.from(Boolean::class.javaPrimitiveType, true))
    }
}
