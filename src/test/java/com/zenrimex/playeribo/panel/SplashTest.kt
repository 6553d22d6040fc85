/*
 * Robolectric tests check that SplashActivity, when the panel refuses the licence, clears the
 * session and the active profile and opens IboLoginActivity after its delay. All three cases go
 * through refusedGoesToActivation with different intent extras: no extras, a chosen playlist, and
 * a chosen playlist while every panel request fails with 500. Each run ends by draining the
 * panel's recorded requests, which proves guim.php was asked and no Xtream player_api call was
 * made.
 */
package com.zenrimex.playeribo.panel

import android.content.Intent
import android.os.Looper
import com.zenrimex.playeribo.idleUntil
import com.zenrimex.playeribo.iptv.data.ProfileManager
import com.zenrimex.playeribo.iptv.data.SessionManager
import com.zenrimex.playeribo.iptv.ui.login.IboLoginActivity
import com.zenrimex.playeribo.iptv.ui.splash.SplashActivity
import com.zenrimex.playeribo.startPanel
import com.zenrimex.playeribo.storeSession
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private lateinit var panel: MockWebServer

    /**
     * A fresh panel is started before each test; tearDown shuts it and clears the panel URL
     * property.
     */
    @Before fun setUp() { panel = startPanel() }

    @After fun tearDown() {
        panel.shutdown()
        System.clearProperty("playeribo.panel.url")
    }

    @Test fun refusedLicenceClearsSessionAndOpensActivation() = refusedGoesToActivation(Intent())

    @Test fun chosenPlaylistIsRefusedBeforeItsServerIsAsked() = refusedGoesToActivation(chosenPlaylist())

    @Test fun chosenPlaylistWithFailingPanelClearsSessionInsteadOfCrashing() {
        // The dispatcher answers every request, guim.php included, with 500, so Splash has no
        // panel reply at all.
        panel.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(500)
        }
        refusedGoesToActivation(chosenPlaylist())
    }

    private fun chosenPlaylist() = Intent().putExtra(SplashActivity.EXTRA_AUTO_SINGLE_PLAYLIST, true)
        // The playlist's server is the panel's MockWebServer, so an Xtream login would show up there.
        .putExtra(SplashActivity.EXTRA_PLAYLIST_URL, panel.url("/get.php?username=demo&password=demo123").toString())
        .putExtra(SplashActivity.EXTRA_PLAYLIST_NAME, "Sala")

    private fun refusedGoesToActivation(extras: Intent) {
        storeSession(ctx)
        // An active profile is set first so the test can see Splash clear it.
        ProfileManager(ctx).setActiveProfileId("perfil-1")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, extras.setClass(ctx, SplashActivity::class.java))
            .setup().get()

        // The licence check runs asynchronously, so this waits until both the session and the
        // active profile id are cleared.
        assertTrue(idleUntil { !SessionManager(ctx).isLoggedIn && ProfileManager(ctx).getActiveProfileId() == null })
        assertEquals("", SessionManager(ctx).serverUrl)
        // The activation screen waits for the splash's delay.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        // Advancing the main looper clock by 1200 ms releases the delayed start, so the splash
        // delay must not exceed 1200 ms for the next assertion to pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        assertEquals(IboLoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)

        // takeRequest returns null after 100 ms with nothing left, which ends the sequence, so
        // this collects every path the panel recorded.
        val paths = generateSequence { panel.takeRequest(100, TimeUnit.MILLISECONDS)?.path }.toList()
        assertTrue(paths.toString(), paths.any { it.startsWith("/guim.php?mac=") })
        // Because the chosen playlist's server is this same panel, no player_api path means Splash
        // refused before logging in to the playlist.
        assertTrue(paths.toString(), paths.none { it.contains("player_api") })
    }
}
