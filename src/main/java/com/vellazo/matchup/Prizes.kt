/*
 * A reward from the catalogue and what the prize sheet shows of it.
 */
package com.vellazo.matchup

data class UiTournamentCatalogReward(
    val id: String,
    val rewardType: String,
    val title: String,
    val descriptor: String,
    val iconUrl: String?,
    val rewardText: String?,
    val previewImageUrl: String?,
    val discountCodeConfig: UiTournamentDiscountCodeConfig?,
    val processingNotes: String?,
)

data class UiTournamentDiscountCodeConfig(
    val previewCode: String,
    val claimUrl: String,
)

data class PrizeBottomSheetData(
    val rewardId: String,
    val title: String,
    val description: String,
    val code: String?,
    val claimUrl: String?,
)
