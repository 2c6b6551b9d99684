/*
 * Lists one-off claim outcomes; success carries the claimed achievement's id.
 */
package com.vellazo.achievements.state

sealed interface AchievementsSideEffect {
    data class ClaimSuccess(val achievementId: String) : AchievementsSideEffect
    data object ClaimFailure : AchievementsSideEffect
}
