/*
 * A fold step that keeps the first thread context element it meets in a coroutine context, or null
 * if there is none.
 */
package unnamed

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

internal object FindThreadLocalFold : Function2<ThreadContextElement<*>?, CoroutineContext.Element, ThreadContextElement<*>?> {
    override fun invoke(accumulator: ThreadContextElement<*>?, element: CoroutineContext.Element) = accumulator ?: (element as? ThreadContextElement<*>)
}
