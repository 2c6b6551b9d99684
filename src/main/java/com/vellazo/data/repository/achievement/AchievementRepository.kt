/*
 * The user's achievements and the reports of what the user did with them.
 */
package com.vellazo.data.repository.achievement

import com.vellazo.UserAchievement
import com.vellazo.common.Async
import kotlinx.coroutines.flow.Flow

interface AchievementRepository {
    fun getUserAchievements(): Flow<Async<List<UserAchievement>>>

    fun markAchievementViewed(id: String): Flow<Async<Unit>>

    /** Emits the server's answer: true when the claim was taken. */
    fun markAchievementClaimed(id: String): Flow<Async<Boolean>>
}
