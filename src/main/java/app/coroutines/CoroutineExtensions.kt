/*
 * Extension that launches a child job which suspends for delayMillis, then calls block in the
 * scope's context.
 */
package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Runs [block] in this scope after [delayMillis]; cancelling the scope first skips it. */
fun CoroutineScope.launchDelayed(delayMillis: Long, block: () -> Unit): Job = launch {
    delay(delayMillis)
    block()
}
