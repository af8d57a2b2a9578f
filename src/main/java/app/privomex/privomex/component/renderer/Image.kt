package app.privomex.privomex.component.renderer

import android.graphics.BitmapFactory
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import app.privomex.privomex.schema.ImageContentMode
import app.privomex.privomex.schema.UIImageBlock
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The picture at src, fetched over HTTP; FILL crops it to the frame, anything else fits it in.
 * Until it arrives, or when it cannot be had, the frame stays empty.
 */
@Composable
internal fun Image(block: UIImageBlock, modifier: Modifier = Modifier) {
    val data = block.data
    val bitmap by produceState<ImageBitmap?>(null, data?.src) {
        value = data?.src?.let { src ->
            withContext(Dispatchers.IO) {
                runCatching { URL(src).openStream().use { BitmapFactory.decodeStream(it) }?.asImageBitmap() }.getOrNull()
            }
        }
    }
    val style = modifier.clickAction(data?.onClick).styleByFrame(data?.frame)
    bitmap?.let {
        androidx.compose.foundation.Image(
            bitmap = it,
            contentDescription = null,
            modifier = style,
            contentScale = if (data?.contentMode == ImageContentMode.FILL) ContentScale.Crop else ContentScale.Fit,
        )
    } ?: Box(style)
}
