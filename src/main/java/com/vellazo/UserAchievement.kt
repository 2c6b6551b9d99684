/*
 * The user's achievements as the server sends them: each UserAchievement is the user's progress on
 * one AchievementItem, whose reward becomes the prize sheet's data.
 */
package com.vellazo

import com.vellazo.matchup.PrizeBottomSheetData
import com.vellazo.matchup.UiTournamentCatalogReward
import kotlin.time.Instant

data class UserAchievement(
    val id: String,
    val achievementId: String,
    val achievement: AchievementItem,
    val userId: String,
    val tenantId: String,
    val promoCodeId: String?,
    val promoCode: String?,
    val isEarned: Boolean,
    val earnedAt: Instant?,
    val viewedAt: Instant?,
    val claimedAt: Instant?,
    val progress: Int,
) {
    val isClaimed: Boolean
        get() = claimedAt != null
}

data class AchievementItem(
    val id: String,
    val title: String,
    val description: String,
    val icon: String?,
    val criteriaType: AchievementCriteriaType,
    val criteriaConfig: AchievementCriteriaConfig,
    val promoCodeTemplate: String?,
    val reward: UiTournamentCatalogReward?,
)

enum class AchievementCriteriaType { SCORE_THRESHOLD }

data class AchievementCriteriaConfig(val values: Map<String, String>) {
    companion object {
        val EMPTY = AchievementCriteriaConfig(emptyMap())
    }
}

/**
 * The prize sheet's data for the achievement's reward, or null when it has none. The user's own
 * promo code stands before the reward's preview code.
 */
fun UserAchievement.toPrizeBottomSheetData(): PrizeBottomSheetData? =
    achievement.reward?.let { reward ->
        PrizeBottomSheetData(
            rewardId = reward.id,
            title = reward.title,
            description = reward.descriptor,
            code = promoCode ?: reward.discountCodeConfig?.previewCode,
            claimUrl = reward.discountCodeConfig?.claimUrl,
        )
    }
