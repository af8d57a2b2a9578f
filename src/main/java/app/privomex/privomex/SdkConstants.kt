package app.privomex.privomex

/**
 * The SDK's own hosts. The system property `privomex.host` (a base URL such as
 * http://127.0.0.1:8080) points both at another server: the CDN at that URL, tracking at its /track.
 */
internal object SdkConstants {
    val endpoint: Endpoint
        get() {
            val host = System.getProperty("privomex.host") ?: return Endpoint(
                cdn = "https://cdn.privomex.app",
                track = "https://track.privomex.app/track",
            )
            return Endpoint(cdn = host, track = "$host/track")
        }
}
