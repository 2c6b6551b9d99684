/*
 * One analytics event: the page it happened on and, for an action, the object acted on and how.
 */
package com.vellazo.logger.model

data class AnalyticParts(
    val page: AnalyticsPages,
    val objectId: String? = null,
    val actionType: AnalyticsActions? = null,
)

enum class AnalyticsPages { Achievements }

enum class AnalyticsActions { Pressed }
