package unnamed

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

// Marks a context that has no thread context elements
private val zeroState = ZeroState("ZERO")

private val countAll: Function2<Any?, CoroutineContext.Element, Any?> = CountElementsFold
private val findOne: Function2<ThreadContextElement<*>?, CoroutineContext.Element, ThreadContextElement<*>?> = FindThreadLocalFold
private val updateState: Function2<ThreadState, CoroutineContext.Element, ThreadState> = UpdateThreadLocalFold
private val restoreState: Function2<ThreadState, CoroutineContext.Element, ThreadState> = RestoreThreadLocalFold

/**
 * Returns 0 if [context] has no thread context elements, the element itself if it has one,
 * and the number of elements otherwise.
 */
fun threadContextElements(context: CoroutineContext): Any = context.fold(0, countAll)!!

/**
 * Installs the thread context elements of [context] and returns the state needed to restore them.
 */
fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // Passing an earlier result of threadContextElements as oldState skips the counting fold.
    val state = oldState ?: threadContextElements(context)
    if (state === 0) return zeroState
    // With two or more elements, each value they return is collected into a ThreadState in fold
    // order.
    if (state is Int) return context.fold(ThreadState(context, state), updateState)
    // With exactly one element, its returned value is handed back unwrapped and later given to its
    // own restoreThreadContext.
    return (state as ThreadContextElement<Any?>).updateThreadContext(context)
}

/**
 * Restores state saved by [updateThreadContext].
 */
fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === zeroState) return
    if (oldState is ThreadState) {
        // start() runs before the restore fold, which visits elements in the same order as the
        // update fold, so each take() pairs with its appended value.
        oldState.start()
        context.fold(oldState, restoreState)
        return
    }
    // A single element was updated: find it and let it restore its value
    val threadLocal = context.fold(null, findOne) as ThreadContextElement<Any?>
    // The counting fold found exactly one element, so the first one found is it; oldState is the
    // value it returned on update.
    threadLocal.restoreThreadContext(context, oldState)
}
