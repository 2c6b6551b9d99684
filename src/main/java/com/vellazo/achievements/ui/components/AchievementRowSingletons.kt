/*
 * Holds one composable lambda that renders an AchievementRow with fixed sample text and no-op
 * claim and click handlers.
 */
package com.vellazo.achievements.ui.components

import androidx.compose.runtime.Composable

internal object AchievementRowSingletons {

    /**
     * Passes no emoji and 40 percent progress while marked unlocked.
     */
    val firstWinRow: @Composable () -> Unit = {
        AchievementRow(
            name = "First Win",
            description = "Win your first contest to earn a reward",
            emoji = null,
            percentComplete = 40,
            isUnlocked = true,
            isLocked = false,
            isComingSoon = false,
            onClaim = {},
            onClick = {},
        )
    }
}
