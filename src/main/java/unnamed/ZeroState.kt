package unnamed

/**
 * A named marker value, compared by identity.
 */
internal class ZeroState(private val name: String) {
    override fun toString() = "<$name>"
}
