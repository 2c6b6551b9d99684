/*
 * Writes analytics and breadcrumbs to the log through Timber, under the tags Analytics and
 * Breadcrumb.
 */
package com.vellazo.logger

import com.vellazo.logger.model.AnalyticParts
import timber.log.Timber

class LucraLogger {
    fun trackFromParts(parts: AnalyticParts) {
        Timber.tag("Analytics").i("%s", parts)
    }

    fun breadcrumb(message: String) {
        Timber.tag("Breadcrumb").i(message)
    }
}
