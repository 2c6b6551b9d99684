/*
 * Starts the achievements module: builds the SDK dependencies (the repository on the server named by
 * the achievements_server_url setting, and the logger), plants Timber's debug tree and shows the
 * achievements graph, whose back button finishes the Activity.
 */
package com.vellazo.achievements

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.vellazo.achievements.navigation.AchievementsDestination
import com.vellazo.achievements.navigation.achievementsGraph
import com.vellazo.core.designsystem.theme.LucraTheme
import com.vellazo.data.repository.achievement.HttpAchievementRepository
import com.vellazo.di.LocalSdkDependencies
import com.vellazo.di.SdkDependencies
import com.vellazo.logger.LucraLogger
import timber.log.Timber

class AchievementsActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The forest outlives the Activity: plant once, or every line is logged once per recreation.
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        val deps = SdkDependencies(
            achievementRepository = HttpAchievementRepository(getString(R.string.achievements_server_url)),
            lucraLogger = LucraLogger(),
        )
        setContent {
            CompositionLocalProvider(LocalSdkDependencies provides deps) {
                LucraTheme {
                    NavHost(rememberNavController(), startDestination = AchievementsDestination.route) {
                        achievementsGraph(onBackClick = ::finish)
                    }
                }
            }
        }
    }
}
