/*
 * A fold step that updates each thread context element against the state's context and appends the
 * returned value to that ThreadState.
 */
package unnamed

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

internal object UpdateThreadLocalFold : Function2<ThreadState, CoroutineContext.Element, ThreadState> {
    override fun invoke(state: ThreadState, element: CoroutineContext.Element): ThreadState {
        if (element is ThreadContextElement<*>) state.append(element.updateThreadContext(state.context))
        return state
    }
}
