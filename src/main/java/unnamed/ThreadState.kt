package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Values returned by the thread context elements of [context] on update, kept in fold order so
 * the restore fold hands each element back its own value.
 */
internal class ThreadState(val context: CoroutineContext, n: Int) {
    private val values = arrayOfNulls<Any?>(n)
    private var i = 0

    fun append(value: Any?) {
        values[i++] = value
    }

    fun take(): Any? = values[i++]

    fun start() {
        i = 0
    }
}
