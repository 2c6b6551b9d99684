/*
 * Supplies three Compose previews of AchievementsScreen, each building an AchievementsUiState
 * directly and passing no-op lambdas for every callback, so the screen renders from state alone
 * with no navigation, claiming, sheet or analytics effects.
 */
package com.vellazo.achievements.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.vellazo.achievements.state.AchievementsUiState
import kotlin.time.Instant

@Preview
@Composable
private fun AchievementsScreenSample() {
    // Two entries fill inProgressAchievements and two fill completedAchievements, covering partial,
    // zero and full progress plus reward and claimedAt variants, so both lists render with differing rows.
    val uiState = AchievementsUiState(
        isLoading = false,
        inProgressAchievements = listOf(
            sampleUserAchievement(
                id = "1",
                title = "Win 5 Contests",
                progress = 60
            ),
            sampleUserAchievement(
                id = "2",
                title = "Play Golf",
                progress = 0
            )
        ),
        completedAchievements = listOf(
            sampleUserAchievement(
                id = "3",
                title = "First Win",
                isEarned = true,
                hasReward = true,
                progress = 100
            ),
            sampleUserAchievement(
                id = "4",
                title = "Claimed Prize",
                isEarned = true,
                claimedAt = Instant.parse("2024-01-01T00:00:00Z"),
                progress = 100
            )
        )
    )
    // The underscores discard the two claim arguments and the one analytics argument, so confirming
    // a claim or logging an analytic has no effect here.
    AchievementsScreen(
        state = uiState,
        onBackClick = {},
        onClaimClick = {},
        onCompletedRowClick = {},
        onClaimConfirmed = { _, _ -> },
        onBottomSheetDismiss = {},
        trackAnalytic = { _ -> }
    )
}

@Preview
@Composable
private fun AchievementsScreenEmptySample() {
    // Only isLoading is given, so every other field takes its declared default.
    val uiState = AchievementsUiState(
        isLoading = false
    )
    AchievementsScreen(
        state = uiState,
        onBackClick = {},
        onClaimClick = {},
        onCompletedRowClick = {},
        onClaimConfirmed = { _, _ -> },
        onBottomSheetDismiss = {},
        trackAnalytic = { _ -> }
    )
}

@Preview
@Composable
private fun AchievementsScreenLoadingSample() {
    // This state differs from the previous preview only in isLoading being true, showing the
    // loading skeleton over default content.
    val uiState = AchievementsUiState(
        isLoading = true
    )
    AchievementsScreen(
        state = uiState,
        onBackClick = {},
        onClaimClick = {},
        onCompletedRowClick = {},
        onClaimConfirmed = { _, _ -> },
        onBottomSheetDismiss = {},
        trackAnalytic = { _ -> }
    )
}
