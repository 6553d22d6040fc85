/*
 * Shows a device-activation screen that displays the device's uppercased MAC, lets the user copy
 * it or scan an activation QR, and asks the repository whether that MAC holds an active license
 * before opening the splash screen. onCreate builds the repository and session objects, reads the
 * MAC and a short device id once, and wires the buttons, with both copy buttons and both check
 * buttons sharing one handler each. verifyMacAccess runs the license check on the IO dispatcher,
 * saves the device id to the session only on an active result, and otherwise turns the status
 * flags into one red error message. Logo and background load in their own coroutines and leave the
 * views unchanged when no bytes come back.
 */
package com.zenrimex.playeribo.iptv.ui.login

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.zenrimex.playeribo.R
import com.zenrimex.playeribo.databinding.ActivityLoginBinding
import com.zenrimex.playeribo.iptv.api.StudioLib
import com.zenrimex.playeribo.iptv.data.M3UAppRepository
import com.zenrimex.playeribo.iptv.data.SessionManager
import com.zenrimex.playeribo.iptv.ui.BaseActivity
import com.zenrimex.playeribo.iptv.ui.splash.SplashActivity
import com.zenrimex.playeribo.iptv.util.QrCodeGenerator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginActivity : BaseActivity() {

    private lateinit var binding: ActivityLoginBinding
    private lateinit var sessionManager: SessionManager
    private lateinit var m3uRepo: M3UAppRepository
    /**
     * Set once in onCreate and used as the id for the license check and for fetching the logo and
     * background bytes.
     */
    private lateinit var loginDeviceIdShort: String
    private lateinit var loginMac: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sessionManager = SessionManager(this)
        m3uRepo = M3UAppRepository(this)
        // Only the MAC is uppercased, and that form is used for display, copying and the license
        // call; the device id is used exactly as returned.
        loginMac = m3uRepo.getCurrentMac().uppercase()
        loginDeviceIdShort = m3uRepo.getMacHeaderDeviceId()

        StudioLib.checkIntegrity()

        // Both loaders only launch coroutines and return at once, so the texts and listeners below
        // are set before any image arrives.
        loadLogo()
        loadBackground()
        binding.tvDeviceMac.text = loginMac
        binding.tvResellerDeviceMac.text = loginMac
        binding.ivActivationQr.setImageBitmap(QrCodeGenerator.create("https://activation.example/ativador", 400))
        // The reseller answer picks which panel replaces the question panel; both panels then
        // reach the same copy and check handlers.
        binding.btnResellerYes.setOnClickListener { showResellerMac() }
        binding.btnResellerNo.setOnClickListener { showActivation() }
        binding.btnCopyMac.setOnClickListener { copyMacToClipboard() }
        binding.btnCopyResellerMac.setOnClickListener { copyMacToClipboard() }
        binding.btnMacCheck.setOnClickListener { verifyMacAccess() }
        binding.btnResellerMacCheck.setOnClickListener { verifyMacAccess() }
    }

    private fun showResellerMac() {
        // Hiding the status text as well means an error from an earlier check does not stay on the
        // new panel.
        binding.panelResellerQuestion.visibility = View.GONE
        binding.panelActivation.visibility = View.GONE
        binding.panelResellerMac.visibility = View.VISIBLE
        binding.tvLoginStatus.visibility = View.GONE
    }

    private fun showActivation() {
        binding.panelResellerQuestion.visibility = View.GONE
        binding.panelResellerMac.visibility = View.GONE
        binding.panelActivation.visibility = View.VISIBLE
        binding.tvLoginStatus.visibility = View.GONE
    }

    private fun copyMacToClipboard() {
        val mac = loginMac
        // With a blank MAC nothing is copied and no toast is shown.
        if (mac.isBlank()) return
        val clipboard = getSystemService(ClipboardManager::class.java)
        clipboard?.setPrimaryClip(ClipData.newPlainText("MAC", mac))
        Toast.makeText(this, getString(R.string.login_mac_copied), Toast.LENGTH_SHORT).show()
    }

    private fun verifyMacAccess() {
        // Read before the coroutine starts, so the id saved to the session is the same one that
        // was checked.
        val deviceId = loginDeviceIdShort
        // Disables all four action buttons so a second check cannot start while this one is
        // running.
        setLoading(true)
        binding.tvLoginStatus.text = getString(R.string.login_connecting)
        binding.tvLoginStatus.setTextColor(getColor(R.color.text_secondary))
        binding.tvLoginStatus.visibility = View.VISIBLE

        lifecycleScope.launch {
            try {
                val status = withContext(Dispatchers.IO) {
                    m3uRepo.checkLicense(deviceId, loginMac)
                }
                if (status.isActive) {
                    // The session's device id is assigned only here; inactive results and failed
                    // checks leave it as it was.
                    sessionManager.deviceId = deviceId
                    binding.tvLoginStatus.text = getString(R.string.login_mac_released)
                    binding.tvLoginStatus.setTextColor(getColor(R.color.text_secondary))
                    startActivity(Intent(this@LoginActivity, SplashActivity::class.java))
                    // Finishing removes the login screen, so pressing back from the splash screen
                    // does not return here.
                    finish()
                } else {
                    // Pick the message that explains why the license is not active
                    val message = when {
                        // The first matching case wins. For example, an unregistered MAC that is
                        // also unpaid shows the not-released text, and an unpaid, expired license
                        // shows the inactive text; if no flag explains it, the not-released text
                        // is used.
                        !status.macRegistered -> getString(R.string.login_mac_not_released)
                        !status.isPaid -> getString(R.string.login_error_license_inactive)
                        status.isExpired -> {
                            val expire = status.expireDate
                            // A null or blank expiry date falls back to the expired message
                            // without a date.
                            if (expire.isNullOrBlank()) {
                                getString(R.string.login_error_license_expired)
                            } else {
                                getString(R.string.login_error_license_expired_with_date, expire)
                            }
                        }
                        else -> getString(R.string.login_mac_not_released)
                    }
                    showError(message)
                }
            } catch (e: Exception) {
                // Any exception thrown by the check, whatever its cause, is shown as one generic
                // validation error.
                showError(getString(R.string.login_error_mac_validation))
            } finally {
                // Also runs after success and after showError has already cleared loading; calling
                // it again only reapplies the same state.
                setLoading(false)
            }
        }
    }

    private fun loadLogo() {
        lifecycleScope.launch {
            try {
                val logoBytes = withContext(Dispatchers.IO) {
                    m3uRepo.getLogoBytes(loginDeviceIdShort)
                }
                // When no bytes are returned, the layout's own image stays; exceptions are only
                // logged.
                logoBytes ?: return@launch
                Glide.with(this@LoginActivity)
                    .load(logoBytes)
                    .into(binding.ivLogo)
            } catch (e: Exception) {
                Log.e("BGLoad", "Login loadLogo: ${e.message}")
            }
        }
    }

    private fun loadBackground() {
        lifecycleScope.launch {
            try {
                val bgBytes = withContext(Dispatchers.IO) {
                    m3uRepo.getBackgroundBytes(loginDeviceIdShort)
                }
                bgBytes ?: return@launch
                // centerCrop fills the background view by cropping the edges of the image.
                Glide.with(this@LoginActivity)
                    .load(bgBytes)
                    .centerCrop()
                    .into(binding.ivBackground)
            } catch (e: Exception) {
                Log.e("BGLoad", "Login loadBackground: ${e.message}")
            }
        }
    }

    private fun showError(message: String) {
        // Clears loading itself, so the buttons are enabled again whenever an error is shown.
        setLoading(false)
        binding.tvLoginStatus.text = message
        binding.tvLoginStatus.setTextColor(getColor(R.color.accent_red))
        binding.tvLoginStatus.visibility = View.VISIBLE
    }

    private fun setLoading(loading: Boolean) {
        // While loading, the buttons are disabled and also dimmed to half opacity so the locked
        // state is visible.
        binding.progressLogin.visibility = if (loading) View.VISIBLE else View.GONE
        binding.btnCopyMac.isEnabled = !loading
        binding.btnCopyResellerMac.isEnabled = !loading
        binding.btnMacCheck.isEnabled = !loading
        binding.btnResellerMacCheck.isEnabled = !loading
        binding.btnCopyMac.alpha = if (loading) 0.5f else 1f
        binding.btnCopyResellerMac.alpha = if (loading) 0.5f else 1f
        binding.btnMacCheck.alpha = if (loading) 0.5f else 1f
        binding.btnResellerMacCheck.alpha = if (loading) 0.5f else 1f
    }

    companion object {
        /**
         * These intent extra keys are not read anywhere in this class.
         */
        const val EXTRA_AVATAR_INDEX = "avatar_index"
        const val EXTRA_ADD_PROFILE = "add_profile"
    }
}
