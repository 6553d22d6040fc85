/*
 * Exercises the login screen: switching among the reseller question, activation and reseller-MAC
 * panels, copying the MAC to the clipboard, and the status message for each kind of refused
 * licence answer. start shuts any earlier panel down and starts a fresh one with the given answer,
 * so one test can try several answers in turn; without an answer it uses the default refusal and
 * no gate.
 */
package com.zenrimex.playeribo.panel

import android.content.ClipboardManager
import android.view.View
import android.widget.TextView
import com.zenrimex.playeribo.R
import com.zenrimex.playeribo.idleUntil
import com.zenrimex.playeribo.iptv.data.M3UAppRepository
import com.zenrimex.playeribo.iptv.ui.login.LoginActivity
import com.zenrimex.playeribo.startPanel
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private var panel: MockWebServer? = null

    @After fun tearDown() {
        panel?.shutdown()
        System.clearProperty("playeribo.panel.url")
    }

    private fun start(guim: String? = null, gate: CountDownLatch? = null): LoginActivity {
        panel?.shutdown()
        panel = if (guim == null) startPanel() else startPanel(guim, gate = gate)
        return Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    /**
     * Returns the visibility of each view in the order the ids are given.
     */
    private fun LoginActivity.visibilities(vararg ids: Int) = ids.map { findViewById<View>(it).visibility }

    @Test fun resellerPanelsAndCopyMac() {
        val a = start()
        val panels = intArrayOf(R.id.panelResellerQuestion, R.id.panelActivation, R.id.panelResellerMac)
        a.findViewById<View>(R.id.btnResellerYes).performClick()
        // Yes shows only the reseller MAC panel, No only the activation panel.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), a.visibilities(*panels))
        a.findViewById<View>(R.id.btnResellerNo).performClick()
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), a.visibilities(*panels))

        a.findViewById<View>(R.id.btnCopyMac).performClick()
        val mac = M3UAppRepository(a).getCurrentMac().uppercase()
        assertEquals(mac, a.findViewById<TextView>(R.id.tvDeviceMac).text.toString())
        // The copied text is the same upper-case MAC the screen shows.
        assertEquals(mac, a.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        assertEquals(a.getString(R.string.login_mac_copied), ShadowToast.getTextOfLatestToast())
    }

    @Test fun checkShowsWhyTheMacIsRefused() {
        // Both copy buttons and both check buttons, all expected to be disabled during a check.
        val buttons = intArrayOf(R.id.btnCopyMac, R.id.btnCopyResellerMac, R.id.btnMacCheck, R.id.btnResellerMacCheck)
        // Unregistered gives not released; registered but unpaid gives inactive; paid with a
        // readable past date gives expired with that date; an unreadable date gives expired with
        // no date.
        listOf(
            """{"mac_registered":0,"is_paid":0,"status":"inactive"}""" to R.string.login_mac_not_released,
            """{"mac_registered":1,"is_paid":0,"status":"inactive"}""" to R.string.login_error_license_inactive,
            // Paid but expired: still refused.
            """{"mac_registered":1,"is_paid":1,"status":"active","expire_date":"2020-01-31"}""" to
                R.string.login_error_license_expired_with_date,
            """{"mac_registered":1,"is_paid":1,"status":"active","expire_date":"31/01/2020"}""" to
                R.string.login_error_license_expired
        ).forEach { (answer, messageId) ->
            val gate = CountDownLatch(1)
            val a = start(answer, gate)
            // The date is passed to every string; a string with no placeholder ignores it, so one
            // call builds each expected text.
            val message = a.getString(messageId, "2020-01-31")
            val status = a.findViewById<TextView>(R.id.tvLoginStatus)
            a.findViewById<View>(R.id.btnMacCheck).performClick()
            // All four stay disabled while the answer is held by the gate.
            assertEquals(listOf(false, false, false, false), buttons.map { a.findViewById<View>(it).isEnabled })
            gate.countDown()
            // The answer is the failure message, naming the case that did not reach its text.
            assertTrue(answer, idleUntil { status.text.toString() == message })
            assertEquals(View.VISIBLE, status.visibility)
            assertEquals(listOf(true, true, true, true), buttons.map { a.findViewById<View>(it).isEnabled })
        }
    }
}
