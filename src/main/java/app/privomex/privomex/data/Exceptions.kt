package app.privomex.privomex.data

/**
 * The experiment, component or cache entry asked for does not exist.
 */
class NotFoundException : Exception()

/**
 * The server's JSON could not be read as the expected model.
 */
class FailedToDecodeException : Exception()
