/*
 * The design system's colours, type and theme. Screens read colours through the functions below:
 * inside LucraTheme they give the theme's colours, outside it the token they are handed.
 */
package com.vellazo.core.designsystem.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val white = Color(0xFFFFFFFF)
val background_Dim = Color(0xFF11151F)
val success_Green = Color(0xFF2E7D32)
val disabled_Grey = Color(0xFF4A5263)

private val LucraColorScheme = darkColorScheme(
    primary = Color(0xFF2563EB),
    onPrimary = white,
    background = background_Dim,
    onBackground = white,
    surface = Color(0xFF232B3B),
    onSurface = white,
)

private val LocalLucraColors = staticCompositionLocalOf<ColorScheme?> { null }

/** Space that screens keep clear at their top and bottom, such as a host's own bars. */
data class SafePadding(val top: Dp = 0.dp, val bottom: Dp = 0.dp)

val LocalSafePadding = staticCompositionLocalOf { SafePadding() }

@Composable
fun LucraTheme(content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalLucraColors provides LucraColorScheme) {
        MaterialTheme(colorScheme = LucraColorScheme, content = content)
    }
}

@Composable
fun backgroundColor(token: Color): Color = LocalLucraColors.current?.background ?: token

@Composable
fun onBackgroundColor(token: Color): Color = LocalLucraColors.current?.onBackground ?: token

@Composable
fun primaryColor(): Color = MaterialTheme.colorScheme.primary

@Composable
fun surfaceColor(): Color = MaterialTheme.colorScheme.surface

enum class LucraFont(val textStyle: TextStyle) {
    Body(TextStyle(fontSize = 16.sp, lineHeight = 22.sp)),
    BodySmall(TextStyle(fontSize = 13.sp, lineHeight = 18.sp)),
}

fun H3Font(): TextStyle = TextStyle(fontSize = 20.sp, lineHeight = 26.sp, fontWeight = FontWeight.SemiBold)
