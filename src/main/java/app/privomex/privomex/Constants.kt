/*
 * Declares a single compile-time version string for the library.
 */
package app.privomex.privomex

const val VERSION = "0.12.0"
