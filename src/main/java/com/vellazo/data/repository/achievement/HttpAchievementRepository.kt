/*
 * AchievementRepository over HTTP and JSON: GET baseUrl/achievements lists the user's achievements,
 * POST baseUrl/achievements/{id}/viewed and .../claimed report them. Each call runs on the IO
 * dispatcher and ends in Success or, on any error, Fail.
 */
package com.vellazo.data.repository.achievement

import com.vellazo.AchievementCriteriaConfig
import com.vellazo.AchievementCriteriaType
import com.vellazo.AchievementItem
import com.vellazo.UserAchievement
import com.vellazo.common.Async
import com.vellazo.common.Fail
import com.vellazo.common.Loading
import com.vellazo.common.Success
import com.vellazo.matchup.UiTournamentCatalogReward
import com.vellazo.matchup.UiTournamentDiscountCodeConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.time.Instant

class HttpAchievementRepository(private val baseUrl: String) : AchievementRepository {

    /**
     * onStart makes Loading the first emission of the list call. After it comes one Success or one
     * Fail. The two mark calls emit no Loading.
     */
    override fun getUserAchievements(): Flow<Async<List<UserAchievement>>> =
        call("GET", "achievements") { body ->
            val array = JSONArray(body)
            // All items are parsed inside one parse call. A single malformed item therefore
            // throws, and the whole list becomes Fail rather than a shorter list.
            List(array.length()) { array.getJSONObject(it).toUserAchievement() }
        }.onStart { emit(Loading) }

    /**
     * The body is read and then ignored. Any readable response gives Success(Unit).
     */
    override fun markAchievementViewed(id: String): Flow<Async<Unit>> =
        call("POST", "achievements/${URLEncoder.encode(id, "UTF-8")}/viewed") {}

    /**
     * After trimming, only "true" or "false" is accepted. " true\n" gives true; "True" or "1"
     * throws and ends in Fail.
     */
    override fun markAchievementClaimed(id: String): Flow<Async<Boolean>> =
        call("POST", "achievements/${URLEncoder.encode(id, "UTF-8")}/claimed") { it.trim().toBooleanStrict() }

    /**
     * The flow is cold: nothing connects until it is collected, and each collection opens its own
     * connection. catch sits upstream of flowOn, so the request and its error handling both run on
     * the IO dispatcher.
     */
    private fun <T> call(method: String, path: String, parse: (String) -> T): Flow<Async<T>> =
        flow<Async<T>> {
            // openConnection only prepares the request. Reading inputStream below is what sends
            // it.
            val connection = URL("$baseUrl/$path").openConnection() as HttpURLConnection
            try {
                connection.requestMethod = method
                // For a status of 400 or higher, inputStream throws, so an error response becomes
                // Fail without its body being read.
                emit(Success(parse(connection.inputStream.bufferedReader().use { it.readText() })))
            } finally {
                // disconnect runs after both success and failure.
                connection.disconnect()
            }
        }.catch { emit(Fail(it)) }.flowOn(Dispatchers.IO)
}

/**
 * isNull is true both for a missing key and for JSON null, so either one gives null.
 */
private fun JSONObject.stringOrNull(name: String): String? = if (isNull(name)) null else getString(name)

/**
 * A present but malformed timestamp makes Instant.parse throw, which fails the whole call.
 */
private fun JSONObject.instantOrNull(name: String): Instant? = stringOrNull(name)?.let(Instant::parse)

/**
 * The required fields use getString, getBoolean and getInt, which throw when the field is missing.
 */
private fun JSONObject.toUserAchievement() =
    UserAchievement(
        id = getString("id"),
        achievementId = getString("achievementId"),
        achievement = getJSONObject("achievement").toAchievementItem(),
        userId = getString("userId"),
        tenantId = getString("tenantId"),
        promoCodeId = stringOrNull("promoCodeId"),
        promoCode = stringOrNull("promoCode"),
        isEarned = getBoolean("isEarned"),
        earnedAt = instantOrNull("earnedAt"),
        viewedAt = instantOrNull("viewedAt"),
        claimedAt = instantOrNull("claimedAt"),
        progress = getInt("progress"),
    )

/**
 * valueOf throws on a criteriaType the enum does not know. A missing or non-object criteriaConfig
 * becomes EMPTY, and each config value is read with getString.
 */
private fun JSONObject.toAchievementItem() =
    AchievementItem(
        id = getString("id"),
        title = getString("title"),
        description = getString("description"),
        icon = stringOrNull("icon"),
        criteriaType = AchievementCriteriaType.valueOf(getString("criteriaType")),
        criteriaConfig = optJSONObject("criteriaConfig")
            ?.let { config -> AchievementCriteriaConfig(config.keys().asSequence().associateWith { config.getString(it) }) }
            ?: AchievementCriteriaConfig.EMPTY,
        promoCodeTemplate = stringOrNull("promoCodeTemplate"),
        reward = optJSONObject("reward")?.toReward(),
    )

/**
 * A discountCodeConfig object must hold both previewCode and claimUrl, or parsing throws.
 */
private fun JSONObject.toReward() =
    UiTournamentCatalogReward(
        id = getString("id"),
        rewardType = getString("rewardType"),
        title = getString("title"),
        descriptor = getString("descriptor"),
        iconUrl = stringOrNull("iconUrl"),
        rewardText = stringOrNull("rewardText"),
        previewImageUrl = stringOrNull("previewImageUrl"),
        discountCodeConfig = optJSONObject("discountCodeConfig")
            ?.let { UiTournamentDiscountCodeConfig(previewCode = it.getString("previewCode"), claimUrl = it.getString("claimUrl")) },
        processingNotes = stringOrNull("processingNotes"),
    )
