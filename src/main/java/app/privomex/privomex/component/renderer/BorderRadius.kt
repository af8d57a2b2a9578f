/*
 * Holds one radius per corner, listed clockwise from top-left.
 */
package app.privomex.privomex.component.renderer

internal data class BorderRadius(
  val topLeft: Float,
  val topRight: Float,
  val bottomRight: Float,
  val bottomLeft: Float,
)
