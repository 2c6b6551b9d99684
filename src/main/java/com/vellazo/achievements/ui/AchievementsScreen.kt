/*
 * Shows the achievements screen and connects it to an Orbit-backed AchievementsViewModel.
 * AchievementsRoute collects the view model's state, logs a load analytic when the route appears,
 * and passes the state and view model method references into AchievementsScreen.
 * AchievementsScreen holds no state of its own. It picks a loading skeleton, an empty screen or
 * the loaded lists from the state, and it overlays a prize bottom sheet whenever the state carries
 * prize data. Claiming from the sheet opens the reward link first and only then asks the view
 * model to dismiss the sheet.
 */
package com.vellazo.achievements.ui

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.vellazo.AchievementCriteriaConfig
import com.vellazo.AchievementCriteriaType
import com.vellazo.AchievementItem
import com.vellazo.UserAchievement
import com.vellazo.achievements.R
import com.vellazo.achievements.analytic.AchievementsAnalytic
import com.vellazo.achievements.state.AchievementsUiState
import com.vellazo.achievements.state.AchievementsViewModel
import com.vellazo.achievements.ui.components.AchievementsLoadingSkeleton
import com.vellazo.achievements.ui.screens.AchievementsEmptyScreen
import com.vellazo.achievements.ui.screens.AchievementsLoadedScreen
import com.vellazo.core.designsystem.component.LucraTopAppBar
import com.vellazo.core.designsystem.component.tournament.ClaimPrizeBottomSheet
import com.vellazo.core.designsystem.ext.OnComposableAppear
import com.vellazo.core.designsystem.theme.LocalSafePadding
import com.vellazo.core.designsystem.theme.LucraTheme
import com.vellazo.core.designsystem.theme.backgroundColor
import com.vellazo.core.designsystem.theme.background_Dim
import com.vellazo.di.LocalSdkDependencies
import com.vellazo.logger.model.AnalyticParts
import com.vellazo.matchup.UiTournamentCatalogReward
import com.vellazo.matchup.UiTournamentDiscountCodeConfig
import org.orbitmvi.orbit.compose.collectAsState
import timber.log.Timber
import kotlin.time.Instant

/**
 * The default view model comes from a factory fed by LocalSdkDependencies, so it must be composed
 * inside a tree that provides those dependencies. Callers and tests may pass their own instance
 * instead.
 */
@Composable
internal fun AchievementsRoute(
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: AchievementsViewModel = viewModel(factory = AchievementsViewModel.Factory(LocalSdkDependencies.current))
) {
    // Delegating through collectAsState makes the route recompose each time the Orbit container
    // publishes a new state.
    val uiState by viewModel.collectAsState()

    // The analytic goes through OnComposableAppear rather than the composable body, because the
    // body runs again on every recomposition and would log repeatedly.
    OnComposableAppear {
        viewModel.trackAnalytic(AchievementsAnalytic.loadAchievements)
    }

    // Passing method references keeps AchievementsScreen independent of the view model, which is
    // what lets the previews drive it with empty lambdas.
    AchievementsScreen(
        state = uiState,
        onBackClick = onBackClick,
        onClaimClick = viewModel::claimAchievement,
        onCompletedRowClick = viewModel::showCompletedReward,
        onClaimConfirmed = { _, _ ->
            // Claim arguments are not needed here; confirming just closes the sheet.
            viewModel.dismissBottomSheet()
        },
        onBottomSheetDismiss = viewModel::dismissBottomSheet,
        trackAnalytic = viewModel::trackAnalytic,
        modifier = modifier
    )
}

/**
 * All user events are hoisted out as callbacks, and what is drawn depends only on state.
 */
@Composable
internal fun AchievementsScreen(
    state: AchievementsUiState,
    onBackClick: () -> Unit,
    onClaimClick: (UserAchievement) -> Unit,
    onCompletedRowClick: (UserAchievement) -> Unit,
    onClaimConfirmed: (String, String) -> Unit,
    onBottomSheetDismiss: () -> Unit,
    trackAnalytic: (AnalyticParts) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The context is read here because the onClaim lambda below is not composable and cannot read
    // composition locals itself. It is used only for the failure toast.
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current

    val safePadding = LocalSafePadding.current

    // The outer Box lets the bottom sheet draw on top of the column instead of being laid out
    // below it.
    Box(modifier = modifier.fillMaxSize()) {
        // Safe padding goes on the column only, so the top bar and content clear the system insets
        // while the overlaying sheet is not inset by it.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(backgroundColor(background_Dim))
                    .padding(top = safePadding.top, bottom = safePadding.bottom),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            LucraTopAppBar(
                title = stringResource(R.string.achievements_title),
                onBackClick = onBackClick
            )

            // Loading is checked before emptiness, so a state that is both still loading and has
            // no achievements shows the skeleton rather than the empty screen.
            if (state.isLoading) {
                AchievementsLoadingSkeleton(modifier = Modifier.padding(horizontal = 16.dp))
            } else if (state.isEmpty) {
                AchievementsEmptyScreen()
            } else {
                // Both lists and both click callbacks are forwarded unchanged, and the loaded
                // screen decides how to lay them out.
                AchievementsLoadedScreen(
                    inProgressAchievements = state.inProgressAchievements,
                    completedAchievements = state.completedAchievements,
                    onClaimClick = onClaimClick,
                    onCompletedRowClick = onCompletedRowClick
                )
            }
        }

        // Prize bottom sheet, shown while prize data is present
        state.prizeBottomSheetData?.let { prizeData ->
            ClaimPrizeBottomSheet(
                prizeData = listOf(prizeData),
                onClaim = { url, rewardId ->
                    try {
                        // The URL and reward id come from ClaimPrizeBottomSheet. If openUri
                        // throws, the next line is skipped.
                        uriHandler.openUri(url)
                        // This runs only after the link opened without an exception. A failed open
                        // therefore leaves the sheet visible, so the user can retry or dismiss it.
                        onClaimConfirmed(url, rewardId)
                    } catch (e: Exception) {
                        // The URL is included in the log so a failing link can be identified, and
                        // the user sees only a generic message.
                        Timber.e(e, "Failed to open claim URL: $url")
                        Toast.makeText(context, "Couldn't open the reward link.", Toast.LENGTH_SHORT).show()
                    }
                },
                onDismiss = onBottomSheetDismiss,
                trackAnalytic = trackAnalytic
            )
        }
    }
}

/**
 * This preview renders the loaded branch with two in-progress achievements and two completed ones,
 * mixing cases with and without a reward and with and without a claim time.
 */
@Preview
@Composable
private fun AchievementsScreenPreview() {
    LucraTheme {
        AchievementsScreen(
            state = AchievementsUiState(
                isLoading = false,
                inProgressAchievements = listOf(
                    sampleUserAchievement(id = "1", title = "First Win", progress = 50),
                    sampleUserAchievement(id = "2", title = "High Scorer", hasReward = true, progress = 20)
                ),
                completedAchievements = listOf(
                    sampleUserAchievement(id = "3", title = "Rookie", isEarned = true, hasReward = true),
                    sampleUserAchievement(
                        id = "4",
                        title = "Veteran",
                        isEarned = true,
                        claimedAt = Instant.parse("2024-01-02T00:00:00Z")
                    )
                )
            ),
            onBackClick = {},
            onClaimClick = {},
            onCompletedRowClick = {},
            onClaimConfirmed = { _, _ -> },
            onBottomSheetDismiss = {},
            trackAnalytic = {}
        )
    }
}

@Preview
@Composable
private fun AchievementsScreenEmptyPreview() {
    LucraTheme {
        // With isLoading false and no lists supplied, this preview is meant to exercise the empty
        // branch.
        AchievementsScreen(
            state = AchievementsUiState(isLoading = false),
            onBackClick = {},
            onClaimClick = {},
            onCompletedRowClick = {},
            onClaimConfirmed = { _, _ -> },
            onBottomSheetDismiss = {},
            trackAnalytic = {}
        )
    }
}

@Preview
@Composable
private fun AchievementsScreenLoadingPreview() {
    LucraTheme {
        // With isLoading set to true, this preview exercises the skeleton branch.
        AchievementsScreen(
            state = AchievementsUiState(isLoading = true),
            onBackClick = {},
            onClaimClick = {},
            onCompletedRowClick = {},
            onClaimConfirmed = { _, _ -> },
            onBottomSheetDismiss = {},
            trackAnalytic = {}
        )
    }
}

/**
 * Builds a preview UserAchievement that reuses one id for the record, the achievement id and the
 * achievement item. earnedAt is filled in only when isEarned is true, and the reward is attached
 * only when hasReward is true. Every other field stays fixed or null.
 */
internal fun sampleUserAchievement(
    id: String,
    title: String,
    isEarned: Boolean = false,
    claimedAt: Instant? = null,
    hasReward: Boolean = false,
    progress: Int = 0
): UserAchievement =
    UserAchievement(
        id = id,
        achievementId = id,
        achievement =
            AchievementItem(
                id = id,
                title = title,
                description = "This is a description for the achievement $title",
                icon = null,
                criteriaType = AchievementCriteriaType.SCORE_THRESHOLD,
                criteriaConfig = AchievementCriteriaConfig.EMPTY,
                promoCodeTemplate = null,
                reward = if (hasReward) {
                    // The sample reward is a discount-code reward whose config carries a preview
                    // code and a claim URL. That gives the claim flow a link to open if this data
                    // reaches the bottom sheet.
                    UiTournamentCatalogReward(
                        id = "reward_$id",
                        rewardType = "DISCOUNT_CODE",
                        title = "Reward for $title",
                        descriptor = "Reward descriptor",
                        iconUrl = null,
                        rewardText = null,
                        previewImageUrl = null,
                        discountCodeConfig = UiTournamentDiscountCodeConfig(
                            previewCode = "PREVIEW",
                            claimUrl = "https://example.com/claim"
                        ),
                        processingNotes = null
                    )
                } else null
            ),
        userId = "user_1",
        tenantId = "tenant_1",
        promoCodeId = null,
        promoCode = null,
        isEarned = isEarned,
        earnedAt = if (isEarned) Instant.parse("2024-01-01T00:00:00Z") else null,
        viewedAt = null,
        claimedAt = claimedAt,
        progress = progress
    )
