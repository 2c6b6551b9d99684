/*
 * Renders a section title as full-width text with vertical padding, in the design system's H3
 * style at medium weight.
 */
package com.vellazo.achievements.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.vellazo.core.designsystem.theme.H3Font
import com.vellazo.core.designsystem.theme.onBackgroundColor
import com.vellazo.core.designsystem.theme.white

@Composable
fun SectionHeader(title: String, modifier: Modifier = Modifier) {
    Text(
        text = title,
        modifier = modifier.fillMaxWidth().padding(vertical = 8.dp),
        style = H3Font().copy(fontWeight = FontWeight.Medium),
        color = onBackgroundColor(white),
    )
}
