package androidx.compose.ui.res

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import org.xmlpull.v1.XmlPullParser

/**
 * Stand-in for Jetpack Compose's painterResource(R id) on Compose Desktop: reads the drawable's <vector> XML from the
 * app's resources (its size, viewport and filled paths) into an ImageVector and paints it.
 */
@Composable
fun painterResource(id: Int): Painter {
    val resources = LocalContext.current.resources
    return rememberVectorPainter(remember(id) { vectorResource(resources, id) })
}

private fun vectorResource(resources: android.content.res.Resources, id: Int): ImageVector = resources.getXml(id).use { xml ->
    lateinit var builder: ImageVector.Builder
    while (xml.next() != XmlPullParser.END_DOCUMENT) {
        if (xml.eventType != XmlPullParser.START_TAG) continue
        fun attr(name: String) = xml.getAttributeValue("http://schemas.android.com/apk/res/android", name)
        fun number(name: String) = Regex("^-?[0-9.]+").find(attr(name))!!.value.toFloat()
        when (xml.name) {
            "vector" -> builder = ImageVector.Builder(
                defaultWidth = number("width").dp, defaultHeight = number("height").dp,
                viewportWidth = number("viewportWidth"), viewportHeight = number("viewportHeight"),
            )
            "path" -> builder.addPath(
                addPathNodes(attr("pathData")),
                fill = SolidColor(Color(android.graphics.Color.parseColor(attr("fillColor")))),
            )
        }
    }
    builder.build()
}
