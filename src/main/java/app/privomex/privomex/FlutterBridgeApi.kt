package app.privomex.privomex

/**
 * Marks API meant for the Flutter plugin, which hands UI actions over as raw JSON.
 */
@Target(AnnotationTarget.CLASS)
annotation class FlutterBridgeApi
