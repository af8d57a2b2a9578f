/*
 * Four type tags for property values, with UNKNOWN as a catch-all.
 */
package app.privomex.privomex

enum class EventPropertyType {
    INTEGER,
    STRING,
    TIMESTAMPZ,
    UNKNOWN,
}
