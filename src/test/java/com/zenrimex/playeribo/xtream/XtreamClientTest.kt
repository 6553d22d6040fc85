/*
 * Tests the Xtream API client and IptvRepository against a MockWebServer, and also HomeRouter,
 * SessionManager and ProfileManager. The server starts before each test, and the repository is
 * built from a session whose server URL is that server with its trailing slash removed. answer
 * queues response bodies, which the server hands out in order, one per request. Each test then
 * reads the recorded requests back to check the path and query that were sent.
 */
package com.zenrimex.playeribo.xtream

import com.zenrimex.playeribo.iptv.api.ApiClient
import com.zenrimex.playeribo.iptv.data.IptvRepository
import com.zenrimex.playeribo.iptv.data.ProfileManager
import com.zenrimex.playeribo.iptv.data.SessionManager
import com.zenrimex.playeribo.iptv.data.ThemeManager
import com.zenrimex.playeribo.iptv.model.UserProfile
import com.zenrimex.playeribo.iptv.model.XtreamCategory
import com.zenrimex.playeribo.iptv.model.XtreamSeries
import com.zenrimex.playeribo.iptv.model.XtreamStream
import com.zenrimex.playeribo.iptv.model.XtreamUserInfo
import com.zenrimex.playeribo.iptv.ui.home.HomeRouter
import com.zenrimex.playeribo.iptv.ui.home.theme1.HomeTheme1Activity
import com.zenrimex.playeribo.iptv.ui.home.theme2.HomeTheme2Activity
import com.zenrimex.playeribo.iptv.ui.home.theme3.HomeTheme3Activity
import com.zenrimex.playeribo.iptv.ui.home.theme4.HomeTheme4Activity
import com.zenrimex.playeribo.iptv.ui.home.theme5.HomeTheme5Activity
import com.zenrimex.playeribo.iptv.ui.home.theme6.HomeTheme6Activity
import com.zenrimex.playeribo.iptv.ui.home.themed.HomeThemeDActivity
import com.zenrimex.playeribo.storeSession
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Base64

/** The Xtream client, the catalogue repository, HomeRouter and the stores Splash and home rest on. */
@RunWith(RobolectricTestRunner::class)
class XtreamClientTest {

    private val server = MockWebServer()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var repo: IptvRepository

    @Before
    fun setUp() {
        server.start()
        // trimEnd drops the slash from server.url("/"), so the stored URL ends at host:port.
        repo = IptvRepository(storeSession(app, serverUrl = server.url("/").toString().trimEnd('/')))
    }

    @After
    fun tearDown() = server.shutdown()

    private fun answer(vararg bodies: String) = bodies.forEach { server.enqueue(MockResponse().setBody(it)) }

    @Test
    fun homeRouterOpensTheSavedThemeAndDefaultsAnUnknownOne() {
        mapOf(
            "theme_1" to HomeTheme1Activity::class.java, "theme_2" to HomeTheme2Activity::class.java,
            "theme_3" to HomeTheme3Activity::class.java, "theme_4" to HomeTheme4Activity::class.java,
            "theme_5" to HomeTheme5Activity::class.java, "theme_6" to HomeTheme6Activity::class.java,
            "theme_d" to HomeThemeDActivity::class.java, "theme_9" to HomeThemeDActivity::class.java
        ).forEach { (theme, screen) ->
            ThemeManager.saveLayoutTheme(app, theme)
            // The theme name is the assertion message, so a failure names the theme that routed
            // wrongly.
            assertEquals(theme, screen.name, HomeRouter.createHomeIntent(app).component!!.className)
        }
    }

    @Test
    fun authenticateReadsTheActiveUserAndAWrongPasswordGetsNone() = runBlocking {
        answer(
            """{"user_info":{"username":"demo","status":"Active","exp_date":"1924992000","max_connections":"2","active_cons":"1","auth":1}}""",
            """{"user_info":{"auth":0}}"""
        )
        // A saved url ending in "/" must still reach /player_api.php.
        val api = ApiClient.createXtreamService(server.url("/").toString())
        // The string fields of user_info map onto XtreamUserInfo in the order username, status,
        // exp_date, max_connections, active_cons, then the auth number.
        assertEquals(XtreamUserInfo("demo", "Active", "1924992000", "2", "1", 1), api.authenticate("demo", "demo123").userInfo)
        val login = server.takeRequest().requestUrl!!
        assertEquals("/player_api.php", login.encodedPath)
        // The login sends only username and password, with no action parameter.
        assertEquals(listOf("demo", "demo123", null), listOf("username", "password", "action").map { login.queryParameter(it) })
        // Splash rejects any status but "Active".
        assertNull(api.authenticate("demo", "errada").userInfo?.status)
    }

    @Test
    fun listsAreParsedAndSendTheChosenCategory() = runBlocking {
        answer(
            """[{"category_id":"1","category_name":"Notícias"}]""",
            """[{"num":1,"name":"Jornal 24h","stream_id":101,"stream_icon":"http://x/i.png","category_id":"1"}]""",
            """[{"series_id":7,"name":"Série A","cover":"http://x/c.png","category_id":"5"}]""",
            "[]"
        )
        assertEquals(listOf(XtreamCategory("1", "Notícias")), repo.getLiveCategories())
        assertEquals(listOf(XtreamStream(1, "Jornal 24h", 101, "http://x/i.png", "1")), repo.getLiveStreams("1"))
        assertEquals(listOf(XtreamSeries(7, "Série A", "http://x/c.png", "5")), repo.getSeries("5"))
        assertEquals(emptyList<XtreamStream>(), repo.getVodStreams())
        // Requests come back in the order they were made, matching the four calls above.
        val sent = List(4) { server.takeRequest().requestUrl!! }
        assertEquals(listOf("get_live_categories", "get_live_streams", "get_series", "get_vod_streams"), sent.map { it.queryParameter("action") })
        // category_id is sent only when a category is given; the VOD call without one sends none.
        assertEquals(listOf(null, "1", "5", null), sent.map { it.queryParameter("category_id") })
        assertTrue(sent.all { it.queryParameter("username") == "demo" && it.queryParameter("password") == "demo123" })
    }

    @Test
    fun aFailedRequestThrows() {
        // The first queued answer fails with 500 and the second has the wrong shape, so each of
        // the two calls below fails in turn.
        server.enqueue(MockResponse().setResponseCode(500))
        // A refused login answers an object where the list belongs.
        answer("""{"user_info":{"auth":0}}""")
        repeat(2) { assertTrue(runCatching { runBlocking { repo.getVodCategories() } }.isFailure) }
    }

    @Test
    fun shortEpgTitlesAndDescriptionsAreDecoded() = runBlocking {
        fun b64(s: String) = Base64.getEncoder().encodeToString(s.toByteArray())
        // Titles and descriptions are sent base64-encoded; the second listing has a plain title
        // and no description.
        answer("""{"epg_listings":[{"title":"${b64("Jornal da Manhã")}","description":"${b64("Notícias do dia")}"},{"title":"Sem guia!"}]}""")
        // A value that is not base64 is shown as sent.
        assertEquals(listOf("Jornal da Manhã" to "Notícias do dia", "Sem guia!" to null), repo.getShortEpg(101).map { it.title to it.description })
        assertEquals("101", server.takeRequest().requestUrl!!.queryParameter("stream_id"))
    }

    @Test
    fun sessionKeepsTheAuthAndProfilesUpdateById() {
        // storeSession saved it as Splash does; Settings and the home screens read it back.
        assertEquals(XtreamUserInfo("demo", "Active", "1924992000", "2", "1", 1), SessionManager(app).getAuthResponse()?.userInfo)
        val profiles = ProfileManager(app)
        val sala = UserProfile(nome = "Sala", username = "demo", senhaMd5 = "demo123", serverUrl = "http://h")
        profiles.saveProfile(sala)
        profiles.saveProfile(UserProfile(nome = "Quarto", username = "demo", senhaMd5 = "demo123", serverUrl = "http://h"))
        // copy keeps the first profile's id, so this save replaces "Sala" where it stood instead
        // of adding a third profile, giving ["Sala 2", "Quarto"].
        profiles.saveProfile(sala.copy(nome = "Sala 2"))
        assertEquals(listOf("Sala 2", "Quarto"), profiles.getProfiles().map { it.nome })
    }
}
