@file:JvmName("MainHandler")

package app.handler

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.android.HandlerDispatcher

/**
 * Assigned nowhere in this file.
 */
@Volatile
private var choreographer: Choreographer? = null

// Null when the main-thread dispatcher could not be created.
@JvmField
val Main: HandlerDispatcher? = runCatching {
    HandlerContext(
        // Asynchronous handler on the main looper.
        createHandler(Looper.getMainLooper(), true)
    )
}.getOrNull()

fun createHandler(looper: Looper, async: Boolean): Handler = when {
    async -> {
        // Looked up by reflection; if the method is missing this throws, and runCatching turns
        // that into a null Main.
        Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
    }

    else -> Handler(looper)
}
