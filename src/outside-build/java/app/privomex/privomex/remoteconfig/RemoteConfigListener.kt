/*
 * Single-method callback interface through which a RemoteConfigResult is handed to whatever
 * implements it.
 */
package app.privomex.privomex.remoteconfig

public interface RemoteConfigListener {
    public fun onResult(result: RemoteConfigResult)
}
