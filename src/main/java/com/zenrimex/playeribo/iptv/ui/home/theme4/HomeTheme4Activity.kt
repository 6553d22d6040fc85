package com.zenrimex.playeribo.iptv.ui.home.theme4

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.zenrimex.playeribo.R
import com.zenrimex.playeribo.databinding.ActivityHomeTheme4Binding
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

/** Home of layout theme 4: TV-frame cards beside a vertical banner, icon buttons for the utilities. */
class HomeTheme4Activity : BaseActivity() {

    /**
     * Set in onCreate before any listener or coroutine can read it.
     */
    private lateinit var binding: ActivityHomeTheme4Binding
    private lateinit var sessionManager: SessionManager
    /**
     * Bound to the main looper because the runnable moves the pager, which may only be touched on
     * the UI thread.
     */
    private val bannerHandler = Handler(Looper.getMainLooper())
    /**
     * Kept so a later start or onDestroy can remove exactly the callback that was posted.
     */
    private var bannerRunnable: Runnable? = null
    lateinit var m3uRepo: M3UAppRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeTheme4Binding.inflate(layoutInflater)
        setContentView(binding.root)

        sessionManager = SessionManager(this)
        m3uRepo = M3UAppRepository(this)

        // Each load launches its own coroutine and returns at once, so this order never delays the
        // focus request below.
        setupNavigation()
        loadBranding()
        loadBanners()
        loadExpiry()
        // The remote starts on the first card.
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
            startActivity(Intent(this, SettingsActivity::class.java).putExtra("open_account_tab", true))
        }
        // from_home keeps the selector open after a choice, so the user comes back here.
        binding.cardServerSwitch.setOnClickListener {
            startActivity(Intent(this, PlaylistSelectorActivity::class.java).putExtra("from_home", true))
        }
        binding.itemSettings.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
        binding.itemRefresh.setOnClickListener {
            startActivity(Intent(this, SplashActivity::class.java))
            // The splash opens a fresh home screen; this one must not stay below it.
            finish()
        }
        binding.itemExit.setOnClickListener {
            sessionManager.clearSession()
            startActivity(Intent(this, IboLoginActivity::class.java))
            // Back must not lead to any screen of the session just cleared.
            finishAffinity()
        }
    }

    private fun loadExpiry() {
        // With no stored expiry the label keeps its layout default.
        val expDate = sessionManager.getAuthResponse()?.userInfo?.expDate ?: return
        // Any failure while converting or formatting leaves an empty label, not the layout
        // default.
        binding.tvExpiry.text = try {
            // exp_date is in epoch seconds; Date takes milliseconds.
            val fmt = SimpleDateFormat("dd/MM/yyyy", Locale("pt", "BR"))
            getString(R.string.ibo_expires_on, fmt.format(Date(expDate.toLong() * 1000)))
        } catch (e: Exception) {
            ""
        }
    }

    private fun loadBranding() {
        // Branding is fetched by the repository's header id alone, unlike banners and the licence
        // check, which prefer the session's device id.
        val macId = m3uRepo.getMacHeaderDeviceId()
        lifecycleScope.launch {
            // A missing logo or background leaves the layout's placeholder art in place.
            val logoBytes = withContext(Dispatchers.IO) { m3uRepo.getLogoBytes(macId) }
            // Sequential: the background request starts only after the logo request has returned.
            val bgBytes = withContext(Dispatchers.IO) { m3uRepo.getBackgroundBytes(macId) }
            if (logoBytes != null) Glide.with(this@HomeTheme4Activity).load(logoBytes).into(binding.ivLogo)
            if (bgBytes != null) Glide.with(this@HomeTheme4Activity).load(bgBytes).centerCrop().into(binding.ivBackground)
        }
    }

    private fun loadBanners() {
        // The same id as the licence check, so banners come for the device the session belongs to.
        val macId = sessionManager.deviceId.ifBlank { m3uRepo.getMacHeaderDeviceId() }
        lifecycleScope.launch {
            val bannerUrls = withContext(Dispatchers.IO) { m3uRepo.getBannerUrls(macId) }
            if (bannerUrls.isEmpty()) {
                binding.bannerPager.visibility = View.GONE
                binding.bannerPlaceholder.visibility = View.VISIBLE
                binding.tvBannerPlaceholder.visibility = View.VISIBLE
            } else {
                binding.bannerPlaceholder.visibility = View.GONE
                binding.tvBannerPlaceholder.visibility = View.GONE
                // The adapter gets the same id, so every banner image request carries it as its
                // device-id header.
                binding.bannerPager.adapter = BannerAdapter(bannerUrls, macId)
                binding.bannerPager.visibility = View.VISIBLE
                startBannerAutoScroll(bannerUrls.size)
            }
        }
    }

    /**
     * Advances the pager every 5000 ms. With 3 banners the pages go 0, 1, 2, 0, and so on.
     */
    private fun startBannerAutoScroll(count: Int) {
        // A single banner has nothing to turn to.
        if (count <= 1) return
        // Only one rotation may run, or the pager would advance twice as often.
        bannerRunnable?.let { bannerHandler.removeCallbacks(it) }
        bannerRunnable = object : Runnable {
            override fun run() {
                // Wraps from the last banner back to the first.
                binding.bannerPager.setCurrentItem((binding.bannerPager.currentItem + 1) % count, true)
                // Reposts itself, so the cycle runs until the callback is removed.
                bannerHandler.postDelayed(this, 5000)
            }
        }
        bannerHandler.postDelayed(bannerRunnable!!, 5000)
    }

    override fun onDestroy() {
        // The main-looper handler would otherwise keep touching the views of a destroyed screen.
        bannerRunnable?.let { bannerHandler.removeCallbacks(it) }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // On every start, not only the first: a licence revoked while the user was elsewhere is
        // caught when they return.
        validateLicense()
    }

    /**
     * Runs on the lifecycle scope, so a check still pending when the screen is destroyed is
     * cancelled and never acts.
     */
    private fun validateLicense() {
        val macId = sessionManager.deviceId.ifBlank { m3uRepo.getMacHeaderDeviceId() }
        lifecycleScope.launch {
            val status = withContext(Dispatchers.IO) { m3uRepo.checkLicense(macId) }
            // Only an inactive status ends the session; an active one leaves the screen as it is.
            if (!status.isActive) {
                Toast.makeText(this@HomeTheme4Activity, R.string.login_error_license_inactive, Toast.LENGTH_SHORT).show()
                // Cleared first, so the next launch cannot skip the activation screen.
                sessionManager.clearSession()
                startActivity(Intent(this@HomeTheme4Activity, IboLoginActivity::class.java))
                finish()
            }
        }
    }
}
