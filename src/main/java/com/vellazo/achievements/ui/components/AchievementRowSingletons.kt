/*
 * Holds one composable lambda that renders an AchievementRow with fixed sample text and no-op
 * claim and click handlers.
 */
package com.vellazo.achievements.ui.components

import androidx.compose.runtime.Composable

internal object AchievementRowSingletons {

    /**
     * Passes no icon URL and 40 percent progress while marked claimable.
     */
    val firstWinRow: @Composable () -> Unit = {
        AchievementRow(
            title = "First Win",
            subtitle = "Win your first contest to earn a reward",
            iconUrl = null,
            progress = 40,
            showProgressBar = true,
            isClaimed = false,
            isClaimable = true,
            onClaimClick = {},
            onRowClick = {},
        )
    }
}
