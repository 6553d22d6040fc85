/*
 * Runs a home screen with five navigation tiles and three utility buttons. The focused tile stays
 * bright, the others dim, and a neon glow pulses behind it, while a scanning beam and a wire grid
 * animate in a loop in the background. onCreate does its steps in order: tiles are gathered before
 * focus listeners are attached, then the greeting, branding, banners and expiry text are filled
 * in. Repository reads run on Dispatchers.IO inside lifecycleScope, and their results are applied
 * back on the main thread. Each onStart rechecks the license and returns to login when it is
 * inactive.
 */
package com.zenrimex.playeribo.iptv.ui.home.theme6

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.zenrimex.playeribo.R
import com.zenrimex.playeribo.databinding.ActivityHomeTheme6Binding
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

class HomeTheme6Activity : BaseActivity() {

    private lateinit var binding: ActivityHomeTheme6Binding
    private lateinit var sessionManager: SessionManager

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var m3uRepo: M3UAppRepository

    /**
     * Bound to the main looper so the auto-scroll runnable changes the pager on the UI thread.
     */
    private val bannerHandler = Handler(Looper.getMainLooper())
    private var bannerRunnable: Runnable? = null
    private var scanAnimator: ObjectAnimator? = null
    private var gridPulseAnimator: ObjectAnimator? = null
    private var glowAnimator: ObjectAnimator? = null
    /**
     * The glow that glowAnimator is driving; startNeonPulse and stopNeonPulse use this pair to
     * keep at most one glow pulsing.
     */
    private var activeGlow: View? = null

    /**
     * Tiles and glows are paired by index, because setupSpotlight zips the two lists, so
     * collectTiles must add them in the same order.
     */
    private val tiles = mutableListOf<View>()
    private val tileGlows = mutableListOf<View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeTheme6Binding.inflate(layoutInflater)
        setContentView(binding.root)
        sessionManager = SessionManager(this)
        m3uRepo = M3UAppRepository(this)

        // Must run before setupSpotlight, otherwise zip sees empty lists and no focus listeners
        // get attached.
        collectTiles()
        setupNavigation()
        setupSpotlight()
        startScanBeam()
        startGridPulse()
        loadGreeting()
        loadBranding()
        loadBanners()
        loadExpiry()
        // Focusing Live TV at start fires its focus listener, so it gets the spotlight and glow
        // straight away.
        binding.tileLiveTv.requestFocus()
    }

    private fun collectTiles() {
        // Clearing first keeps a repeated call from adding duplicate tiles.
        tiles.clear()
        tileGlows.clear()
        tiles.addAll(listOf(binding.tileLiveTv, binding.tileMovies, binding.tileSeries, binding.tileAccount, binding.tileServer))
        tileGlows.addAll(listOf(binding.glowLiveTv, binding.glowMovies, binding.glowSeries, binding.glowAccount, binding.glowServer))
    }

    private fun setupNavigation() {
        binding.tileLiveTv.setOnClickListener {
            startActivity(Intent(this, LiveChannelsActivity::class.java))
        }
        binding.tileMovies.setOnClickListener {
            startActivity(Intent(this, VodBrowserActivity::class.java))
        }
        binding.tileSeries.setOnClickListener {
            startActivity(Intent(this, SeriesBrowserActivity::class.java))
        }
        binding.tileAccount.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java).putExtra("open_account_tab", true))
        }
        binding.tileServer.setOnClickListener {
            startActivity(Intent(this, PlaylistSelectorActivity::class.java).putExtra("from_home", true))
        }
        binding.utilSettings.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
        binding.utilRefresh.setOnClickListener {
            startActivity(Intent(this, SplashActivity::class.java))
            // Relaunches the splash flow and finishes this screen so it isn't left on the back
            // stack.
            finish()
        }
        binding.utilExit.setOnClickListener {
            sessionManager.clearSession()
            startActivity(Intent(this, IboLoginActivity::class.java))
            // finishAffinity also closes the activities below this one in the task, so Back can't
            // return to a screen that used the cleared session.
            finishAffinity()
        }
    }

    private fun setupSpotlight() {
        tiles.zip(tileGlows).forEach { (tile, glow) ->
            tile.setOnFocusChangeListener { _, hasFocus ->
                updateSpotlight(tile)
                if (hasFocus) {
                    startNeonPulse(glow)
                } else {
                    stopNeonPulse(glow)
                }
            }
        }
    }

    private fun updateSpotlight(focused: View?) {
        tiles.forEach { tile ->
            val shouldDim = focused != null && tile != focused
            // Cancelling first keeps an unfinished fade from fighting the new target alpha.
            tile.animate().cancel()
            tile.animate()
                .alpha(if (shouldDim) 0.42f else 1.0f)
                .setDuration(200)
                .start()
        }
    }

    private fun startNeonPulse(glow: View) {
        // Refocusing the tile that is already pulsing keeps its animation instead of restarting
        // it.
        if (activeGlow == glow && glowAnimator?.isRunning == true) return
        stopNeonPulse(activeGlow)
        activeGlow = glow
        // The animator then runs alpha 0.3 to 0.95 in 900 ms and reverses, so one full pulse takes
        // 1.8 s.
        glow.alpha = 0.5f
        glowAnimator = ObjectAnimator.ofFloat(glow, View.ALPHA, 0.3f, 0.95f).apply {
            duration = 900
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    private fun stopNeonPulse(glow: View?) {
        if (glow == null) return
        // Only the active glow's animator is cancelled; if B has already taken over when A reports
        // its focus loss, A just fades out and B keeps pulsing.
        if (activeGlow == glow) {
            glowAnimator?.cancel()
            glowAnimator = null
            activeGlow = null
        }
        glow.animate().alpha(0f).setDuration(160).start()
    }

    private fun startScanBeam() {
        // Posting waits until layout, so the beam and parent heights are no longer zero.
        binding.scanBeam.post {
            val height = (binding.scanBeam.parent as View).height.toFloat()
            scanAnimator?.cancel()
            // The beam starts just above the parent and travels to its bottom edge; a 40 px beam
            // in a 1080 px parent moves 1120 px every 5.5 s, then jumps back to the top.
            binding.scanBeam.translationY = -binding.scanBeam.height.toFloat()
            scanAnimator = ObjectAnimator.ofFloat(
                binding.scanBeam,
                View.TRANSLATION_Y,
                -binding.scanBeam.height.toFloat(),
                height
            ).apply {
                duration = 5500
                repeatCount = ObjectAnimator.INFINITE
                interpolator = LinearInterpolator()
                start()
            }
        }
    }

    private fun startGridPulse() {
        gridPulseAnimator?.cancel()
        // The grid breathes between 20% and 50% alpha, 3 s each way.
        gridPulseAnimator = ObjectAnimator.ofFloat(binding.ivWireGrid, View.ALPHA, 0.20f, 0.50f).apply {
            duration = 3000
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    private fun loadGreeting() {
        // Trimming means a blank or whitespace-only name gets the generic welcome.
        val username = sessionManager.username.trim()
        binding.tvGreeting.text = if (username.isNotEmpty()) {
            getString(R.string.ibo_theme5_greeting, username)
        } else {
            getString(R.string.ibo_welcome)
        }
    }

    private fun loadExpiry() {
        // With no expiry value the method returns and leaves the text as laid out.
        val expTs = sessionManager.getAuthResponse()?.userInfo?.expDate ?: return
        try {
            // The value is read as seconds and multiplied by 1000 for Date's milliseconds; any
            // failure here or in formatting blanks the text in the catch.
            val expDate = Date(expTs.toLong() * 1000)
            // The day/month/year pattern and pt-BR locale are fixed, whatever the device locale.
            val sdf = SimpleDateFormat("dd/MM/yyyy", Locale("pt", "BR"))
            val formatted = sdf.format(expDate)
            binding.tvExpiry.text = getString(R.string.ibo_expires_on, formatted)
        } catch (_: Exception) {
            binding.tvExpiry.text = ""
        }
    }

    private fun loadBranding() {
        // Branding always uses the MAC-header id, while banners and the license check prefer the
        // session id.
        val deviceId = m3uRepo.getMacHeaderDeviceId()
        lifecycleScope.launch {
            // Logo and background are fetched one after the other; a null result leaves that view
            // as laid out.
            val logoBytes = withContext(Dispatchers.IO) { m3uRepo.getLogoBytes(deviceId) }
            val bgBytes = withContext(Dispatchers.IO) { m3uRepo.getBackgroundBytes(deviceId) }
            if (logoBytes != null) {
                Glide.with(this@HomeTheme6Activity).load(logoBytes).into(binding.ivLogo)
            }
            if (bgBytes != null) {
                Glide.with(this@HomeTheme6Activity)
                    .load(bgBytes)
                    .centerCrop()
                    .into(binding.ivBackground)
            }
        }
    }

    private fun loadBanners() {
        // Falls back to the MAC-header id when the session id is blank.
        val deviceId = sessionManager.deviceId.ifBlank { m3uRepo.getMacHeaderDeviceId() }
        lifecycleScope.launch {
            val urls = withContext(Dispatchers.IO) { m3uRepo.getBannerUrls(deviceId) }
            // An empty list hides the pager and shows the placeholder views instead.
            if (urls.isEmpty()) {
                binding.bannerPager.visibility = View.GONE
                binding.bannerPlaceholder.visibility = View.VISIBLE
                binding.tvBannerPlaceholder.visibility = View.VISIBLE
                return@launch
            }
            binding.bannerPlaceholder.visibility = View.GONE
            binding.tvBannerPlaceholder.visibility = View.GONE
            binding.bannerPager.adapter = BannerAdapter(urls, deviceId)
            binding.bannerPager.visibility = View.VISIBLE
            startBannerAutoScroll(urls.size)
        }
    }

    private fun startBannerAutoScroll(count: Int) {
        // With zero or one banner there is nothing to rotate, so no runnable is scheduled.
        if (count <= 1) return
        // Drops an earlier loop so two runnables never advance the pager together.
        bannerRunnable?.let { bannerHandler.removeCallbacks(it) }
        bannerRunnable = object : Runnable {
            override fun run() {
                // Wraps to the first banner: with 3 banners, item 2 goes to (2+1)%3 = 0.
                val next = (binding.bannerPager.currentItem + 1) % count
                binding.bannerPager.setCurrentItem(next, true)
                // Reposts itself, so the pager advances every 5 s until the callback is removed.
                bannerHandler.postDelayed(this, 5000)
            }
        }
        bannerHandler.postDelayed(bannerRunnable!!, 5000)
    }

    override fun onDestroy() {
        // Removing the callback stops the runnable from touching the binding after destroy.
        bannerRunnable?.let { bannerHandler.removeCallbacks(it) }
        scanAnimator?.cancel()
        gridPulseAnimator?.cancel()
        glowAnimator?.cancel()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, so the license is checked each time, not
        // only at creation.
        validateLicense()
    }

    private fun validateLicense() {
        val deviceId = sessionManager.deviceId.ifBlank { m3uRepo.getMacHeaderDeviceId() }
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) { m3uRepo.checkLicense(deviceId) }
            if (!result.isActive) {
                Toast.makeText(this@HomeTheme6Activity, R.string.login_error_license_inactive, Toast.LENGTH_SHORT).show()
                sessionManager.clearSession()
                startActivity(Intent(this@HomeTheme6Activity, IboLoginActivity::class.java))
                // Only this activity is finished here; the session is already cleared before login
                // opens.
                finish()
            }
        }
    }
}
