/*
 * Drives the achievements screen through an Orbit MVI container. Creating the container starts a
 * load that collects the user's achievements from the repository and splits them into unclaimed
 * and claimed lists. Claiming an achievement or opening a completed card puts the prize sheet data
 * into state and logs an analytic. It then launches separate intents that report the achievement
 * as viewed and, for claims, as claimed. A successful claim reloads the lists, a failed report
 * only leaves a logger breadcrumb, and dismissing the sheet clears the achievement and prize.
 */
package com.vellazo.achievements.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.vellazo.UserAchievement
import com.vellazo.toPrizeBottomSheetData
import com.vellazo.achievements.analytic.AchievementsAnalytic
import com.vellazo.common.Fail
import com.vellazo.common.Success
import com.vellazo.data.repository.achievement.AchievementRepository
import com.vellazo.di.SdkDependencies
import com.vellazo.logger.LucraLogger
import com.vellazo.logger.model.AnalyticParts
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

internal class AchievementsViewModel(
    private val achievementRepository: AchievementRepository,
    private val logger: LucraLogger,
) : ViewModel(), ContainerHost<AchievementsUiState, AchievementsSideEffect> {
    override val container: Container<AchievementsUiState, AchievementsSideEffect> =
        container<AchievementsUiState, AchievementsSideEffect>(
            initialState = AchievementsUiState(),
            onCreate = { loadAchievements() },
        )

    private fun loadAchievements() =
        intent {
            // collectLatest cancels the handling of an earlier emission when a newer one arrives.
            // Any result that is neither Success nor Fail sets isLoading to true.
            achievementRepository.getUserAchievements().collectLatest { result ->
                when (result) {
                    is Success -> {
                        val achievements = result()
                        reduce {
                            state.copy(
                                isLoading = false,
                                inProgressAchievements = achievements.filter { !it.isClaimed },
                                completedAchievements = achievements.filter { it.isClaimed },
                            )
                        }
                    }

                    is Fail -> reduce { state.copy(isLoading = false) }
                    else -> reduce { state.copy(isLoading = true) }
                }
            }
        }

    internal fun claimAchievement(achievement: UserAchievement): Job =
        intent {
            // When no prize sheet data can be built, the intent ends before any analytic, state
            // change or repository call.
            val prize = achievement.toPrizeBottomSheetData() ?: return@intent

            trackAnalytic(AchievementsAnalytic.claimPressed)
            reduce { state.copy(claimingAchievement = achievement, prizeBottomSheetData = prize) }
            // Each of these calls starts its own intent and returns a Job without being awaited,
            // so the viewed and claimed reports are not ordered against each other.
            markAsViewed(achievement)
            markAsClaimed(achievement)
        }

    internal fun dismissBottomSheet(): Job =
        intent {
            reduce { state.copy(claimingAchievement = null, prizeBottomSheetData = null) }
        }

    internal fun showCompletedReward(achievement: UserAchievement): Job =
        intent {
            trackAnalytic(AchievementsAnalytic.completedCardPressed)
            // Unlike a claim, this clears the achievement and shows only the prize, which may be
            // null because toPrizeBottomSheetData can return null.
            reduce { state.copy(prizeBottomSheetData = achievement.toPrizeBottomSheetData(), claimingAchievement = null) }
            markAsViewed(achievement)
        }

    internal fun trackAnalytic(analytic: AnalyticParts) {
        logger.trackFromParts(analytic)
    }

    private fun markAsViewed(achievement: UserAchievement): Job =
        intent {
            achievementRepository.markAchievementViewed(achievement.id).collectLatest { result ->
                if (result is Fail) {
                    logger.breadcrumb("Failed to mark achievement viewed: ${achievement.id}. Error: ${result.error.message}")
                }
            }
        }

    private fun markAsClaimed(achievement: UserAchievement): Job =
        intent {
            achievementRepository.markAchievementClaimed(achievement.id).collectLatest { result ->
                when (result) {
                    is Success -> {
                        // The lists reload only when the repository reports true; false leaves the
                        // current state unchanged.
                        if (result()) {
                            loadAchievements()
                        }
                    }

                    is Fail -> {
                        logger.breadcrumb("Failed to mark achievement claimed: ${achievement.id}. Error: ${result.error.message}")
                    }

                    else -> Unit
                }
            }
        }

    companion object {
        /**
         * Builds the view model from the repository and logger held in the SDK dependencies.
         */
        fun Factory(deps: SdkDependencies): ViewModelProvider.Factory =
            viewModelFactory {
                initializer {
                    AchievementsViewModel(
                        achievementRepository = deps.achievementRepository,
                        logger = deps.lucraLogger,
                    )
                }
            }
    }
}
