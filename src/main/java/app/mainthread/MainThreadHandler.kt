package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThreadHandler {

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Dispatcher bound to the main looper, or null when it cannot be created
        val mainDispatcher: HandlerDispatcher? =
            runCatching { createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher() }.getOrNull()
    }

    /**
     * Creates a handler for [looper]. When [async] is set, the handler's messages skip
     * synchronization barriers where the platform allows it.
     */
    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (async) {
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
                // From API 28 the static createAsync factory is available; it is called here
                // through reflection.
                if (sdk >= Build.VERSION_CODES.P) {
                    val handler = Handler::class.java
                        .getDeclaredMethod("createAsync", Looper::class.java)
                        .invoke(null, looper)
                    return handler as Handler
                }
                // Below API 28 the async flag is only reachable through the (Looper, Callback,
                // boolean) constructor.
                val constructor = try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                } catch (e: NoSuchMethodException) {
                    // If that constructor is absent, a plain handler is returned instead of
                    // failing.
                    return Handler(looper)
                }
                return constructor.newInstance(looper, null, true)
            }
        }
        // Requests that are not async, and SDK levels below 16, get an ordinary handler.
        return Handler(looper)
    }
}
