/*
 * Checks the activation screen against a panel whose refused licence answer is held by gate: the
 * MAC it shows, what its QR code actually decodes to, that the next button is disabled while the
 * check runs and enabled again with the not-released message once the answer arrives, and that
 * cancel and back both finish the activity.
 */
package com.zenrimex.playeribo.panel

import android.graphics.drawable.BitmapDrawable
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.zenrimex.playeribo.R
import com.zenrimex.playeribo.idleUntil
import com.zenrimex.playeribo.iptv.data.M3UAppRepository
import com.zenrimex.playeribo.iptv.ui.login.IboLoginActivity
import com.zenrimex.playeribo.startPanel
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class IboLoginTest {
    private lateinit var panel: MockWebServer
    /**
     * Opened in tearDown too, so a dispatcher thread still waiting returns before the panel shuts
     * down.
     */
    private val gate = CountDownLatch(1)

    @Before fun setUp() { panel = startPanel(gate = gate) }

    @After fun tearDown() {
        gate.countDown()
        panel.shutdown()
        System.clearProperty("playeribo.panel.url")
    }

    private fun start() = Robolectric.buildActivity(IboLoginActivity::class.java).setup().get()

    @Test fun nextReportsMacNotReleased() {
        val a = start()
        // The screen shows the repository's current MAC in upper case.
        assertEquals(M3UAppRepository(a).getCurrentMac().uppercase(), a.findViewById<TextView>(R.id.tvMacAddress).text.toString())
        val qr = (a.findViewById<ImageView>(R.id.ivQrCode).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        // Decoding the bitmap's pixels with ZXing checks what a camera would read, not just that
        // an image is there.
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels))))
        assertEquals("https://activation.example/ativador", read.text)

        val next = a.findViewById<View>(R.id.btnProximo)
        val status = a.findViewById<TextView>(R.id.tvStatus)
        val refused = a.getString(R.string.login_mac_not_released)
        next.performClick()
        // Disabled while the gate holds the answer, so a second press can't start another check.
        assertFalse(next.isEnabled)
        gate.countDown()
        // The default refused answer from startPanel leads this screen to the not-released
        // message, shown both in the status line and as a toast.
        assertTrue(idleUntil { status.text.toString() == refused })
        assertEquals(View.VISIBLE, status.visibility)
        assertEquals(refused, ShadowToast.getTextOfLatestToast())
        assertTrue(next.isEnabled)
        assertFalse(a.isFinishing)
    }

    @Test fun cancelAndBackCloseTheApp() {
        val cancelled = start()
        cancelled.findViewById<View>(R.id.btnCancelar).performClick()
        assertTrue(cancelled.isFinishing)

        val backed = start()
        // Back finishes the activity just as cancel does.
        backed.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(backed.isFinishing)
    }
}
