/*
 * Drives the live-channel, movie and series screens under Robolectric against a MockWebServer that
 * answers Xtream-style requests by their action query parameter. setUp installs the dispatcher and
 * stores a logged-in session whose server is this one, so every request a screen makes reaches it.
 * Each test starts a screen, waits with idleUntil for the lists filled in the background, and
 * reads rows by laying each RecyclerView out by hand. Every category action gets the same two
 * categories, "1" Notícias and "2" Esportes, and item actions are filtered from the items map by
 * category_id.
 */
package com.zenrimex.playeribo.catalogue

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View.MeasureSpec
import android.widget.EditText
import android.widget.TextView
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.zenrimex.playeribo.R
import com.zenrimex.playeribo.idleUntil
import com.zenrimex.playeribo.iptv.ui.live.LiveChannelsActivity
import com.zenrimex.playeribo.iptv.ui.vod.SeriesBrowserActivity
import com.zenrimex.playeribo.iptv.ui.vod.VodBrowserActivity
import com.zenrimex.playeribo.storeSession
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.Base64

/** Live TV, Movies and Series behind the licence, over an Xtream server on MockWebServer. */
@RunWith(RobolectricTestRunner::class)
class CatalogueScreensTest {

    private val server = MockWebServer()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var base: String
    /**
     * Read by the dispatcher on every request; a test sets it before starting a screen so that
     * categories and items alike answer 500.
     */
    private var failing = false
    /**
     * Kept by start so a test can move the same activity through later lifecycle steps, as the
     * live test does with pause and stop.
     */
    private lateinit var ctrl: ActivityController<out Activity>

    // Items by action as (category_id, name); ids are 100 + position.
    private val items = mapOf(
        "get_live_streams" to listOf("1" to "Jornal 24h", "2" to "Esporte Total", "2" to "Futebol Brasil", "2" to "Arena Radical"),
        "get_vod_streams" to listOf("1" to "Filme Um", "2" to "Filme Dois", "2" to "Filme Três"),
        "get_series" to listOf("1" to "Série Um", "2" to "Série Dois")
    )

    /**
     * EPG titles are sent Base64-encoded, so the screen only shows "Gol de Placa" if it decodes
     * them.
     */
    private fun b64(s: String) = Base64.getEncoder().encodeToString(s.toByteArray())

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                val action = url.queryParameter("action")
                // The password must match the stored session's "demo123", so a request built
                // without the session's credentials fails just as the failing mode does.
                if (failing || action == null || url.queryParameter("password") != "demo123") return MockResponse().setResponseCode(500)
                val category = url.queryParameter("category_id")
                val body: Any = when {
                    // Live, movie and series category actions all share this one answer.
                    action.endsWith("_categories") ->
                        listOf(mapOf("category_id" to "1", "category_name" to "Notícias"), mapOf("category_id" to "2", "category_name" to "Esportes"))
                    action == "get_short_epg" -> mapOf("epg_listings" to listOf(
                        mapOf("title" to b64("Gol de Placa"), "start" to "2026-01-01 10:00:00", "end" to "2026-01-01 11:30:00"),
                        mapOf("title" to b64("Mesa Redonda"), "start" to "2026-01-01 11:30:00", "end" to "2026-01-01 12:00:00")))
                    else -> items.getValue(action).withIndex().filter { category == null || it.value.first == category }.map { (i, v) ->
                        mapOf("num" to i + 1, "stream_id" to 100 + i, "series_id" to 100 + i, "name" to v.second, "category_id" to v.first)
                    }
                }
                return MockResponse().setBody(Gson().toJson(body))
            }
        }
        server.start()
        // The trailing slash is dropped so url(id) joins "$base/live/..." without a doubled slash;
        // the same value is stored as the session's server.
        base = server.url("/").toString().trimEnd('/')
        storeSession(app, serverUrl = base)
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * setup takes the activity through create, start and resume before the test reads any view.
     */
    private fun start(screen: Class<out Activity>): Activity = Robolectric.buildActivity(screen).setup().also { ctrl = it }.get()

    /** Lays the list out (the paused looper draws no frames) and reads one text of each row. */
    private fun rows(a: Activity, list: Int, text: Int): List<String> {
        val rv = a.findViewById<RecyclerView>(list)
        // Exact 1000 by 4000 bounds give room for every row these lists hold; childCount counts
        // only rows that were laid out.
        rv.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1000, 4000)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(text).text.toString() }
    }

    private fun pick(a: Activity, list: Int, text: Int, name: String) {
        // A name not on screen gives -1, getChildAt returns null and the click throws, so the test
        // fails at this point.
        val i = rows(a, list, text).indexOf(name)
        a.findViewById<RecyclerView>(list).getChildAt(i).performClick()
        // Idling runs what the click posted, such as a request started on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The stream address the screen builds from the session: server, then username and password,
     * then the stream id.
     */
    private fun url(id: Int) = "$base/live/demo/demo123/$id.ts"

    @Test
    fun liveTvShowsCountsChannelsSearchAndEpgAndPlaysInside() {
        val a = start(LiveChannelsActivity::class.java)
        // The first category opens by itself, and only Jornal 24h belongs to category 1.
        assertTrue(idleUntil { rows(a, R.id.rvChannels, R.id.tvChannelName) == listOf("Jornal 24h") })
        assertEquals(listOf("Notícias", "Esportes"), rows(a, R.id.rvCategories, R.id.tvCategoryName))
        // The counts are the live items per category: one in 1, three in 2.
        assertEquals(listOf("1", "3"), rows(a, R.id.rvCategories, R.id.tvCount))
        pick(a, R.id.rvCategories, R.id.tvCategoryName, "Esportes")
        assertEquals(listOf("Esporte Total", "Futebol Brasil", "Arena Radical"), rows(a, R.id.rvChannels, R.id.tvChannelName))
        a.findViewById<EditText>(R.id.etSearch).setText("fut")
        // "fut" matches "Futebol Brasil" despite the case, and rows are read without idling, so
        // the filter applies at once on the main thread.
        assertEquals(listOf("Futebol Brasil"), rows(a, R.id.rvChannels, R.id.tvChannelName))

        pick(a, R.id.rvChannels, R.id.tvChannelName, "Futebol Brasil")
        // The EPG arrives by its own request after the channel is chosen, hence the wait.
        assertTrue(idleUntil { rows(a, R.id.rvEpg, R.id.tvEpgTitle) == listOf("Gol de Placa", "Mesa Redonda") })
        // Each time is the hh:mm of the listing's start and end.
        assertEquals(listOf("10:00 - 11:30", "11:30 - 12:00"), rows(a, R.id.rvEpg, R.id.tvEpgTime))
        assertEquals("Futebol Brasil", a.findViewById<TextView>(R.id.tvEpgChannelName).text.toString())
        val view = a.findViewById<PlayerView>(R.id.playerViewBg)
        // Futebol Brasil is position 2 of the full live list, so its stream id is 102.
        assertEquals(url(102), view.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        ctrl.pause().stop()
        // Pausing and stopping the screen must leave the view without a player.
        assertNull(view.player)
    }

    @Test
    fun externalPlayerGetsTheStreamUrl() {
        // Written before the screen starts, so the screen reads "external" when a channel is
        // picked.
        app.getSharedPreferences("settings_prefs", 0).edit().putString("player_type", "external").commit()
        val a = start(LiveChannelsActivity::class.java)
        assertTrue(idleUntil { rows(a, R.id.rvChannels, R.id.tvChannelName).isNotEmpty() })
        pick(a, R.id.rvChannels, R.id.tvChannelName, "Jornal 24h")
        val sent = shadowOf(a).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, url(100), "video/*"), listOf(sent.action, sent.dataString, sent.type))
        assertNull(a.findViewById<PlayerView>(R.id.playerViewBg).player)
    }

    @Test
    fun failedRequestsLeaveTheListsEmptyAndTheScreenStays() {
        failing = true
        val a = start(LiveChannelsActivity::class.java)
        assertTrue(idleUntil { server.requestCount >= 2 })
        idleUntil(500) { false }
        assertEquals(listOf(0, 0), listOf(R.id.rvCategories, R.id.rvChannels).map { a.findViewById<RecyclerView>(it).adapter!!.itemCount })
        assertFalse(a.isFinishing)
    }

    /**
     * Shared by movies and series: the first category is preselected, then Esportes is chosen and
     * its items must replace the first list.
     */
    private fun browse(screen: Class<out Activity>, first: List<String>, second: List<String>) {
        val a = start(screen)
        assertTrue(idleUntil { rows(a, R.id.rvContent, R.id.tvTitle) == first })
        assertEquals(listOf("Notícias", "Esportes"), rows(a, R.id.rvCategories, R.id.tvCategoryName))
        pick(a, R.id.rvCategories, R.id.tvCategoryName, "Esportes")
        assertTrue(idleUntil { rows(a, R.id.rvContent, R.id.tvTitle) == second })
        // The header shows the chosen category's name instead of the screen title.
        assertEquals("Esportes", a.findViewById<TextView>(R.id.tvContentTitle).text.toString())
    }

    @Test
    fun moviesShowCategoriesAndTheChosenCategorysMovies() =
        browse(VodBrowserActivity::class.java, listOf("Filme Um"), listOf("Filme Dois", "Filme Três"))

    @Test
    fun seriesShowCategoriesAndTheChosenCategorysSeries() =
        browse(SeriesBrowserActivity::class.java, listOf("Série Um"), listOf("Série Dois"))
}
