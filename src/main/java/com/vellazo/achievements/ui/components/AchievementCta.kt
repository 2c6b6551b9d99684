/*
 * The row's claim button in one of three states, each with its word and colour: claimed and not
 * yet claimable are disabled; claimable is enabled and calls onClaimClick.
 */
package com.vellazo.achievements.ui.components

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.vellazo.achievements.R
import com.vellazo.core.designsystem.theme.disabled_Grey
import com.vellazo.core.designsystem.theme.primaryColor
import com.vellazo.core.designsystem.theme.success_Green
import com.vellazo.core.designsystem.theme.white

@Composable
fun AchievementCta(
    isClaimed: Boolean,
    isClaimable: Boolean,
    onClaimClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val (label, color) = when {
        isClaimed -> R.string.achievement_claimed to success_Green
        isClaimable -> R.string.achievement_claim to primaryColor()
        else -> R.string.achievement_locked to disabled_Grey
    }
    Button(
        onClick = onClaimClick,
        modifier = modifier,
        enabled = isClaimable && !isClaimed,
        colors = ButtonDefaults.buttonColors(
            containerColor = color,
            contentColor = white,
            disabledContainerColor = color,
            disabledContentColor = white,
        ),
    ) {
        Text(text = stringResource(label))
    }
}
