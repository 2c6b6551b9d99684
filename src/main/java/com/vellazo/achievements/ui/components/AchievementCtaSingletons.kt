/*
 * Holds composable lambdas that render AchievementCta in locked and unlocked states; each is
 * built once and ignores clicks.
 */
package com.vellazo.achievements.ui.components

import androidx.compose.runtime.Composable

internal object AchievementCtaSingletons {

    val lockedCta: @Composable () -> Unit = {
        AchievementCta(isClaimed = false, isClaimable = false, onClaimClick = {})
    }

    val unlockedCta: @Composable () -> Unit = {
        AchievementCta(isClaimed = false, isClaimable = true, onClaimClick = {})
    }
}
