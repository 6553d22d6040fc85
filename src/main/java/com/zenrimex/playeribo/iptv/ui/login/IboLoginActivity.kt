/*
 * Runs the device activation screen. It shows the upper-cased MAC and a QR code, loads branding
 * images in the background, and on the next button checks this device's license before moving on.
 * The repository supplies the MAC, the short device id used for every remote call, the branding
 * bytes, the license status and the layout theme. SessionManager and ThemeManager keep the results
 * for later screens. One usable playlist URL leads to SplashActivity and several lead to
 * PlaylistSelectorActivity.
 */
package com.zenrimex.playeribo.iptv.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.zenrimex.playeribo.R
import com.zenrimex.playeribo.databinding.ActivityIboLoginBinding
import com.zenrimex.playeribo.iptv.data.M3UAppRepository
import com.zenrimex.playeribo.iptv.data.SessionManager
import com.zenrimex.playeribo.iptv.data.ThemeManager
import com.zenrimex.playeribo.iptv.ui.BaseActivity
import com.zenrimex.playeribo.iptv.ui.playlist.PlaylistSelectorActivity
import com.zenrimex.playeribo.iptv.ui.splash.SplashActivity
import com.zenrimex.playeribo.iptv.util.QrCodeGenerator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IboLoginActivity : BaseActivity() {

    private lateinit var binding: ActivityIboLoginBinding
    private lateinit var sessionManager: SessionManager
    private lateinit var m3uRepo: M3UAppRepository
    /**
     * Both are set once in onCreate. deviceIdShort is the id passed to every repository call, and
     * macAddress is the value both displayed and sent to checkLicense.
     */
    private lateinit var macAddress: String
    private lateinit var deviceIdShort: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIboLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sessionManager = SessionManager(this)
        m3uRepo = M3UAppRepository(this)
        macAddress = m3uRepo.getCurrentMac().uppercase()
        deviceIdShort = m3uRepo.getMacHeaderDeviceId()

        binding.tvMacAddress.text = macAddress
        binding.tvWebsite.text = "https://activation.example"

        // QR code pointing at the activation page
        val qrBitmap = QrCodeGenerator.create("https://activation.example/ativador", 400)
        binding.ivQrCode.setImageBitmap(qrBitmap)

        binding.btnProximo.setOnClickListener { onProximoClicked() }
        binding.btnCancelar.setOnClickListener { finishAffinity() }

        loadBranding()
    }

    /**
     * Fetches the logo, then the background, one after the other on the IO dispatcher, and hands
     * the bytes to Glide on the main thread. A null result leaves that view as it is. An exception
     * skips the rest, so a failed logo fetch also skips the background.
     */
    private fun loadBranding() {
        lifecycleScope.launch {
            try {
                val logoBytes = withContext(Dispatchers.IO) {
                    m3uRepo.getLogoBytes(deviceIdShort)
                }
                val bgBytes = withContext(Dispatchers.IO) {
                    m3uRepo.getBackgroundBytes(deviceIdShort)
                }
                if (logoBytes != null) {
                    Glide.with(this@IboLoginActivity).load(logoBytes).into(binding.ivBrandLogo)
                }
                if (bgBytes != null) {
                    Glide.with(this@IboLoginActivity).load(bgBytes).centerCrop().into(binding.ivBackground)
                }
            } catch (_: Exception) {}
        }
    }

    private fun onProximoClicked() {
        // Disabled while the request runs. The finally block re-enables it on every outcome,
        // including the early returns below.
        binding.btnProximo.isEnabled = false
        binding.tvStatus.visibility = View.VISIBLE
        binding.tvStatus.text = getString(R.string.login_connecting)

        lifecycleScope.launch {
            try {
                val status = withContext(Dispatchers.IO) {
                    m3uRepo.checkLicense(deviceIdShort, macAddress)
                }

                if (!status.isActive) {
                    showStatus(getString(R.string.login_mac_not_released))
                    return@launch
                }

                // Stored only once the license is active. This happens before the URL check, so an
                // active license with no playlists still records the id.
                sessionManager.deviceId = deviceIdShort

                // Blank URLs are dropped before counting. Three entries with one blank leave two,
                // which leads to the selector.
                val activeUrls = status.urls.filter { it.url.isNotBlank() }
                if (activeUrls.isEmpty()) {
                    showStatus(getString(R.string.login_no_playlist))
                    return@launch
                }

                // ── Fetch layout theme and save to ThemeManager ──────────
                val themeRemote = withContext(Dispatchers.IO) {
                    m3uRepo.fetchLayoutTheme(deviceIdShort)
                }
                ThemeManager.saveLayoutTheme(this@IboLoginActivity, themeRemote)

                if (activeUrls.size == 1) {
                    startActivity(
                        Intent(this@IboLoginActivity, SplashActivity::class.java)
                            .putExtra("auto_single_playlist", true)
                            .putExtra("playlist_url", activeUrls.first().url)
                    )
                    finish()
                } else {
                    startActivity(Intent(this@IboLoginActivity, PlaylistSelectorActivity::class.java))
                    finish()
                }

            } catch (_: Exception) {
                // License, theme and navigation failures all end here with the same message.
                showStatus(getString(R.string.login_error_mac_validation))
            } finally {
                binding.btnProximo.isEnabled = true
            }
        }
    }

    /**
     * Shows the message both in the status label and as a short toast.
     */
    private fun showStatus(message: String) {
        binding.tvStatus.text = message
        binding.tvStatus.visibility = View.VISIBLE
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the whole task, the same as the cancel button, and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAffinity()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
