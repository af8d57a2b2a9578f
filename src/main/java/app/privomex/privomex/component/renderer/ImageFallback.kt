/*
 * Holds a blurhash string together with an integer width and height.
 */
package app.privomex.privomex.component.renderer

data class ImageFallback(
    val blurhash: String,
    val width: Int,
    val height: Int,
)
