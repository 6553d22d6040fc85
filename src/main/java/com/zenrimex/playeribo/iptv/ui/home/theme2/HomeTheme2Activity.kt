/*
 * Home screen activity that sends the user to live TV, movies, series, playlist switching, account
 * and settings, and shows branding images, a rotating banner carousel and the subscription expiry
 * date. onCreate creates the SessionManager and M3UAppRepository first, and every loader after
 * that reads from them. Branding, banners and the license check each fetch on an IO dispatcher
 * inside lifecycleScope, then update views back on the main thread. A main-looper Handler drives
 * the banner auto-scroll, and onDestroy cancels it. A license check runs on every onStart, and if
 * the license is inactive it clears the session and goes back to login.
 */
package com.zenrimex.playeribo.iptv.ui.home.theme2

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.zenrimex.playeribo.R
import com.zenrimex.playeribo.databinding.ActivityHomeTheme2Binding
import com.zenrimex.playeribo.iptv.data.M3UAppRepository
import com.zenrimex.playeribo.iptv.data.SessionManager
import com.zenrimex.playeribo.iptv.ui.BaseActivity
import com.zenrimex.playeribo.iptv.ui.home.adapter.BannerAdapter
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

class HomeTheme2Activity : BaseActivity() {

    private lateinit var binding: ActivityHomeTheme2Binding
    private lateinit var sessionManager: SessionManager
    /**
     * Bound to the main looper so the auto-scroll runnable can change the ViewPager from the UI
     * thread.
     */
    private val bannerHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the one pending auto-scroll task, so it can be removed before a new one is posted and
     * again in onDestroy.
     */
    private var bannerRunnable: Runnable? = null
    lateinit var m3uRepo: M3UAppRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeTheme2Binding.inflate(layoutInflater)
        setContentView(binding.root)

        sessionManager = SessionManager(this)
        m3uRepo = M3UAppRepository(this)

        // These calls must come after sessionManager and m3uRepo are set, because every loader
        // reads them.
        setupNavigation()
        loadBranding()
        loadBanners()
        loadExpiry()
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

        binding.cardServerSwitch.setOnClickListener {
            startActivity(Intent(this, PlaylistSelectorActivity::class.java).putExtra("from_home", true))
        }
        binding.cardAccount.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java).putExtra("open_account_tab", true))
        }
        binding.itemSettings.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
        // Restart from the splash screen to reload everything
        binding.itemRefresh.setOnClickListener {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
        }
        // Log out and return to the login screen
        binding.itemExit.setOnClickListener {
            sessionManager.clearSession()
            startActivity(Intent(this, IboLoginActivity::class.java))
            // finishAffinity also finishes the activities beneath this one in the task, so Back
            // cannot return to a screen from the cleared session.
            finishAffinity()
        }
    }

    private fun loadExpiry() {
        // If there is no auth response, user info or expDate, this returns early and leaves
        // tvExpiry unchanged.
        val expDateStr = sessionManager.getAuthResponse()?.userInfo?.expDate ?: return
        try {
            // expDate is read as Unix seconds, so 1,700,000,000 becomes 1,700,000,000,000 ms. A
            // non-numeric string throws here and blanks the text in the catch.
            val expSec = expDateStr.toLong()
            val date = Date(expSec * 1000)
            // The locale is fixed, so the date is always shown day first, whatever the device
            // locale is.
            val fmt = SimpleDateFormat("dd/MM/yyyy", Locale("pt", "BR"))
            binding.tvExpiry.text = getString(R.string.ibo_expires_on, fmt.format(date))
        } catch (e: Exception) {
            binding.tvExpiry.text = ""
        }
    }

    private fun loadBranding() {
        val macId = m3uRepo.getMacHeaderDeviceId()
        lifecycleScope.launch {
            // The two fetches run one after the other, and a null result leaves that image view as
            // the layout defines it.
            val logoBytes = withContext(Dispatchers.IO) { m3uRepo.getLogoBytes(macId) }
            val bgBytes = withContext(Dispatchers.IO) { m3uRepo.getBackgroundBytes(macId) }
            if (logoBytes != null) Glide.with(this@HomeTheme2Activity).load(logoBytes).into(binding.ivLogo)
            if (bgBytes != null) Glide.with(this@HomeTheme2Activity).load(bgBytes).centerCrop().into(binding.ivBackground)
        }
    }

    private fun loadBanners() {
        // Uses the stored deviceId, and falls back to the MAC header id only when the stored id is
        // blank.
        val macId = sessionManager.deviceId.ifBlank { m3uRepo.getMacHeaderDeviceId() }
        lifecycleScope.launch {
            val bannerUrls = withContext(Dispatchers.IO) { m3uRepo.getBannerUrls(macId) }
            // When the list is empty, the pager is hidden and the placeholder is shown in its
            // place.
            if (bannerUrls.isEmpty()) {
                binding.bannerPager.visibility = View.GONE
                binding.bannerPlaceholder.visibility = View.VISIBLE
                binding.tvBannerPlaceholder.visibility = View.VISIBLE
            } else {
                binding.bannerPlaceholder.visibility = View.GONE
                binding.tvBannerPlaceholder.visibility = View.GONE
                binding.bannerPager.adapter = BannerAdapter(bannerUrls, macId)
                binding.bannerPager.visibility = View.VISIBLE
                startBannerAutoScroll(bannerUrls.size)
            }
        }
    }

    private fun startBannerAutoScroll(count: Int) {
        // With zero or one banner there is nothing to rotate, so no task is posted.
        if (count <= 1) return
        // Removing the earlier task stops repeated calls from stacking several scrollers.
        bannerRunnable?.let { bannerHandler.removeCallbacks(it) }
        bannerRunnable = object : Runnable {
            override fun run() {
                // The modulo wraps around: with count 3, item 2 goes to (2+1)%3 = 0, the first
                // banner.
                binding.bannerPager.setCurrentItem((binding.bannerPager.currentItem + 1) % count, true)
                // The task reposts itself every 5000 ms until it is removed.
                bannerHandler.postDelayed(this, 5000)
            }
        }
        bannerHandler.postDelayed(bannerRunnable!!, 5000)
    }

    override fun onDestroy() {
        // Without this, the runnable would keep posting and touching binding after the activity is
        // destroyed.
        bannerRunnable?.let { bannerHandler.removeCallbacks(it) }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the activity becomes visible, so the license is checked again on
        // every return.
        validateLicense()
    }

    private fun validateLicense() {
        val macId = sessionManager.deviceId.ifBlank { m3uRepo.getMacHeaderDeviceId() }
        lifecycleScope.launch {
            val status = withContext(Dispatchers.IO) { m3uRepo.checkLicense(macId) }
            if (!status.isActive) {
                Toast.makeText(
                    this@HomeTheme2Activity,
                    R.string.login_error_license_inactive,
                    Toast.LENGTH_SHORT
                ).show()
                sessionManager.clearSession()
                startActivity(Intent(this@HomeTheme2Activity, IboLoginActivity::class.java))
                finish()
            }
        }
    }
}
