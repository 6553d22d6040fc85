/*
 * Opens each home theme activity against a panel from startPanel whose refused licence answer is
 * held by licenceGate, with a session stored for "joana". checkHome clicks each tile in TARGETS
 * order and checks the started activity and its extras, then clicks exit and checks that the
 * session is gone, then checks banners, expiry date and greeting. Only at the end is the gate
 * opened, so the onStart licence check is refused while the test watches: a toast, no session, the
 * login screen. Trying the tiles first keeps the refusal from leaving the screen before they are
 * checked.
 */
package com.zenrimex.playeribo.home

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.zenrimex.playeribo.R
import com.zenrimex.playeribo.idleUntil
import com.zenrimex.playeribo.iptv.data.SessionManager
import com.zenrimex.playeribo.iptv.ui.home.theme1.HomeTheme1Activity
import com.zenrimex.playeribo.iptv.ui.home.theme2.HomeTheme2Activity
import com.zenrimex.playeribo.iptv.ui.home.theme3.HomeTheme3Activity
import com.zenrimex.playeribo.iptv.ui.home.theme4.HomeTheme4Activity
import com.zenrimex.playeribo.iptv.ui.home.theme5.HomeTheme5Activity
import com.zenrimex.playeribo.iptv.ui.home.theme6.HomeTheme6Activity
import com.zenrimex.playeribo.iptv.ui.home.themed.HomeThemeDActivity
import com.zenrimex.playeribo.iptv.ui.live.LiveChannelsActivity
import com.zenrimex.playeribo.iptv.ui.login.IboLoginActivity
import com.zenrimex.playeribo.iptv.ui.playlist.PlaylistSelectorActivity
import com.zenrimex.playeribo.iptv.ui.settings.SettingsActivity
import com.zenrimex.playeribo.iptv.ui.splash.SplashActivity
import com.zenrimex.playeribo.iptv.ui.vod.SeriesBrowserActivity
import com.zenrimex.playeribo.iptv.ui.vod.VodBrowserActivity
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
import java.util.concurrent.CountDownLatch

/** Job 6: every home theme through its real activity, behind the licence, against a panel that refuses. */
@RunWith(RobolectricTestRunner::class)
class HomeThemesTest {

    private val context = RuntimeEnvironment.getApplication()
    private var server: MockWebServer? = null
    // Holds the refused guim.php answer back until the tiles have been tried.
    private val licenceGate = CountDownLatch(1)

    /** One theme: tile ids in the order of [TARGETS] then exit; which banner views it has. */
    private class Home(
        val activity: Class<out Activity>,
        val tiles: List<Int>,
        val banners: Boolean = true,
        val placeholder: Boolean = true,
        val greeting: Boolean = false
    )

    /**
     * Opening the gate lets a dispatcher thread still waiting on guim.php return before shutdown,
     * and clearing the property keeps later tests off this panel.
     */
    @After
    fun tearDown() {
        licenceGate.countDown()
        server?.shutdown()
        System.clearProperty("playeribo.panel.url")
    }

    /**
     * Theme 1 has no banner pager to check.
     */
    @Test fun theme1() = checkHome(Home(HomeTheme1Activity::class.java, CARDS + ITEMS, banners = false))
    @Test fun theme2() = checkHome(Home(HomeTheme2Activity::class.java, CARDS + ITEMS))
    @Test fun theme3() = checkHome(Home(HomeTheme3Activity::class.java, SIDEBAR + ITEMS))
    @Test fun theme4() = checkHome(Home(HomeTheme4Activity::class.java, CARDS + ITEMS))
    /**
     * Themes 5 and 6 use their own view ids and also show a greeting with the username.
     */
    @Test fun theme5() = checkHome(Home(HomeTheme5Activity::class.java, listOf(R.id.portalLiveTv, R.id.portalMovies,
        R.id.portalSeries, R.id.portalAccount, R.id.portalServer, R.id.orbSettings, R.id.orbRefresh, R.id.orbExit), greeting = true))
    @Test fun theme6() = checkHome(Home(HomeTheme6Activity::class.java, listOf(R.id.tileLiveTv, R.id.tileMovies,
        R.id.tileSeries, R.id.tileAccount, R.id.tileServer, R.id.utilSettings, R.id.utilRefresh, R.id.utilExit), greeting = true))
    /**
     * Theme D's banner pager is checked but its placeholder views are not.
     */
    @Test fun themeD() = checkHome(Home(HomeThemeDActivity::class.java,
        CARDS + listOf(R.id.btnSettings, R.id.btnRefresh, R.id.btnExit), placeholder = false))

    @Test
    fun noBannersShowThePlaceholder() {
        val activity = start(HomeTheme3Activity::class.java, emptyList())
        // With an empty banner list the pager is hidden and both placeholder views show instead.
        assertTrue(idleUntil { activity.findViewById<View>(R.id.bannerPager).visibility == View.GONE })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bannerPlaceholder).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvBannerPlaceholder).visibility)
    }

    /**
     * startPanel also points the app's panel setting at the new server.
     */
    private fun start(cls: Class<out Activity>, banners: List<String>): Activity {
        server = startPanel(banners = banners, gate = licenceGate)
        // Midday UTC, so the day shown is 01/01/2031 in any time zone the host has.
        storeSession(context, username = "joana", expDate = "1925035200")
        return Robolectric.buildActivity(cls).setup().get()
    }

    private fun checkHome(home: Home) {
        // Two banner URLs, so the pager must end up with exactly two pages.
        val activity = start(home.activity, listOf("http://127.0.0.1:9/b1.png", "http://127.0.0.1:9/b2.png"))
        val shadow = shadowOf(activity)

        // tiles[i] pairs with TARGETS[i]; a null extra means the intent must carry no extras at
        // all, otherwise exactly that one key set to true.
        TARGETS.forEachIndexed { i, (target, extra) ->
            activity.findViewById<View>(home.tiles[i]).performClick()
            val intent = shadow.nextStartedActivity
            assertEquals("tile $i", target.name, intent.component?.className)
            assertEquals("tile $i", setOfNotNull(extra), intent.extras?.keySet().orEmpty())
            if (extra != null) assertTrue(intent.getBooleanExtra(extra, false))
        }
        // TARGETS has seven entries, so index 7 is the eighth id of each tiles list, exit; every
        // Home passed in has eight.
        activity.findViewById<View>(home.tiles[7]).performClick()
        // Exit clears the session and opens the activation screen.
        assertFalse(SessionManager(context).isLoggedIn)
        assertEquals(IboLoginActivity::class.java.name, shadow.nextStartedActivity.component?.className)

        if (home.banners) {
            val pager = activity.findViewById<ViewPager2>(R.id.bannerPager)
            assertTrue(idleUntil { pager.adapter?.itemCount == 2 })
            assertEquals(View.VISIBLE, pager.visibility)
            if (home.placeholder) {
                assertEquals(View.GONE, activity.findViewById<View>(R.id.bannerPlaceholder).visibility)
                assertEquals(View.GONE, activity.findViewById<View>(R.id.tvBannerPlaceholder).visibility)
            }
        }
        // expDate 1925035200 is shown as 01/01/2031.
        assertTrue(text(activity, R.id.tvExpiry).contains("01/01/2031"))
        if (home.greeting) assertTrue(text(activity, R.id.tvGreeting).contains("joana"))

        // The re-check of onStart, refused: toast, session gone, activation screen.
        storeSession(context)
        // Exit removed the session, so one is stored again for the refusal to remove; no toast yet
        // shows the licence answer is still held.
        assertEquals(0, ShadowToast.shownToastCount())
        // Releases the held guim.php answer, so the refused check reaches the screen.
        licenceGate.countDown()
        assertTrue(idleUntil { ShadowToast.shownToastCount() > 0 })
        assertEquals(activity.getString(R.string.login_error_license_inactive), ShadowToast.getTextOfLatestToast())
        assertFalse(SessionManager(context).isLoggedIn)
        assertEquals(IboLoginActivity::class.java.name, shadow.nextStartedActivity.component?.className)
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private companion object {
        // Tile order: live TV, movies, series, account (settings opened on the account tab),
        // server switch (playlist selector flagged as coming from home), settings, refresh (back
        // to the splash screen).
        val TARGETS = listOf(
            LiveChannelsActivity::class.java to null,
            VodBrowserActivity::class.java to null,
            SeriesBrowserActivity::class.java to null,
            SettingsActivity::class.java to "open_account_tab",
            PlaylistSelectorActivity::class.java to "from_home",
            SettingsActivity::class.java to null,
            SplashActivity::class.java to null
        )
        val CARDS = listOf(R.id.cardLiveTv, R.id.cardMovies, R.id.cardSeries, R.id.cardAccount, R.id.cardServerSwitch)
        val ITEMS = listOf(R.id.itemSettings, R.id.itemRefresh, R.id.itemExit)
        // Theme 3 puts the five main destinations in a sidebar instead of cards.
        val SIDEBAR = listOf(R.id.itemLiveTv, R.id.itemMovies, R.id.itemSeries, R.id.itemAccount, R.id.itemServerSwitch)
    }
}
