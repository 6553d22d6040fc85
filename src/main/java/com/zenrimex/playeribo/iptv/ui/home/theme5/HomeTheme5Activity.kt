/*
 * Builds a remote-friendly home screen with five focusable portal tiles that open live channels,
 * movies, series, account settings or playlist selection, plus orb buttons to open settings,
 * refresh and log out. Moving focus between portals dims the other tiles and pulses the glow
 * paired with the focused tile, while an endless color animation tints the aurora veil behind
 * them. Coroutines on lifecycleScope read branding images and banner URLs on the IO dispatcher,
 * then apply them on the main thread. The license is checked on every onStart, and an inactive
 * result clears the session and returns to login. onDestroy stops the banner runnable and both
 * animators so none of them outlives the screen.
 */
package com.zenrimex.playeribo.iptv.ui.home.theme5

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.zenrimex.playeribo.R
import com.zenrimex.playeribo.databinding.ActivityHomeTheme5Binding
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

class HomeTheme5Activity : BaseActivity() {

    private lateinit var binding: ActivityHomeTheme5Binding
    private lateinit var sessionManager: SessionManager
    /**
     * Not private, unlike the other fields; it is assigned in onCreate before any loader reads it.
     */
    lateinit var m3uRepo: M3UAppRepository

    /**
     * Bound to the main looper, so the banner runnable changes the pager on the UI thread.
     */
    private val bannerHandler = Handler(Looper.getMainLooper())
    private var bannerRunnable: Runnable? = null

    /**
     * Paired by index with portalGlows in setupSpotlight, so both lists must be filled in the same
     * order.
     */
    private val portals = mutableListOf<View>()
    private val portalGlows = mutableListOf<View>()

    /**
     * Records which glow owns glowAnimator, so at most one pulse runs at a time.
     */
    private var activeGlow: View? = null
    private var glowAnimator: ObjectAnimator? = null
    private var auroraAnimator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHomeTheme5Binding.inflate(layoutInflater)
        setContentView(binding.root)

        sessionManager = SessionManager(this)
        m3uRepo = M3UAppRepository(this)

        // Must run before setupSpotlight, because zip over empty lists would attach no focus
        // listeners.
        collectPortals()
        setupNavigation()
        setupSpotlight()
        startAurora()
        loadGreeting()
        loadBranding()
        loadBanners()
        loadExpiry()

        // If the tile takes focus, its listener fires at once, dimming the other portals and
        // starting the Live TV glow.
        binding.portalLiveTv.requestFocus()
    }

    private fun collectPortals() {
        // Clearing first keeps the lists from doubling if this is called again.
        portals.clear()
        portalGlows.clear()
        portals.addAll(
            listOf(
                binding.portalLiveTv,
                binding.portalMovies,
                binding.portalSeries,
                binding.portalAccount,
                binding.portalServer
            )
        )
        portalGlows.addAll(
            listOf(
                binding.glowLiveTv,
                binding.glowMovies,
                binding.glowSeries,
                binding.glowAccount,
                binding.glowServer
            )
        )
    }

    private fun setupNavigation() {
        binding.portalLiveTv.setOnClickListener {
            startActivity(Intent(this, LiveChannelsActivity::class.java))
        }
        binding.portalMovies.setOnClickListener {
            startActivity(Intent(this, VodBrowserActivity::class.java))
        }
        binding.portalSeries.setOnClickListener {
            startActivity(Intent(this, SeriesBrowserActivity::class.java))
        }
        binding.portalAccount.setOnClickListener {
            startActivity(
                Intent(this, SettingsActivity::class.java).putExtra("open_account_tab", true)
            )
        }
        binding.portalServer.setOnClickListener {
            startActivity(
                Intent(this, PlaylistSelectorActivity::class.java).putExtra("from_home", true)
            )
        }
        binding.orbSettings.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
        binding.orbRefresh.setOnClickListener {
            // Finishing here keeps this screen off the back stack while the app restarts through
            // splash.
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
        }
        binding.orbExit.setOnClickListener {
            sessionManager.clearSession()
            startActivity(Intent(this, IboLoginActivity::class.java))
            // Clears this activity and those below it in the task with the same affinity, so Back
            // cannot return to a logged-out home.
            finishAffinity()
        }
    }

    private fun setupSpotlight() {
        portals.zip(portalGlows).forEach { (portal, glow) ->
            portal.setOnFocusChangeListener { _, hasFocus ->
                updateSpotlight(portal)
                if (hasFocus) {
                    startGlowPulse(glow)
                } else {
                    stopGlowPulse(glow)
                }
            }
        }
    }

    private fun updateSpotlight(focused: View?) {
        portals.forEach { portal ->
            val isDimmed = focused != null && portal !== focused
            // Cancelling first stops an unfinished fade from a previous focus change from
            // overriding the new target.
            portal.animate().cancel()
            portal.animate()
                .alpha(if (isDimmed) 0.48f else 1f)
                .setDuration(220)
                .start()
        }
    }

    private fun startGlowPulse(glow: View) {
        // Returns early so refocusing an already pulsing glow does not restart its cycle.
        if (activeGlow === glow && glowAnimator?.isRunning == true) return
        stopGlowPulse(activeGlow)
        activeGlow = glow
        // The animator then swings alpha between 0.35 and 0.92, taking 1400 ms each way, until it
        // is cancelled.
        glow.alpha = 0.4f
        glowAnimator = ObjectAnimator.ofFloat(glow, View.ALPHA, 0.35f, 0.92f).apply {
            duration = 1400
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    private fun stopGlowPulse(glow: View?) {
        if (glow == null) return
        // Only the glow that owns the shared animator cancels it; any other glow is just faded
        // out.
        if (activeGlow === glow) {
            glowAnimator?.cancel()
            glowAnimator = null
            activeGlow = null
        }
        // Fades to zero over 180 ms whether or not this glow was the active one.
        glow.animate().alpha(0f).setDuration(180).start()
    }

    private fun startAurora() {
        val c1 = ContextCompat.getColor(this, R.color.theme5_aurora_1)
        val c2 = ContextCompat.getColor(this, R.color.theme5_aurora_2)
        val c3 = ContextCompat.getColor(this, R.color.theme5_aurora_3)
        val c4 = ContextCompat.getColor(this, R.color.theme5_aurora_4)
        // Cancelling any earlier animator keeps a second call from stacking two color loops on the
        // veil.
        auroraAnimator?.cancel()
        // Ending on c1, where each cycle starts, lets every RESTART loop without a color snap.
        auroraAnimator = ValueAnimator.ofObject(
            ArgbEvaluator(),
            c1, c2, c3, c4, c1
        ).apply {
            // The interpolator spans the whole 12 s cycle rather than each color step, so the
            // middle colors pass faster than the ends.
            duration = 12_000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = AccelerateDecelerateInterpolator()
            // Each frame paints the interpolated ARGB int onto the veil as a solid background.
            addUpdateListener { anim ->
                binding.auroraVeil.setBackgroundColor(anim.animatedValue as Int)
            }
            start()
        }
        // At 0.82 alpha the veil stays partly see-through, so the background image shows through.
        binding.auroraVeil.alpha = 0.82f
    }

    private fun loadGreeting() {
        // A username that is blank after trimming falls back to the default greeting.
        val name = sessionManager.username.trim()
        binding.tvGreeting.text = if (name.isNotEmpty()) {
            getString(R.string.ibo_theme5_greeting, name)
        } else {
            getString(R.string.ibo_theme5_greeting_default)
        }
    }

    private fun loadExpiry() {
        // Returning early leaves the expiry text as the layout sets it when there is no auth
        // response or no expiry date.
        val session = sessionManager.getAuthResponse() ?: return
        val rawExp = session.userInfo?.expDate ?: return
        // A non-numeric expDate throws inside runCatching, so the text becomes empty instead of
        // crashing.
        binding.tvExpiry.text = runCatching {
            // Treats expDate as epoch seconds; for example, "86400" becomes 86 400 000 ms.
            val timestamp = rawExp.toLong() * 1000L
            val date = Date(timestamp)
            // Always formats as day/month/year in the pt-BR locale, whatever the device locale is.
            val fmt = SimpleDateFormat("dd/MM/yyyy", Locale("pt", "BR"))
            getString(R.string.ibo_expires_on, fmt.format(date))
        }.getOrDefault("")
    }

    private fun loadBranding() {
        // Uses the MAC-header id directly, while loadBanners and validateLicense prefer the
        // session's id.
        val deviceId = m3uRepo.getMacHeaderDeviceId()
        lifecycleScope.launch {
            val logoBytes = withContext(Dispatchers.IO) { m3uRepo.getLogoBytes(deviceId) }
            // Runs only after the logo fetch returns, because the two IO calls are sequential; a
            // null result skips that image.
            val backgroundBytes = withContext(Dispatchers.IO) { m3uRepo.getBackgroundBytes(deviceId) }

            if (logoBytes != null) {
                Glide.with(this@HomeTheme5Activity)
                    .load(logoBytes)
                    .into(binding.ivLogo)
            }
            if (backgroundBytes != null) {
                Glide.with(this@HomeTheme5Activity)
                    .load(backgroundBytes)
                    .centerCrop()
                    .into(binding.ivBackground)
            }
        }
    }

    private fun loadBanners() {
        // Prefers the stored session id and falls back to the MAC-header id when the stored one is
        // blank.
        val deviceId = if (sessionManager.deviceId.isNotBlank()) {
            sessionManager.deviceId
        } else {
            m3uRepo.getMacHeaderDeviceId()
        }
        lifecycleScope.launch {
            val urls = withContext(Dispatchers.IO) { m3uRepo.getBannerUrls(deviceId) }
            // With no URLs, the placeholder replaces the pager and auto-scroll never starts.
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
        // With zero or one banner there is nothing to rotate, so no runnable is posted.
        if (count <= 1) return
        // Removes any earlier runnable so a repeat call does not double the scroll rate.
        bannerRunnable?.let { bannerHandler.removeCallbacks(it) }
        bannerRunnable = object : Runnable {
            override fun run() {
                // Wraps around: with 3 banners, item 2 goes to (2+1) % 3 = 0.
                val next = (binding.bannerPager.currentItem + 1) % count
                binding.bannerPager.setCurrentItem(next, true)
                // Reposts itself every 5000 ms until onDestroy removes it.
                bannerHandler.postDelayed(this, 5000)
            }
        }
        bannerHandler.postDelayed(bannerRunnable!!, 5000)
    }

    override fun onDestroy() {
        // Removing the callbacks stops the runnable from touching the pager after the activity is
        // gone.
        bannerRunnable?.let { bannerHandler.removeCallbacks(it) }
        auroraAnimator?.cancel()
        glowAnimator?.cancel()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including returns from other screens, so a license that lapses
        // meanwhile is caught.
        validateLicense()
    }

    private fun validateLicense() {
        val deviceId = if (sessionManager.deviceId.isNotBlank()) {
            sessionManager.deviceId
        } else {
            m3uRepo.getMacHeaderDeviceId()
        }
        lifecycleScope.launch {
            val status = withContext(Dispatchers.IO) { m3uRepo.checkLicense(deviceId) }
            if (!status.isActive) {
                Toast.makeText(
                    this@HomeTheme5Activity,
                    R.string.login_error_license_inactive,
                    Toast.LENGTH_SHORT
                ).show()
                sessionManager.clearSession()
                startActivity(Intent(this@HomeTheme5Activity, IboLoginActivity::class.java))
                // Finishes only this activity, unlike the exit orb, which uses finishAffinity.
                finish()
            }
        }
    }
}
