/*
 * Lays out the loaded achievements in two sections, each under its header and left out when empty:
 * the ones in progress, whose claim button claims, and the completed ones, whose rows are clickable.
 */
package com.vellazo.achievements.ui.screens

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.vellazo.UserAchievement
import com.vellazo.achievements.R
import com.vellazo.achievements.ui.components.AchievementRow
import com.vellazo.achievements.ui.components.SectionHeader

/**
 * Both sections sit in one scrolling column, so the completed rows come after all in-progress rows
 * rather than scrolling on their own.
 */
@Composable
fun AchievementsLoadedScreen(
    inProgressAchievements: List<UserAchievement>,
    completedAchievements: List<UserAchievement>,
    onClaimClick: (UserAchievement) -> Unit,
    onCompletedRowClick: (UserAchievement) -> Unit,
    modifier: Modifier = Modifier,
) {
    // verticalScroll comes before padding, so the 16 dp inset lies inside the scrolled content and
    // moves with the rows.
    Column(
        modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // In-progress rows get a null row click and are not clickable as rows; only their claim
        // button reacts. Completed rows get both callbacks.
        AchievementsSection(R.string.achievements_in_progress, inProgressAchievements, onClaimClick, onRowClick = null)
        AchievementsSection(R.string.achievements_completed, completedAchievements, onClaimClick, onCompletedRowClick)
    }
}

/**
 * A section is a header followed by one AchievementRow per item, in list order.
 */
@Composable
private fun AchievementsSection(
    @StringRes title: Int,
    achievements: List<UserAchievement>,
    onClaimClick: (UserAchievement) -> Unit,
    onRowClick: ((UserAchievement) -> Unit)?,
) {
    // Returning before the header means an empty list leaves no stray section title.
    if (achievements.isEmpty()) return
    SectionHeader(title = stringResource(title))
    // Derived flags: an earned, unclaimed item shows an enabled Claim and no progress bar; an
    // unearned item shows its bar and a disabled Locked button. onRowClick is either null or binds
    // this item into the section's callback.
    achievements.forEach { achievement ->
        AchievementRow(
            title = achievement.achievement.title,
            subtitle = achievement.achievement.description,
            iconUrl = achievement.achievement.icon,
            progress = achievement.progress,
            showProgressBar = !achievement.isEarned,
            isClaimed = achievement.isClaimed,
            isClaimable = achievement.isEarned && !achievement.isClaimed,
            onClaimClick = { onClaimClick(achievement) },
            onRowClick = onRowClick?.let { { it(achievement) } },
        )
    }
}
