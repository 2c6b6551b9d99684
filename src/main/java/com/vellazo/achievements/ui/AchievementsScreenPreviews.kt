/*
 * Supplies three Compose previews of AchievementsScreen, each building an AchievementsUiState
 * directly and passing no-op lambdas for every callback, so the screen renders from state alone
 * with no navigation, claiming, sharing, search, refresh or analytics effects.
 */
package com.vellazo.achievements.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.vellazo.achievements.state.AchievementsUiState
import kotlin.time.Instant

@Preview
@Composable
private fun AchievementsScreenSample() {
    // Two entries fill achievements and two fill moreAchievements, covering partial, zero and full
    // progress plus claimed and lockedInfo variants, so both lists render with differing rows.
    val uiState = AchievementsUiState(
        hasErrors = false,
        achievements = listOf(
            sampleUserAchievement(
                id = "1",
                title = "Win 5 Contests",
                progressPercent = 60
            ),
            sampleUserAchievement(
                id = "2",
                title = "Play Golf",
                progressPercent = 0
            )
        ),
        moreAchievements = listOf(
            sampleUserAchievement(
                id = "3",
                title = "First Win",
                claimed = true,
                isComplete = true,
                progressPercent = 100
            ),
            sampleUserAchievement(
                id = "4",
                title = "Claimed Prize",
                claimed = true,
                lockedInfo = Instant.parse("2024-01-01T00:00:00Z"),
                progressPercent = 100
            )
        )
    )
    // The underscores discard the two search arguments and the one analytics argument, so typing
    // in search or changing analytics has no effect here.
    AchievementsScreen(
        uiState = uiState,
        onBackClick = {},
        onClaimAchievementClick = {},
        onShareAchievement = {},
        onSearchAchievements = { _, _ -> },
        onRefresh = {},
        onAnalyticsChange = { _ -> }
    )
}

@Preview
@Composable
private fun AchievementsScreenEmptySample() {
    // Only hasErrors is given, so every other field takes its declared default.
    val uiState = AchievementsUiState(
        hasErrors = false
    )
    AchievementsScreen(
        uiState = uiState,
        onBackClick = {},
        onClaimAchievementClick = {},
        onShareAchievement = {},
        onSearchAchievements = { _, _ -> },
        onRefresh = {},
        onAnalyticsChange = { _ -> }
    )
}

@Preview
@Composable
private fun AchievementsScreenLoadingSample() {
    // This state differs from the previous preview only in hasErrors being true, showing the
    // screen with the error flag set over default content.
    val uiState = AchievementsUiState(
        hasErrors = true
    )
    AchievementsScreen(
        uiState = uiState,
        onBackClick = {},
        onClaimAchievementClick = {},
        onShareAchievement = {},
        onSearchAchievements = { _, _ -> },
        onRefresh = {},
        onAnalyticsChange = { _ -> }
    )
}
