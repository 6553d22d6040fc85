/*
 * Decides at launch whether the device may enter the app, and where to send it. A coroutine
 * started in onCreate gets a session from one of two sources: a playlist URL passed in the intent,
 * or the first playlist the license check returns. Both paths read Xtream credentials from the
 * URL's query string and authenticate against that server. An "Active" reply saves the session and
 * an active profile, and every failed check clears both before routing. With access granted, the
 * layout theme is stored, then the catalogue is synced and home opens; otherwise the login screen
 * follows a short delay.
 */
package com.zenrimex.playeribo.iptv.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.google.gson.Gson
import com.zenrimex.playeribo.R
import com.zenrimex.playeribo.iptv.api.ApiClient
import com.zenrimex.playeribo.iptv.api.StudioLib
import com.zenrimex.playeribo.iptv.data.IptvRepository
import com.zenrimex.playeribo.iptv.data.M3UAppRepository
import com.zenrimex.playeribo.iptv.data.ProfileManager
import com.zenrimex.playeribo.iptv.data.SessionManager
import com.zenrimex.playeribo.iptv.data.ThemeManager
import com.zenrimex.playeribo.iptv.model.UserProfile
import com.zenrimex.playeribo.iptv.ui.BaseActivity
import com.zenrimex.playeribo.iptv.ui.home.HomeRouter
import com.zenrimex.playeribo.iptv.ui.login.IboLoginActivity
import java.net.URI
import java.net.URLDecoder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashActivity : BaseActivity() {

    /**
     * Credentials read from a playlist URL; serverUrl keeps only scheme, host and an optional
     * port, never the path or query.
     */
    private data class ParsedPlaylistCredentials(
        val serverUrl: String,
        val username: String,
        val password: String
    )

    private lateinit var sessionManager: SessionManager
    /**
     * Created in onCreate before loadLogo and the startup coroutine read it; being lateinit, any
     * earlier access throws.
     */
    internal lateinit var m3uRepo: M3UAppRepository
    /**
     * Nullable and always used through safe calls, so a view missing from the layout skips its
     * update instead of crashing.
     */
    private var ivLogoView: ImageView? = null
    private var progressBarView: ProgressBar? = null
    private var syncStatusView: TextView? = null

    companion object {
        /**
         * Intent extras; the playlist URL path is taken only when the auto-single flag is true and
         * the URL is not blank.
         */
        const val EXTRA_PLAYLIST_URL = "playlist_url"
        const val EXTRA_PLAYLIST_NAME = "playlist_name"
        const val EXTRA_AUTO_SINGLE_PLAYLIST = "auto_single_playlist"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        ivLogoView = findViewById(R.id.ivLogo)
        progressBarView = findViewById(R.id.progressBar)
        syncStatusView = findViewById(R.id.tvSyncStatus)

        sessionManager = SessionManager(this)
        m3uRepo = M3UAppRepository(this)

        StudioLib.checkIntegrity()
        // Must run after both managers exist, since the device id and logo URL come from them.
        loadLogo()

        // Fade in animation
        val fadeIn = AlphaAnimation(0f, 1f).apply { duration = 1000 }
        ivLogoView?.startAnimation(fadeIn)

        // Auto-login pela playlist informada ou por guim.php, depois roteamento.
        lifecycleScope.launch {
            val deviceId = getDeviceIdShort()
            val autoSingle = intent.getBooleanExtra(EXTRA_AUTO_SINGLE_PLAYLIST, false)
            val playlistUrl = intent.getStringExtra(EXTRA_PLAYLIST_URL)
            val playlistName = intent.getStringExtra(EXTRA_PLAYLIST_NAME)

            // Example: auto-single true with an empty URL falls back to the license-driven path.
            val hasValidAccess = if (autoSingle && !playlistUrl.isNullOrBlank()) {
                ensureSessionFromPlaylistUrl(deviceId, playlistUrl, playlistName)
            } else {
                ensureSessionFromGuim(deviceId)
            }

            // The theme is fetched only with valid access, but routing runs in both cases.
            if (hasValidAccess) {
                // Carrega tema Layout da API e salva localmente antes de rotear
                val layout = withContext(Dispatchers.IO) {
                    m3uRepo.fetchLayoutTheme(deviceId)
                }
                ThemeManager.saveLayoutTheme(this@SplashActivity, layout)
            }
            routeAfterStartupChecks(hasValidAccess)
        }
    }

    /**
     * Returns true only when the license is active, its first non-blank URL parses, and the Xtream
     * server answers "Active"; every false return clears the session first.
     */
    private suspend fun ensureSessionFromGuim(deviceIdShort: String): Boolean {
        return try {
            val licenseStatus = withContext(Dispatchers.IO) {
                m3uRepo.checkLicense(deviceIdShort)
            }
            Log.d(
                "GUIM_STARTUP",
                "paid=${licenseStatus.isGooglePaid} mac_registered=${licenseStatus.macRegistered} urls=${licenseStatus.urls.size} returned_mac=${licenseStatus.returnedMacAddress.orEmpty()}"
            )

            if (!licenseStatus.isActive) {
                val reason = when {
                    // A null expiry date is shown with fallback text instead of failing.
                    licenseStatus.isExpired -> "Licença expirada em ${licenseStatus.expireDate ?: "data inválida"}"
                    else -> "Licença inválida: is_paid/status/is_google_paid"
                }
                clearSessionForInvalidLicense(reason)
                return false
            }

            // Only the first non-blank URL is tried; if it fails to parse, later URLs are not
            // attempted.
            val guimUrl = licenseStatus.urls.firstOrNull { it.url.isNotBlank() }
            if (guimUrl == null) {
                clearSessionForInvalidLicense("Licença sem playlist no startup")
                return false
            }

            val creds = parsePlaylistCredentials(guimUrl.url)
            if (creds == null) {
                clearSessionForInvalidLicense("Playlist inválida na licença")
                return false
            }
            val response = withContext(Dispatchers.IO) {
                ApiClient.createXtreamService(creds.serverUrl)
                    .authenticate(creds.username, creds.password)
            }

            val xtreamStatus = response.userInfo?.status
            // Exact, case-sensitive match; a missing userInfo gives a null status and fails too.
            if (xtreamStatus != "Active") {
                Log.w("GUIM_STARTUP", "Credenciais da URL inválidas para Xtream: status=$xtreamStatus")
                clearSessionForInvalidLicense("Xtream status inválido: $xtreamStatus")
                return false
            }

            sessionManager.saveSession(
                creds.serverUrl,
                creds.username,
                creds.password,
                "",
                response
            )
            sessionManager.deviceId = deviceIdShort

            val profileManager = ProfileManager(this)
            // A profile is matched by username plus server URL, so a repeat login updates that
            // entry instead of adding a second one.
            val existing = profileManager.getProfiles().firstOrNull {
                it.username == creds.username && it.serverUrl == creds.serverUrl
            }
            val profile = existing?.copy(
                nome = guimUrl.name.ifBlank { creds.username },
                senhaMd5 = creds.password,
                userInfoJson = Gson().toJson(response)
            ) ?: UserProfile(
                nome = guimUrl.name.ifBlank { creds.username },
                username = creds.username,
                senhaMd5 = creds.password,
                deviceId = "",
                serverUrl = creds.serverUrl,
                userInfoJson = Gson().toJson(response)
            )
            profileManager.saveProfile(profile)
            profileManager.setActiveProfileId(profile.id)
            // Stores the URL exactly as the license returned it, untrimmed.
            sessionManager.activePlaylistUrl = guimUrl.url

            Log.d("GUIM_STARTUP", "Sessão configurada automaticamente via guim.php")
            true
        } catch (e: CancellationException) {
            // Leaving the splash cancels the check; that is no failure, so the session stays.
            throw e
        } catch (e: Exception) {
            // Any other failure, such as a network error or a bad reply, counts as no access and
            // wipes the session.
            Log.w("GUIM_STARTUP", "Falha no check inicial: ${e.message}")
            clearSessionForInvalidLicense("Falha ao validar licença: ${e.message}")
            false
        }
    }

    private fun clearSessionForInvalidLicense(reason: String) {
        Log.w("GUIM_STARTUP", "Sessão invalidada: $reason")
        sessionManager.clearSession()
        ProfileManager(this).setActiveProfileId(null)
    }

    /**
     * Here the license only gates access; the playlist itself comes from the intent, not from the
     * license's URL list.
     */
    private suspend fun ensureSessionFromPlaylistUrl(
        deviceIdShort: String,
        playlistUrl: String,
        playlistName: String?
    ): Boolean {
        // Exige licença ativa antes de abrir a playlist.
        val licenseStatus = try {
            withContext(Dispatchers.IO) { m3uRepo.checkLicense(deviceIdShort) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            clearSessionForInvalidLicense("Falha ao validar licença: ${e.message}")
            return false
        }
        if (!licenseStatus.isActive) {
            clearSessionForInvalidLicense("Licença inválida")
            return false
        }

        return configureSessionFromUrl(
            deviceIdShort = deviceIdShort,
            playlistUrl = playlistUrl,
            playlistName = playlistName.orEmpty()
        )
    }

    /**
     * An unparsable URL or a non-"Active" status returns false without clearing the session; only
     * a thrown exception clears it.
     */
    private suspend fun configureSessionFromUrl(
        deviceIdShort: String,
        playlistUrl: String,
        playlistName: String
    ): Boolean {
        val creds = parsePlaylistCredentials(playlistUrl) ?: return false
        return try {
            val response = withContext(Dispatchers.IO) {
                ApiClient.createXtreamService(creds.serverUrl).authenticate(creds.username, creds.password)
            }
            if (response.userInfo?.status != "Active") {
                return false
            }

            sessionManager.saveSession(creds.serverUrl, creds.username, creds.password, "", response)
            sessionManager.deviceId = deviceIdShort

            val profileManager = ProfileManager(this)
            val existing = profileManager.getProfiles().firstOrNull {
                it.username == creds.username && it.serverUrl == creds.serverUrl
            }
            val resolvedName = playlistName.ifBlank { creds.username }
            val profile = existing?.copy(
                nome = resolvedName,
                senhaMd5 = creds.password,
                userInfoJson = Gson().toJson(response)
            ) ?: UserProfile(
                nome = resolvedName,
                username = creds.username,
                senhaMd5 = creds.password,
                deviceId = "",
                serverUrl = creds.serverUrl,
                userInfoJson = Gson().toJson(response)
            )
            profileManager.saveProfile(profile)
            profileManager.setActiveProfileId(profile.id)
            sessionManager.activePlaylistUrl = playlistUrl
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            clearSessionForInvalidLicense(e.message ?: "Erro playlist")
            false
        }
    }

    /**
     * Delays differ: 1200 ms before login when access is invalid, 2000 ms when access is valid but
     * no session is logged in. The "sync_mode" extra forces a sync even without a logged-in
     * session.
     */
    private fun routeAfterStartupChecks(hasValidAccess: Boolean) {
        val syncMode = intent.getBooleanExtra("sync_mode", false)
        if (!hasValidAccess) {
            // Acesso inválido: volta para o login.
            Handler(Looper.getMainLooper()).postDelayed({
                startActivity(Intent(this, IboLoginActivity::class.java))
                finish()
            }, 1200)
            return
        }

        if (syncMode || sessionManager.isLoggedIn) {
            startSync()
            return
        }

        // Sem sessão local válida: mostra login.
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(Intent(this, IboLoginActivity::class.java))
            finish()
        }, 2000)
    }

    private fun parsePlaylistCredentials(playlistUrl: String): ParsedPlaylistCredentials? {
        return try {
            val cleaned = playlistUrl.trim()
            val username = extractFirstQueryParam(cleaned, "username")
            val password = extractFirstQueryParam(cleaned, "password")
            if (username.isBlank() || password.isBlank()) {
                null
            } else {
                val server = extractServerBaseUrl(cleaned) ?: return null
                ParsedPlaylistCredentials(server, username, password)
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * The key goes into the pattern unescaped, so callers pass plain words. The first non-blank
     * decoded value wins: "?username=&username=bob" yields "bob". URLDecoder also turns "+" into a
     * space.
     */
    private fun extractFirstQueryParam(url: String, key: String): String {
        val regex = Regex("(?:[?&])$key=([^&]*)")
        regex.findAll(url).forEach { match ->
            val value = URLDecoder.decode(match.groupValues[1], "UTF-8").trim()
            if (value.isNotBlank()) return value
        }
        return ""
    }

    private fun extractServerBaseUrl(url: String): String? {
        return try {
            val match = Regex("^(https?://[^/]+)", RegexOption.IGNORE_CASE).find(url)
            val raw = match?.groupValues?.getOrNull(1)?.trim().orEmpty()
            if (raw.isBlank()) return null
            val parsed = URI(raw)
            val port = if (parsed.port > 0) ":${parsed.port}" else ""
            "${parsed.scheme}://${parsed.host}$port"
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Requests the logo with a fixed User-Agent and a device-id header. Any error is swallowed and
     * the view stays empty; a missing view returns early.
     */
    private fun loadLogo() {
        val deviceId = getDeviceIdShort()
        val logoUrl = m3uRepo.getLogoUrl(deviceId)
        try {
            val glideUrl = GlideUrl(logoUrl, LazyHeaders.Builder()
                .addHeader("User-Agent", "Dalvik/2.1.0 (Linux; U; Android 9; SM-S9180 Build/PQ3A.190705.01301014 release-keys)")
                .addHeader("device-id", deviceId)
                .build())
            Glide.with(this).load(glideUrl).into(ivLogoView ?: return)
        } catch (_: Exception) {}
    }

    private fun getDeviceIdShort(): String {
        val saved = sessionManager.deviceId
        // A saved id takes priority, and one is saved only after a successful session; before that
        // the id comes from the repository.
        return if (!saved.isNullOrBlank()) saved else m3uRepo.getMacHeaderDeviceId()
    }

    /**
     * Shows progress and fetches live, VOD and series lists in order, then opens home with their
     * counts as extras.
     */
    private fun startSync() {
        progressBarView?.visibility = View.VISIBLE
        syncStatusView?.visibility = View.VISIBLE

        val repository = IptvRepository(sessionManager)
        val deviceId = getDeviceIdShort()

        lifecycleScope.launch {
            try {
                try {
                    Log.d("BannerDebug", "checkLicense mac=${m3uRepo.getCurrentMac()} deviceId=$deviceId")
                    // Its result is unused, and a failure is only logged, so sync goes on.
                    m3uRepo.checkLicense(deviceId)
                } catch (e: Exception) {
                    Log.w("BannerDebug", "checkLicense falhou: ${e.message}")
                }
                syncStatusView?.text = getString(R.string.splash_sync_channels)
                // A failed fetch counts as 0, so home still opens; cancellation is rethrown so
                // leaving the screen stops the chain.
                val channelsCount = try { repository.getLiveStreams().size } catch (e: CancellationException) { throw e } catch (_: Exception) { 0 }

                syncStatusView?.text = getString(R.string.splash_sync_movies)
                val moviesCount = try { repository.getVodStreams().size } catch (e: CancellationException) { throw e } catch (_: Exception) { 0 }

                syncStatusView?.text = getString(R.string.splash_sync_series)
                val seriesCount = try { repository.getSeries().size } catch (e: CancellationException) { throw e } catch (_: Exception) { 0 }

                val homeIntent = HomeRouter.createHomeIntent(this@SplashActivity)
                homeIntent.putExtra("channels_count", channelsCount)
                homeIntent.putExtra("movies_count", moviesCount)
                homeIntent.putExtra("series_count", seriesCount)
                startActivity(homeIntent)
                finish()
            } catch (e: CancellationException) {
                // Leaving the splash mid-sync must neither open home nor retry.
                throw e
            } catch (e: Exception) {
                // Reached only by errors outside the per-list catches, such as building or
                // starting the home intent. Each retry after 3000 ms launches a fresh coroutine
                // and repeats every step.
                syncStatusView?.text = "Erro ao sincronizar. Tentando novamente..."
                Handler(Looper.getMainLooper()).postDelayed({ startSync() }, 3000)
            }
        }
    }
}
