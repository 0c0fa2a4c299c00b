package unnamed

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

internal object CountElementsFold : Function2<Any?, CoroutineContext.Element, Any?> {
    override fun invoke(accumulator: Any?, element: CoroutineContext.Element): Any? {
        if (element !is ThreadContextElement<*>) return accumulator
        // An element accumulator counts as 1, so the next element gives 2. For example, three
        // elements go 0, first element, 2, 3.
        val result = (accumulator as? Int) ?: 1
        // The first element is kept as itself; further ones turn the result into a count
        return if (result == 0) element else result + 1
    }
}
