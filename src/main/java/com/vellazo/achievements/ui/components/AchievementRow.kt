/*
 * Renders one achievement as a rounded card: a remote icon with a tinted fallback, a title and
 * subtitle column, an optional progress bar, and a claim button at the end. The integer progress
 * is clamped to a 0–100 percentage, turned into a fraction, and animated up from zero each time
 * the value changes. The whole card becomes clickable only when a row callback is supplied. The
 * claim flags and claim callback go straight to the trailing button.
 */
package com.vellazo.achievements.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage

import com.vellazo.core.designsystem.icon.LucraIcons
import com.vellazo.core.designsystem.theme.LucraFont
import com.vellazo.core.designsystem.theme.LucraTheme
import com.vellazo.core.designsystem.theme.backgroundColor
import com.vellazo.core.designsystem.theme.background_Dim
import com.vellazo.core.designsystem.theme.onBackgroundColor
import com.vellazo.core.designsystem.theme.primaryColor
import com.vellazo.core.designsystem.theme.surfaceColor
import com.vellazo.core.designsystem.theme.white

/**
 * A single achievement row: icon, title, subtitle, an optional progress bar and the claim button.
 */
@Composable
fun AchievementRow(
    title: String,
    subtitle: String,
    iconUrl: String?,
    progress: Int,
    showProgressBar: Boolean,
    isClaimed: Boolean,
    isClaimable: Boolean,
    onClaimClick: () -> Unit,
    onRowClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // When onRowClick is null, no clickable modifier is added, so the row gets no click handling
    // at all rather than a handler that does nothing.
    val rowModifier = if (onRowClick != null) modifier.clickable(onClick = onRowClick) else modifier
    // Clamps before dividing by a float, so out-of-range input is capped: 42 gives 0.42, 150 gives
    // 1.0, and -5 gives 0.0.
    val targetFraction = progress.coerceIn(0, 100) / 100f

    // Keyed on progress: each new value resets the flag, so the bar animates
    // from zero up to the new target.
    var animationStarted by rememberSaveable(progress) { mutableStateOf(false) }
    // On the first composition the target is 0f, because the flag is still false. The effect below
    // flips the flag, which gives the tween a real change to run from 0 to targetFraction. If the
    // saved flag comes back true after state restoration, the first target is already the full
    // fraction, so the bar shows it without animating.
    val animatedFraction by animateFloatAsState(
        targetValue = if (animationStarted) targetFraction else 0f,
        animationSpec = tween(durationMillis = 600, easing = FastOutSlowInEasing),
        label = "achievementProgress",
    )
    // Runs after the first composition for each progress value. Setting the flag here rather than
    // at initialization is what lets the bar start at zero.
    LaunchedEffect(progress) { animationStarted = true }

    Row(
        modifier = rowModifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(surfaceColor())
            .padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The content lambda gets the painter and picks what to draw from its state. Any state
        // other than Success, including loading, error, or a null iconUrl, falls through to the
        // placeholder, so the fixed 100×77 box is never empty.
        SubcomposeAsyncImage(
            model = iconUrl,
            contentDescription = title,
            modifier = Modifier
                .size(100.dp, 77.dp)
                .clip(RoundedCornerShape(8.dp)),
            content = {
                when (painter.state) {
                    is AsyncImagePainter.State.Success -> {
                        // Crop fills the whole box with the loaded image, trimming whichever
                        // dimension overflows.
                        Image(
                            painter = painter,
                            contentDescription = title,
                            contentScale = ContentScale.Crop,
                        )
                    }

                    else -> {
                        // Fit keeps the bundled icon whole inside the box, and the tint recolours
                        // it with the theme's primary colour.
                        Image(
                            painter = painterResource(LucraIcons.achievement),
                            contentDescription = title,
                            contentScale = ContentScale.Fit,
                            colorFilter = ColorFilter.tint(primaryColor()),
                        )
                    }
                }
            },
        )

        Spacer(modifier = Modifier.width(12.dp))

        // weight(1f) gives the text column only the width left after the image, the spacers and
        // the button. A long title is therefore ellipsized instead of pushing the claim button off
        // the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                style = LucraFont.Body.textStyle.copy(fontWeight = FontWeight.Bold),
                color = onBackgroundColor(white),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = subtitle,
                style = LucraFont.BodySmall.textStyle.copy(fontWeight = FontWeight.Light),
                color = white,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            if (showProgressBar) {
                // The progress lambda reads animatedFraction each time the bar draws. A zero gap
                // size and an empty stop indicator make it draw as one plain filled track.
                LinearProgressIndicator(
                    progress = { animatedFraction },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(5.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    color = primaryColor(),
                    trackColor = backgroundColor(background_Dim),
                    gapSize = 0.dp,
                    drawStopIndicator = {},
                )
            }
        }

        Spacer(modifier = Modifier.width(12.dp))

        // The row passes isClaimed, isClaimable and onClaimClick through unchanged and never reads
        // them itself.
        AchievementCta(
            isClaimed = isClaimed,
            isClaimable = isClaimable,
            onClaimClick = onClaimClick,
        )
    }
}

@Preview
@Composable
private fun AchievementRowPreview() {
    LucraTheme {
        AchievementRowSingletons.firstWinRow()
    }
}
