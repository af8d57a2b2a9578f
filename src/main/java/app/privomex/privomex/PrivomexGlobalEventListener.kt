package app.privomex.privomex

/**
 * Has a single abstract method, so a Kotlin lambda converts to this listener.
 */
fun interface PrivomexGlobalEventListener {
    /**
     * Global event listener's proxy method
     */
    fun onEvent(event: Event)
}
