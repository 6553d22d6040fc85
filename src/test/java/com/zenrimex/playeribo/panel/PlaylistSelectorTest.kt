/*
 * Robolectric tests drive PlaylistSelectorActivity against a local MockWebServer panel that
 * refuses the licence but still lists playlists. start brings the panel up first and then builds
 * the activity with the EXTRA_FROM_HOME flag. cards waits until the playlist container has
 * children, and assertSplashWith reads the next intent the activity started. tearDown shuts the
 * panel and clears the playeribo.panel.url property, so later tests don't inherit this panel's
 * address.
 */
package com.zenrimex.playeribo.panel

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zenrimex.playeribo.R
import com.zenrimex.playeribo.idleUntil
import com.zenrimex.playeribo.iptv.ui.playlist.PlaylistSelectorActivity
import com.zenrimex.playeribo.iptv.ui.splash.SplashActivity
import com.zenrimex.playeribo.startPanel
import com.zenrimex.playeribo.storeSession
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlaylistSelectorTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private lateinit var panel: MockWebServer
    /**
     * No request reaches these addresses in this class: they are only compared as strings in the
     * recorded Splash intent, since Robolectric records a started activity without running it.
     */
    private val sala = "http://127.0.0.1:9/get.php?username=sala&password=s1&type=m3u"
    private val demo = "http://127.0.0.1:9/get.php?username=demo&password=d1&type=m3u"

    @After fun tearDown() {
        panel.shutdown()
        System.clearProperty("playeribo.panel.url")
    }

    // The licence stays refused; the panel still lists the device's playlists (one without a URL).
    private fun start(fromHome: Boolean = false, urls: String = """{"url":"$sala","name":"Sala","is_protected":"0"},
        {"url":"","name":"Vazia"},{"url":"$demo","name":"","is_protected":"1"}"""): PlaylistSelectorActivity {
        // mac_registered 1 with is_paid 0 and status "inactive" is a registered device without a
        // licence; the caller's entries are spliced into the urls array as they are.
        panel = startPanel("""{"mac_registered":1,"is_paid":0,"status":"inactive","urls":[$urls]}""")
        val intent = Intent(ctx, PlaylistSelectorActivity::class.java).putExtra(PlaylistSelectorActivity.EXTRA_FROM_HOME, fromHome)
        return Robolectric.buildActivity(PlaylistSelectorActivity::class.java, intent).setup().get()
    }

    private fun cards(a: PlaylistSelectorActivity): List<LinearLayout> {
        val box = a.findViewById<LinearLayout>(R.id.playlistsContainer)
        // Cards appear only after the panel answer arrives, so this waits instead of reading the
        // container at once; the test fails if it never fills.
        assertTrue(idleUntil { box.childCount > 0 })
        // Each child is cast to LinearLayout, so any other view type in the container throws
        // ClassCastException here.
        return List(box.childCount) { box.getChildAt(it) as LinearLayout }
    }

    private fun assertSplashWith(a: PlaylistSelectorActivity, url: String, name: String) {
        val next = shadowOf(a).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra(SplashActivity.EXTRA_AUTO_SINGLE_PLAYLIST, false))
        assertEquals(url, next.getStringExtra(SplashActivity.EXTRA_PLAYLIST_URL))
        assertEquals(name, next.getStringExtra(SplashActivity.EXTRA_PLAYLIST_NAME))
    }

    /**
     * The entry with an empty url gives no card, leaving two; the unnamed demo entry gets the
     * label "Playlist 2" and, being the stored active URL, the only visible badge.
     */
    @Test fun playlistsBecomeCardsAndClickOpensSplash() {
        storeSession(ctx).activePlaylistUrl = demo
        val a = start()
        val cards = cards(a)
        // Children of a card: active badge, name, protected/connected.
        assertEquals(listOf("Sala", "Playlist 2"), cards.map { (it.getChildAt(1) as TextView).text.toString() })
        // is_protected "0" shows the connected text and "1" shows the protected text.
        assertEquals(listOf(a.getString(R.string.ibo_connected), a.getString(R.string.ibo_playlist_protected)),
            cards.map { (it.getChildAt(2) as TextView).text.toString() })
        assertEquals(listOf(View.GONE, View.VISIBLE), cards.map { it.getChildAt(0).visibility })

        cards[1].performClick()
        assertEquals(a.getString(R.string.ibo_connecting_playlist, "Playlist 2"), ShadowToast.getTextOfLatestToast())
        // The name extra carries the raw empty name from the panel, while the toast above uses the
        // "Playlist 2" label.
        assertSplashWith(a, demo, "")
        // Opened outside home, the selector finishes once it hands off to Splash.
        assertTrue(a.isFinishing)
    }

    @Test fun fromHomeTheSelectorStays() {
        val a = start(fromHome = true)
        cards(a)[0].performClick()
        assertSplashWith(a, sala, "Sala")
        // Opened from home, the selector stays open behind Splash.
        assertFalse(a.isFinishing)
    }

    @Test fun noPlaylistClosesWithToast() {
        // A url of a single space counts as no playlist, so the only entry yields no card and the
        // screen closes with the login_no_playlist toast.
        val a = start(urls = """{"url":" ","name":"Vazia"}""")
        assertTrue(idleUntil { a.isFinishing })
        assertEquals(a.getString(R.string.login_no_playlist), ShadowToast.getTextOfLatestToast())
    }
}
