/*
 * Adds the achievements screen to a navigation graph under AchievementsDestination.route, passing
 * the caller's back handler through to the screen.
 */
@file:JvmName("AchievementsDestinationKt")

package com.vellazo.achievements.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.vellazo.achievements.ui.AchievementsRoute

fun NavGraphBuilder.achievementsGraph(
    onBackClick: () -> Unit,
) {
    composable(route = AchievementsDestination.route) {
        AchievementsRoute(
            onBackClick = onBackClick,
        )
    }
}
