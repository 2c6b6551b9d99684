/*
 * What the SDK's screens take from their host: the repositories and the logger. A host provides
 * them through LocalSdkDependencies.
 */
package com.vellazo.di

import androidx.compose.runtime.staticCompositionLocalOf
import com.vellazo.data.repository.achievement.AchievementRepository
import com.vellazo.logger.LucraLogger

class SdkDependencies(
    val achievementRepository: AchievementRepository,
    val lucraLogger: LucraLogger,
)

val LocalSdkDependencies = staticCompositionLocalOf<SdkDependencies> {
    error("No SdkDependencies provided: wrap the screen in CompositionLocalProvider(LocalSdkDependencies provides ...)")
}
