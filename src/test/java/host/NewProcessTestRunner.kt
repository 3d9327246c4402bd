package host

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.SandboxManager
import org.robolectric.util.ReflectionHelpers

/**
 * Robolectric's runner with a sandbox of its own for each test, so that each test starts as a new process would: the
 * app's singletons and statics (its session, its listeners, its clients) unset. Robolectric keeps one sandbox, its
 * classes and their statics, for all the tests of a class.
 */
class NewProcessTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    private val sandboxes = HashMap<FrameworkMethod, AndroidSandbox>()

    override fun getSandbox(method: FrameworkMethod): AndroidSandbox = sandboxes.getOrPut(method) {
        val manager = ReflectionHelpers.getField<SandboxManager>(this, "sandboxManager")
        ReflectionHelpers.setField(RobolectricTestRunner::class.java, this, "sandboxManager",
            SandboxManager(ReflectionHelpers.getField(manager, "sandboxBuilder"), ReflectionHelpers.getField(manager, "sdkCollection")))
        super.getSandbox(method)
    }
}
