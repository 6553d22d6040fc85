/*
 * Robolectric tests drive SettingsActivity tab by tab: account details, player choice, PIN change,
 * cache, language and logout. Each test seeds a session with storeSession and opens the screen
 * through start. The helpers read text, click views and test whether an option's dot uses the gold
 * background drawable. Persisted choices are checked twice: in the settings_prefs file and by
 * opening a fresh activity, which has to show the stored choice again.
 */
package com.zenrimex.playeribo.settings

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zenrimex.playeribo.R
import com.zenrimex.playeribo.iptv.data.M3UAppRepository
import com.zenrimex.playeribo.iptv.data.ParentalManager
import com.zenrimex.playeribo.iptv.data.SessionManager
import com.zenrimex.playeribo.iptv.data.ThemeManager
import com.zenrimex.playeribo.iptv.ui.login.IboLoginActivity
import com.zenrimex.playeribo.iptv.ui.settings.SettingsActivity
import com.zenrimex.playeribo.iptv.ui.vod.VodBrowserActivity
import com.zenrimex.playeribo.startPanel
import com.zenrimex.playeribo.storeSession
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    // The screen asks the panel for its background; a local panel keeps that off the network.
    private lateinit var panel: MockWebServer

    @Before fun setUp() { panel = startPanel() }

    @After fun tearDown() {
        panel.shutdown()
        System.clearProperty("playeribo.panel.url")
    }

    /**
     * Each call builds a new activity that reads the stored settings afresh; the tests use this to
     * check that a choice survives reopening the screen.
     */
    private fun start(): SettingsActivity =
        Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    private fun SettingsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun SettingsActivity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Compares the resource id the background drawable was inflated from, as recorded by the
     * Robolectric shadow, so only a gold background counts as lit.
     */
    private fun SettingsActivity.lit(id: Int) =
        shadowOf(findViewById<View>(id).background).createdFromResId == R.drawable.bg_button_gold
    /**
     * Reads the same preferences file the screen writes to, so the tests can check the stored keys
     * directly.
     */
    private fun prefs() = context.getSharedPreferences("settings_prefs", Context.MODE_PRIVATE)

    @Test fun accountTabShowsTheSession() {
        // Midday UTC, so the day is 01/01/2031 in any time zone the build runs in.
        storeSession(context, username = "maria", expDate = "1925035200")
        val a = start()
        assertTrue(a.findViewById<View>(R.id.tabAccount).isSelected)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.sectionAccount).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.sectionPin).visibility)
        assertEquals("maria", a.text(R.id.tvAccountUser))
        assertEquals("Ativa", a.text(R.id.tvAccountStatus))
        assertEquals(context.getColor(R.color.accent_green), a.findViewById<TextView>(R.id.tvAccountStatus).currentTextColor)
        // The epoch-seconds expiry is shown as dd/MM/yyyy.
        assertEquals("01/01/2031", a.text(R.id.tvAccountExpiry))
        // The session stored by storeSession has active_cons "1" and max_connections "2", shown as
        // active over maximum: "1 / 2".
        assertEquals("1 / 2", a.text(R.id.tvAccountConnections))
        val mac = a.text(R.id.tvAccountMac)
        assertEquals(M3UAppRepository(context).getCurrentMac().uppercase(), mac)
        // The MAC is shown uppercased as six colon-separated hex pairs.
        assertTrue(mac.matches(Regex("([0-9A-F]{2}:){5}[0-9A-F]{2}")))
    }

    @Test fun otherStatusShowsAsGivenInRedAndUnreadableExpiryAsText() {
        // A status other than the active one is shown as given, in red; an expiry that is not a
        // number of seconds is shown unchanged.
        storeSession(context, status = "Banned", expDate = "2031-01-01")
        val a = start()
        assertEquals("Banned", a.text(R.id.tvAccountStatus))
        assertEquals(context.getColor(R.color.accent_red), a.findViewById<TextView>(R.id.tvAccountStatus).currentTextColor)
        assertEquals("2031-01-01", a.text(R.id.tvAccountExpiry))
    }

    @Test fun playerChoicePersistsAndLightsItsDot() {
        storeSession(context)
        val a = start()
        a.click(R.id.tabPlayer)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.sectionPlayer).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.sectionAccount).visibility)
        // The internal player is lit by default.
        assertTrue(a.lit(R.id.dotInternal) && !a.lit(R.id.dotExternal))
        a.click(R.id.optPlayerExternal)
        // Choosing the external player stores "external" under player_type at once.
        assertEquals("external", prefs().getString("player_type", null))
        assertTrue(a.lit(R.id.dotExternal) && !a.lit(R.id.dotInternal))
        val again = start()
        assertTrue(again.lit(R.id.dotExternal) && !again.lit(R.id.dotInternal))
    }

    @Test fun pinChangeRejectsEachFaultThenSavesTheNewPin() {
        storeSession(context)
        val a = start()
        a.click(R.id.tabPin)
        // With no PIN set, the status reads unlocked and "0000" is accepted as the current PIN.
        assertEquals("Conteúdo adulto liberado", a.text(R.id.tvPinStatus))
        // Fills all three fields, saves, and returns the message, which must be visible after each
        // save.
        fun change(current: String, new: String, confirm: String): String {
            a.findViewById<TextView>(R.id.etCurrentPin).text = current
            a.findViewById<TextView>(R.id.etNewPin).text = new
            a.findViewById<TextView>(R.id.etConfirmPin).text = confirm
            a.click(R.id.btnPinSave)
            assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tvPinError).visibility)
            return a.text(R.id.tvPinError)
        }
        // Each call breaks exactly one rule, in the order the checks run: wrong current PIN, a new
        // PIN not four digits long, mismatched confirmation, then a new PIN equal to the current
        // one.
        assertEquals("Senha atual incorreta", change("1111", "1234", "1234"))
        assertEquals("Nova senha deve ter 4 dígitos", change("0000", "123", "123"))
        assertEquals("As senhas não conferem", change("0000", "1234", "1235"))
        assertEquals("Nova senha deve ser diferente da atual", change("0000", "0000", "0000"))
        // Editing the new PIN field hides the error again.
        a.findViewById<TextView>(R.id.etNewPin).text = "5"
        assertEquals(View.GONE, a.findViewById<View>(R.id.tvPinError).visibility)
        // None of the rejected attempts turned the PIN on.
        assertFalse(ParentalManager(context).isPinEnabled())
        assertEquals("Senha alterada com sucesso!", change("0000", "1234", "1234"))
        val pm = ParentalManager(context)
        // After the change only the new PIN verifies and the PIN is enabled; a reopened screen
        // then reads locked.
        assertTrue(pm.verifyPin("1234") && !pm.verifyPin("0000") && pm.isPinEnabled())
        assertEquals("Conteúdo adulto bloqueado", start().text(R.id.tvPinStatus))
    }

    @Test fun cacheSizeShowsAndClearingEmptiesIt() {
        storeSession(context)
        // 1536 bytes in a subfolder shows as "1,5 KB" (1536 / 1024 = 1.5 with a comma separator),
        // so the size counts nested folders.
        File(context.cacheDir, "img").apply { mkdirs() }.resolve("a.bin").writeBytes(ByteArray(1536))
        val a = start()
        a.click(R.id.tabCache)
        assertEquals("1,5 KB", a.text(R.id.tvCacheSize))
        a.click(R.id.btnClearCache)
        assertEquals("0 B", a.text(R.id.tvCacheSize))
        assertFalse(File(context.cacheDir, "img/a.bin").exists())
    }

    @Test fun languageChosenHereShowsOnTheNextScreen() {
        storeSession(context)
        val a = start()
        a.click(R.id.tabLanguage)
        // Portuguese is lit by default.
        assertTrue(a.lit(R.id.dotPt))
        a.click(R.id.optLangEs)
        assertEquals("es", prefs().getString("language", null))
        assertTrue(a.lit(R.id.dotEs) && !a.lit(R.id.dotPt))
        // Other screens opened afterwards follow the stored "es": the movies title and the account
        // status both come out in Spanish.
        val movies = Robolectric.buildActivity(VodBrowserActivity::class.java).setup().get()
        assertEquals("Películas", movies.findViewById<TextView>(R.id.tvContentTitle).text.toString())
        val again = start()
        assertEquals("Activa", again.text(R.id.tvAccountStatus))
        assertTrue(again.lit(R.id.dotEs))
    }

    /**
     * SecurityManager is deprecated in recent JDKs; the suppression covers its use below.
     */
    @Suppress("DEPRECATION")
    @Test fun logoutWipesTheAppDataAndOpensLogin() {
        storeSession(context)
        ThemeManager.saveLayoutTheme(context, ThemeManager.THEME_5)
        File(context.filesDir, "a.bin").writeBytes(ByteArray(8))
        val a = start()
        // The logout ends the process with System.exit; the test JVM has to outlive it.
        System.setSecurityManager(object : SecurityManager() {
            // Every other permission check is allowed, so only exiting the process is blocked.
            override fun checkPermission(perm: Permission?) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        // checkExit throws SecurityException, which is caught here; reaching fail means the click
        // never called exit. The finally block removes the manager even if an assertion fails.
        try { a.click(R.id.tabLogout); fail("no exit") } catch (_: SecurityException) {
        } finally { System.setSecurityManager(null) }
        assertFalse(SessionManager(context).isLoggedIn)
        // The wipe resets the saved layout theme to THEME_D and deletes files written to filesDir.
        assertEquals(ThemeManager.THEME_D, ThemeManager.getLayoutTheme(context))
        assertFalse(File(context.filesDir, "a.bin").exists())
        // The login screen is started before the process exits, so Robolectric has recorded it.
        assertEquals(IboLoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
    }
}
