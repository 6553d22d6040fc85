/*
 * Calls M3UAppRepository directly against a MockWebServer that the playeribo.panel.url property
 * points at, queuing one answer before each call. licence() asserts that each answer it gets
 * yields an inactive licence, and the tests then check the single flags, the layout fallback and
 * the MAC-derived device id. A failing HTTP status and an unreadable body are treated differently
 * by the licence check.
 */
package com.zenrimex.playeribo.panel

import com.zenrimex.playeribo.iptv.data.GuimPlaylistUrl
import com.zenrimex.playeribo.iptv.data.LicenseStatus
import com.zenrimex.playeribo.iptv.data.M3UAppRepository
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException

/** The panel answers behind the screens; none of them is a passing licence. */
@RunWith(RobolectricTestRunner::class)
class PanelRulesTest {
    private val server = MockWebServer()
    private val repo = M3UAppRepository(RuntimeEnvironment.getApplication())

    @Before fun setUp() {
        server.start()
        System.setProperty("playeribo.panel.url", server.url("/").toString())
    }

    @After fun tearDown() {
        server.shutdown()
        System.clearProperty("playeribo.panel.url")
    }

    private fun licence(answer: String): LicenseStatus {
        server.enqueue(MockResponse().setBody(answer))
        // Every answer passed here must give an inactive licence, whatever its other flags.
        return repo.checkLicense("aabbccddeeff", "AA:BB:CC:DD:EE:FF").also { assertFalse(answer, it.isActive) }
    }

    @Test fun licenceFlagsFromThePanelsAnswers() {
        val unregistered = licence("""{"mac_registered":0,"is_paid":0,"status":"inactive","mac_address":"AA:BB:CC:DD:EE:FF",
            "urls":[{"url":"http://h/get.php","name":"Sala","is_protected":"1"}]}""")
        val request = server.takeRequest()
        // The MAC goes in the query, percent-encoded; the device id goes in a header.
        assertEquals("/guim.php?mac=AA%3ABB%3ACC%3ADD%3AEE%3AFF", request.path)
        assertEquals("aabbccddeeff", request.getHeader("device-id"))
        assertFalse(unregistered.macRegistered)
        assertEquals("AA:BB:CC:DD:EE:FF", unregistered.returnedMacAddress)
        assertEquals(listOf(GuimPlaylistUrl("http://h/get.php", "Sala", "1")), unregistered.urls)

        // A payment counts only with an active status; an active status alone is no payment.
        for (unpaid in listOf("""{"mac_registered":"1","is_paid":1,"status":"inactive"}""",
                """{"mac_registered":true,"is_paid":0,"is_google_paid":0,"status":"active"}""")) {
            val s = licence(unpaid)
            assertTrue(s.macRegistered)
            assertFalse(s.isPaid || s.isExpired)
        }

        val expired = licence("""{"mac_registered":1,"is_paid":0,"is_google_paid":1,"status":"active","expire_date":"2020-01-31"}""")
        // is_google_paid alone marks the licence paid, even with is_paid 0.
        assertTrue(expired.isPaid && expired.isGooglePaid && expired.isExpired)
        assertEquals("2020-01-31", expired.expireDate)
        // A date that can't be read never extends a licence: expired, with no date to show.
        val badDate = licence("""{"mac_registered":1,"is_paid":1,"status":"active","expire_date":"31/12/2999"}""")
        assertTrue(badDate.isExpired)
        assertNull(badDate.expireDate)

        // A body that isn't JSON gives an all-false status rather than an exception.
        assertEquals(LicenseStatus(false, false, false, false, false, null, null, emptyList()), licence("<html>erro</html>"))
        server.enqueue(MockResponse().setResponseCode(500))
        // A 500 answer, unlike an unreadable body, throws IOException.
        assertThrows(IOException::class.java) { repo.checkLicense("aabbccddeeff") }
    }

    @Test fun layoutFallsBackToThemeD() {
        // An unknown layout name or a missing key both fall back to theme_d.
        listOf("""{"layout":"theme_3"}""" to "theme_3", """{"layout":"tema_9"}""" to "theme_d", "{}" to "theme_d")
            .forEach { (answer, theme) ->
                server.enqueue(MockResponse().setBody(answer))
                assertEquals(answer, theme, repo.fetchLayoutTheme("aabbccddeeff"))
            }
        // Only the first queued request is taken; the layout request carries no query.
        assertEquals("/layout.php", server.takeRequest().path)
        server.enqueue(MockResponse().setResponseCode(500))
        assertEquals("theme_d", repo.fetchLayoutTheme("aabbccddeeff"))
        System.setProperty("playeribo.panel.url", "http://127.0.0.1:1/")
        // A 500 answer and an unreachable port both give theme_d instead of throwing.
        assertEquals("theme_d", repo.fetchLayoutTheme("aabbccddeeff"))
    }

    @Test fun deviceIdIsTheMacsHexDigits() {
        val mac = repo.getCurrentMac()
        // The MAC is six lower-case hex pairs joined by colons.
        assertTrue(mac, mac.matches(Regex("([0-9a-f]{2}:){5}[0-9a-f]{2}")))
        assertEquals(mac.replace(":", ""), repo.getMacHeaderDeviceId())
        // A second repository gives the same MAC, so the value holds across instances.
        assertEquals(mac, M3UAppRepository(RuntimeEnvironment.getApplication()).getCurrentMac())
    }
}
