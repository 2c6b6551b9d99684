/*
 * Identifies the achievements screen; the graph registers the screen under its route string.
 * achievementsGraph adds the achievements screen to a navigation graph under
 * AchievementsDestination.route, passing the caller's back handler through to the screen.
 */
package com.vellazo.achievements.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.vellazo.LucraNavigationDestination
import com.vellazo.achievements.ui.AchievementsRoute

object AchievementsDestination : LucraNavigationDestination {

    override val route: String = "achievements_route"

    override val destination: String = "achievements_destination"
}

fun NavGraphBuilder.achievementsGraph(
    onBackClick: () -> Unit,
) {
    composable(route = AchievementsDestination.route) {
        AchievementsRoute(
            onBackClick = onBackClick,
        )
    }
}
