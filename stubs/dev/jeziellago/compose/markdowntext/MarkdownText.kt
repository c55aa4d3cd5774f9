package dev.jeziellago.compose.markdowntext

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Stand-in for compose-markdown's MarkdownText: no markdown renderer here, the text is shown as written. */
@Composable
fun MarkdownText(markdown: String, modifier: Modifier = Modifier) {
    Text(markdown, modifier)
}
