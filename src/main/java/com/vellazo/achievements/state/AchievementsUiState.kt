/*
 * Holds achievements screen state; the defaults mean loading, empty lists and no claim or prize
 * sheet.
 */
package com.vellazo.achievements.state

import com.vellazo.UserAchievement
import com.vellazo.matchup.PrizeBottomSheetData

data class AchievementsUiState(
    val isLoading: Boolean = true,
    val inProgressAchievements: List<UserAchievement> = emptyList(),
    val completedAchievements: List<UserAchievement> = emptyList(),
    val prizeBottomSheetData: PrizeBottomSheetData? = null,
    val claimingAchievement: UserAchievement? = null,
) {
    /**
     * True only once loading has ended and both lists are empty, so the initial default state
     * never counts as empty.
     */
    val isEmpty: Boolean
        get() = !isLoading && inProgressAchievements.isEmpty() && completedAchievements.isEmpty()
}
