/*
 * Home screen that sends tile clicks to the live, movie, series, settings and playlist screens,
 * shows an expiry date from the stored session, loads a logo and background fetched by device id,
 * and re-checks the license every time it starts. onCreate builds the binding, SessionManager and
 * M3UAppRepository before any helper runs, because all the helpers read them and onStart always
 * follows onCreate. Fetches run on the IO dispatcher inside lifecycleScope, so they are cancelled
 * with the activity, and their results are applied on the main thread. An inactive license clears
 * the session and returns to login.
 */
package com.zenrimex.playeribo.iptv.ui.home.theme1

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.zenrimex.playeribo.R
import com.zenrimex.playeribo.databinding.ActivityHomeTheme1Binding
import com.zenrimex.playeribo.iptv.data.M3UAppRepository
import com.zenrimex.playeribo.iptv.data.SessionManager
import com.zenrimex.playeribo.iptv.ui.BaseActivity
import com.zenrimex.playeribo.iptv.ui.live.LiveChannelsActivity
import com.zenrimex.playeribo.iptv.ui.login.IboLoginActivity
import com.zenrimex.playeribo.iptv.ui.playlist.PlaylistSelectorActivity
import com.zenrimex.playeribo.iptv.ui.settings.SettingsActivity
import com.zenrimex.playeribo.iptv.ui.splash.SplashActivity
import com.zenrimex.playeribo.iptv.ui.vod.SeriesBrowserActivity
import com.zenrimex.playeribo.iptv.ui.vod.VodBrowserActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeTheme1Activity : BaseActivity() {

    private lateinit var binding: ActivityHomeTheme1Binding
    private lateinit var sessionManager: SessionManager
    lateinit var m3uRepo: M3UAppRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeTheme1Binding.inflate(layoutInflater)
        setContentView(binding.root)
        sessionManager = SessionManager(this)
        m3uRepo = M3UAppRepository(this)
        setupNavigation()
        loadBranding()
        loadExpiry()
        // Gives the Live TV card initial focus so key navigation starts there.
        binding.cardLiveTv.requestFocus()
    }

    private fun setupNavigation() {
        binding.cardLiveTv.setOnClickListener {
            startActivity(Intent(this, LiveChannelsActivity::class.java))
        }
        binding.cardMovies.setOnClickListener {
            startActivity(Intent(this, VodBrowserActivity::class.java))
        }
        binding.cardSeries.setOnClickListener {
            startActivity(Intent(this, SeriesBrowserActivity::class.java))
        }
        binding.cardAccount.setOnClickListener {
            // The extra key must match the one SettingsActivity reads, or the account tab will not
            // be preselected.
            startActivity(
                Intent(this, SettingsActivity::class.java)
                    .putExtra("open_account_tab", true)
            )
        }
        binding.cardServerSwitch.setOnClickListener {
            startActivity(
                Intent(this, PlaylistSelectorActivity::class.java)
                    .putExtra("from_home", true)
            )
        }
        binding.itemSettings.setOnClickListener { startActivity(Intent(this, SettingsActivity::class.java)) }
        binding.itemRefresh.setOnClickListener {
            // Restart through the splash screen
            startActivity(Intent(this, SplashActivity::class.java))
            // Finishing removes this screen from the back stack, so the splash flow builds a fresh
            // home screen.
            finish()
        }
        binding.itemExit.setOnClickListener {
            sessionManager.clearSession()
            startActivity(Intent(this, IboLoginActivity::class.java))
            // finishAffinity closes the other activities of this task too, so Back from login
            // cannot reach a screen from the cleared session.
            finishAffinity()
        }
    }

    private fun loadExpiry() {
        val user = sessionManager.getAuthResponse()
        // With no session or no expiry the label keeps its layout text.
        val expDate = user?.userInfo?.expDate ?: return
        try {
            // expDate is read as Unix seconds and scaled to milliseconds, e.g. "1700000000"
            // becomes 1700000000000; a non-numeric value throws and the catch blanks the label.
            val date = Date(expDate.toLong() * 1000)
            val fmt = SimpleDateFormat("dd/MM/yyyy", Locale.US)
            binding.tvExpiry.text = getString(R.string.ibo_theme1_expires, fmt.format(date))
        } catch (e: Exception) {
            binding.tvExpiry.text = ""
        }
    }

    private fun loadBranding() {
        val deviceId = m3uRepo.getMacHeaderDeviceId()
        lifecycleScope.launch {
            // The two fetches run one after the other, not in parallel; a null result leaves that
            // image view untouched.
            val logoBytes = withContext(Dispatchers.IO) { m3uRepo.getLogoBytes(deviceId) }
            val bgBytes = withContext(Dispatchers.IO) { m3uRepo.getBackgroundBytes(deviceId) }
            if (logoBytes != null)
                Glide.with(this@HomeTheme1Activity).load(logoBytes).into(binding.ivLogo)
            if (bgBytes != null)
                Glide.with(this@HomeTheme1Activity).load(bgBytes).centerCrop().into(binding.ivBackground)
        }
    }

    /** Re-checks the license each time the screen starts and logs out when it is inactive. */
    override fun onStart() {
        super.onStart()
        validateLicense()
    }

    private fun validateLicense() {
        // Falls back to the header device id when the session holds none.
        val mac = sessionManager.deviceId.ifBlank { m3uRepo.getMacHeaderDeviceId() }
        lifecycleScope.launch {
            val license = withContext(Dispatchers.IO) { m3uRepo.checkLicense(mac) }
            // This check runs on the main thread after the IO call returns, so the UI calls below
            // are allowed here.
            if (!license.isActive) {
                Toast.makeText(
                    this@HomeTheme1Activity,
                    R.string.login_error_license_inactive,
                    Toast.LENGTH_SHORT
                ).show()
                sessionManager.clearSession()
                startActivity(Intent(this@HomeTheme1Activity, IboLoginActivity::class.java))
                finish()
            }
        }
    }
}
