/*
 * The achievements screen's jobs, run through AchievementsActivity as a user would, against the
 * server stand-in (stubs/) on the port that the app's setting names.
 */
package com.vellazo.achievements

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.key
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.espresso.Espresso
import com.vellazo.achievements.analytic.AchievementsAnalytic
import com.vellazo.achievements.ui.components.AchievementRow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubs.AchievementServer
import java.io.File
import java.net.ServerSocket
import java.net.URL

/**
 * Robolectric runs the real Activity on the JVM, and the tests go through the UI as a user would.
 */
@RunWith(RobolectricTestRunner::class)
class AchievementsActivityTest {
    /**
     * The empty rule launches nothing itself. Each test calls launch() so the server can start
     * before the Activity.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The port comes from the app's own setting, so the test server listens exactly where the
     * repository sends its requests.
     */
    private val port = URL(app.getString(R.string.achievements_server_url)).port
    private var server: AchievementServer? = null
    private lateinit var scenario: ActivityScenario<AchievementsActivity>

    /** Starts the server on [data], or none when null, and then the Activity. */
    private fun launch(data: File? = File("stubs/achievements.json")) {
        // The server is started first so it is listening when the screen's first request goes out.
        server = data?.let { AchievementServer(it, port).start() }
        scenario = ActivityScenario.launch(AchievementsActivity::class.java)
    }

    /**
     * The scenario is closed before the server stops. server stays null in tests that run without
     * one.
     */
    @After
    fun stop() {
        scenario.close()
        server?.stop()
    }

    /**
     * Polls for up to 5 s until exactly count nodes show the text. A count of 0 waits for the text
     * to disappear.
     */
    private fun waitFor(text: String, count: Int = 1) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().size == count }

    /**
     * Top edges in root coordinates, compared to check the on-screen order of sections and rows.
     */
    private fun top(text: String) = compose.onNodeWithText(text).getUnclippedBoundsInRoot().top

    /**
     * Timber's debug tree writes through android.util.Log, which ShadowLog captures, so
     * LucraLogger's lines can be read back by tag.
     */
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    /**
     * Rookie is a completed row. It is scrolled into view before the click, and "Free shipping"
     * appears only once its prize sheet is open.
     */
    private fun openRookieSheet() {
        launch()
        waitFor("Rookie")
        compose.onNodeWithText("Rookie").performScrollTo().performClick()
        waitFor("Free shipping")
    }

    /**
     * The graph's start screen appears, and its back button finishes the Activity.
     */
    @Test
    fun screenOpensThroughTheGraphAndBackFinishes() {
        launch()
        compose.onNodeWithText("Achievements").assertExists()
        lateinit var activity: AchievementsActivity
        scenario.onActivity { activity = it }
        compose.onNodeWithContentDescription("Back").performClick()
        assertTrue(activity.isFinishing)
    }

    /**
     * The expected order is: the in-progress header, then its rows, then the completed header,
     * then the completed rows.
     */
    @Test
    fun loadShowsUnclaimedAndClaimedSectionsFromTheServer() {
        launch()
        waitFor("Completed")
        assertTrue(top("In progress") < top("First Win"))
        assertTrue(top("Play Golf") < top("Completed"))
        assertTrue(top("Completed") < top("Rookie"))
    }

    /**
     * Two paths lead to the empty screen: an empty list, and a failed load.
     */
    @Test
    fun emptyScreenWhenTheUserHasNoneOrTheLoadFails() {
        launch(File.createTempFile("none", ".json").apply { writeText("[]"); deleteOnExit() })
        waitFor("No achievements yet.")
        stop()
        // The bound socket queues the connection but never answers, so the load stays pending.
        ServerSocket(port).use {
            // A server that takes the request and never answers keeps the skeleton up.
            launch(null)
            compose.onNodeWithContentDescription("Loading achievements").assertExists()
        }
        // Closing the socket ends the pending request with an error, which leads to Fail and the
        // empty message.
        waitFor("No achievements yet.")
    }

    /**
     * Exactly one Analytics line after loading shows that the page event is not repeated on
     * recomposition.
     */
    @Test
    fun pageAnalyticIsLoggedOnce() {
        launch()
        waitFor("Completed")
        assertEquals(listOf(AchievementsAnalytic.loadAchievements.toString()), logs("Analytics"))
    }

    /**
     * The first Claim belongs to First Win. The test checks that the sheet shows its code and
     * description, that "Claimed" then shows on two rows, and that the server recorded both
     * viewedAt and claimedAt.
     */
    @Test
    fun claimOpensThePrizeReportsItAndMovesTheAchievementToCompleted() {
        launch()
        waitFor("First Win")
        compose.onAllNodesWithText("Claim")[0].performClick()
        waitFor("FIRSTWIN10")
        compose.onNodeWithText("10% off your next order").assertExists()
        assertTrue(AchievementsAnalytic.claimPressed.toString() in logs("Analytics"))
        waitFor("Claimed", count = 2)
        assertTrue(top("Completed") < top("First Win"))
        val record = server!!.find("ua-1")!!
        assertFalse(record.isNull("viewedAt") || record.isNull("claimedAt"))
    }

    /**
     * The second Claim belongs to Streak Starter, which has no reward. Clicking it opens no sheet,
     * logs no analytic and reports nothing to the server.
     */
    @Test
    fun claimWithoutRewardDoesNothingAndRefusedOrFailedReportsKeepTheLists() {
        launch()
        waitFor("Streak Starter")
        compose.onAllNodesWithText("Claim")[1].performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Claim reward").assertDoesNotExist()
        assertEquals(listOf(AchievementsAnalytic.loadAchievements.toString()), logs("Analytics"))
        assertTrue(server!!.find("ua-2")!!.isNull("viewedAt"))

        // The server now holds a claimedAt for ua-1 and refuses the claim, so the lists must stay
        // as they were.
        server!!.find("ua-1")!!.put("claimedAt", "2026-12-16T00:00:00Z") // claimed elsewhere: refused
        compose.onAllNodesWithText("Claim")[0].performClick()
        compose.waitUntil(5_000) { !server!!.find("ua-1")!!.isNull("viewedAt") }
        // The pause gives the refused claim's answer time to arrive before the rows are counted.
        Thread.sleep(500)
        compose.waitForIdle()
        compose.onAllNodesWithText("Claimed").assertCountEquals(1)

        // Back closes the open sheet. With the server stopped, the next claim's reports cannot
        // connect, and the test waits for two breadcrumbs that both name ua-1.
        Espresso.pressBack()
        server!!.stop()
        compose.onAllNodesWithText("Claim")[0].performClick()
        compose.waitUntil(5_000) { logs("Breadcrumb").size == 2 }
        assertTrue(logs("Breadcrumb").all { "ua-1" in it })
    }

    /**
     * A completed card opens its prize sheet, logs its analytic and reports viewed again, so
     * viewedAt moves off its seeded value.
     */
    @Test
    fun completedCardShowsItsPrizeAndReportsViewed() {
        openRookieSheet()
        compose.onNodeWithText("ROOKIE-7Q2X").assertExists()
        assertTrue(AchievementsAnalytic.completedCardPressed.toString() in logs("Analytics"))
        compose.waitUntil(5_000) { server!!.find("ua-5")!!.getString("viewedAt") != "2026-11-20T11:00:00Z" }
    }

    /**
     * The claim button starts an activity for the reward's URL, and the sheet then closes.
     */
    @Test
    fun sheetClaimOpensTheLinkAndClosesTheSheet() {
        openRookieSheet()
        compose.onNodeWithText("Claim reward").performClick()
        assertEquals("https://shop.example.com/claim/rookie", shadowOf(app).nextStartedActivity.dataString)
        waitFor("Free shipping", count = 0)
    }

    @Test
    fun linkThatCannotOpenShowsAToastAndKeepsTheSheetUntilDismissed() {
        // With activity checking on, Robolectric throws when no activity resolves the intent, so
        // opening the link fails.
        shadowOf(app).checkActivities(true)
        openRookieSheet()
        compose.onNodeWithText("Claim reward").performClick()
        assertEquals("Couldn't open the reward link.", ShadowToast.getTextOfLatestToast())
        compose.onNodeWithText("Free shipping").assertExists()
        Espresso.pressBack()
        waitFor("Free shipping", count = 0)
    }

    /**
     * With no server, the graph is replaced by three rows. Progress 150 clamps to 1 and -5 clamps
     * to 0, and "Later" has no bar.
     */
    @Test
    fun rowClampsProgressAndShowsTheClaimButtonInEachState() {
        launch(null)
        var claims = 0
        scenario.onActivity {
            it.setContent {
                Column {
                    AchievementRow("Over", "", null, 150, true, isClaimed = false, isClaimable = true, onClaimClick = { claims++ }, onRowClick = null)
                    AchievementRow("Under", "", null, -5, true, isClaimed = true, isClaimable = false, onClaimClick = {}, onRowClick = null)
                    AchievementRow("Later", "", null, 30, false, isClaimed = false, isClaimable = false, onClaimClick = {}, onRowClick = null)
                }
            }
        }
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(1f, 0f..1f))).assertExists()
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(0f, 0f..1f))).assertExists()
        compose.onNodeWithText("Claim").assertIsEnabled().performClick()
        assertEquals(1, claims)
        compose.onNodeWithText("Claimed").assertIsNotEnabled()
        compose.onNodeWithText("Locked").assertIsNotEnabled()
    }

    /**
     * Previews are found by reflection in their Kt classes. A compiled composable takes an extra
     * Composer and an Int.
     */
    @Test
    fun previewsRenderFromState() {
        launch(null)
        val previews = listOf(
            "ui.AchievementsScreenKt" to "AchievementsScreenPreview",
            "ui.AchievementsScreenKt" to "AchievementsScreenEmptyPreview",
            "ui.AchievementsScreenKt" to "AchievementsScreenLoadingPreview",
            "ui.AchievementsScreenPreviewsKt" to "AchievementsScreenSample",
            "ui.AchievementsScreenPreviewsKt" to "AchievementsScreenEmptySample",
            "ui.AchievementsScreenPreviewsKt" to "AchievementsScreenLoadingSample",
            "ui.components.AchievementRowKt" to "AchievementRowPreview",
        ).map { (file, name) ->
            Class.forName("com.vellazo.achievements.$file")
                .getDeclaredMethod(name, Composer::class.java, Int::class.java).apply { isAccessible = true }
        }
        scenario.onActivity {
            // invoke gets null because top-level functions compile to static methods. key gives
            // each preview its own group.
            it.setContent { Column { previews.forEach { preview -> key(preview) { preview.invoke(null, currentComposer, 0) } } } }
        }
        listOf("Veteran", "Claimed Prize").forEach { compose.onNodeWithText(it).assertExists() }
        compose.onAllNodesWithText("First Win").assertCountEquals(3)
        compose.onAllNodesWithText("No achievements yet.").assertCountEquals(2)
        compose.onAllNodesWithContentDescription("Loading achievements").assertCountEquals(2)
    }
}
