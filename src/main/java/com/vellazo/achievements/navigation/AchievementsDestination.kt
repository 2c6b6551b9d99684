/*
 * Identifies the achievements screen; the graph registers the screen under its route string.
 */
package com.vellazo.achievements.navigation

import com.vellazo.LucraNavigationDestination

object AchievementsDestination : LucraNavigationDestination {

    override val route: String = "achievements_route"

    override val destination: String = "achievements_destination"
}
