/*
 * Holds composable lambdas that render AchievementCta in coming-soon and unlocked states; each is
 * built once and ignores clicks.
 */
package com.vellazo.achievements.ui.components

import androidx.compose.runtime.Composable

internal object AchievementCtaSingletons {

    val comingSoonCta: @Composable () -> Unit = {
        AchievementCta(isClaimed = false, isClaimable = false, onClaimClick = {})
    }

    val unlockedCta: @Composable () -> Unit = {
        AchievementCta(isClaimed = false, isClaimable = true, onClaimClick = {})
    }
}
