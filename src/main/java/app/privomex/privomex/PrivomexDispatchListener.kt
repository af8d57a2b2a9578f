package app.privomex.privomex

/**
 * Declared as a fun interface, so Kotlin callers can pass a lambda directly.
 */
fun interface PrivomexDispatchListener {
    /**
     * Called when an event is dispatched.
     * @param event Dispatch object
     */
    fun onDispatch(event: PrivomexEvent)
}
