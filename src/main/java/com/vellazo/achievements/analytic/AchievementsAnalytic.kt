/*
 * Holds fixed analytics descriptors for the Achievements page: a page-only event for loading, and
 * pressed-action events tagged with object ids for claiming and tapping a completed card.
 */
package com.vellazo.achievements.analytic

import com.vellazo.logger.model.AnalyticParts
import com.vellazo.logger.model.AnalyticsActions
import com.vellazo.logger.model.AnalyticsPages

object AchievementsAnalytic {

    /**
     * Sets only the page, with no object id or action type.
     */
    val loadAchievements = AnalyticParts(
        page = AnalyticsPages.Achievements,
    )

    val claimPressed = AnalyticParts(
        page = AnalyticsPages.Achievements,
        objectId = "Claim",
        actionType = AnalyticsActions.Pressed,
    )

    val completedCardPressed = AnalyticParts(
        page = AnalyticsPages.Achievements,
        objectId = "CompletedCard",
        actionType = AnalyticsActions.Pressed,
    )
}
