/*
 * Shown when the user has no achievements, or they could not be loaded.
 */
package com.vellazo.achievements.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.vellazo.achievements.R
import com.vellazo.core.designsystem.theme.LucraFont
import com.vellazo.core.designsystem.theme.onBackgroundColor
import com.vellazo.core.designsystem.theme.white

/**
 * A single centred message fills whatever space the caller gives it. The screen has no retry
 * button and no callbacks.
 */
@Composable
fun AchievementsEmptyScreen(modifier: Modifier = Modifier) {
    // fillMaxSize comes before padding, so the box fills its parent and then keeps the text 24 dp
    // from each edge. A long message wraps inside that inset.
    Box(modifier = modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        // Inside LucraTheme this resolves to the theme's onBackground. Outside it, the colour
        // falls back to white.
        Text(
            text = stringResource(R.string.achievements_empty),
            style = LucraFont.Body.textStyle,
            color = onBackgroundColor(white),
            textAlign = TextAlign.Center,
        )
    }
}
