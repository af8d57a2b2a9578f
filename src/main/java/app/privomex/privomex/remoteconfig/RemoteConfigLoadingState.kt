/*
 * Outcomes of a config fetch: Loading first, then Completed with a variant, NotFound, or Failed
 * carrying the error.
 */
package app.privomex.privomex.remoteconfig

public sealed class RemoteConfigLoadingState {
    public class Loading : RemoteConfigLoadingState()
    public class Completed(public var variant: RemoteConfigVariant) : RemoteConfigLoadingState()
    public class NotFound : RemoteConfigLoadingState()
    public class Failed(public val e: Throwable) : RemoteConfigLoadingState()
}
