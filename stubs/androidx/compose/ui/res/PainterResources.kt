package androidx.compose.ui.res

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter

/** Stand-in for Jetpack Compose's painterResource(R id): the app's drawables are blank placeholders. */
@Composable
fun painterResource(id: Int): Painter = ColorPainter(Color.Transparent)
