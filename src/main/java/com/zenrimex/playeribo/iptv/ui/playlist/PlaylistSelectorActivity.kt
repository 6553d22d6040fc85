/*
 * Lists the playlist URLs returned by a license check as focusable cards, lets the user move
 * between them with a remote or touch, and opens SplashActivity with the chosen URL. onCreate
 * creates the repository and managers, wires the Next button, then starts two coroutines: one for
 * branding images and one for playlists. loadPlaylists fills playlists, works out activeIndex from
 * the saved session, picks selectedIndex and calls renderPlaylists to build one card per entry
 * into cardViews. Focus changes update selectedIndex, and updateAllCardStyles repaints every card
 * from selectedIndex and activeIndex. isConnecting blocks repeat launches until onResume clears
 * it.
 */
package com.zenrimex.playeribo.iptv.ui.playlist

import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.zenrimex.playeribo.R
import com.zenrimex.playeribo.databinding.ActivityPlaylistSelectorBinding
import com.zenrimex.playeribo.iptv.data.GuimPlaylistUrl
import com.zenrimex.playeribo.iptv.data.M3UAppRepository
import com.zenrimex.playeribo.iptv.data.ProfileManager
import com.zenrimex.playeribo.iptv.data.SessionManager
import com.zenrimex.playeribo.iptv.ui.BaseActivity
import com.zenrimex.playeribo.iptv.ui.splash.SplashActivity
import java.net.URI
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlaylistSelectorActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra read by connectPlaylist; when true, this activity stays on the back stack
         * after launching the splash screen instead of finishing.
         */
        const val EXTRA_FROM_HOME = "from_home"
    }

    private lateinit var binding: ActivityPlaylistSelectorBinding
    /**
     * Readable from outside the class; only code in the same module can assign it.
     */
    lateinit var m3uRepo: M3UAppRepository
        internal set
    private lateinit var sessionManager: SessionManager
    private lateinit var profileManager: ProfileManager
    private var playlists: List<GuimPlaylistUrl> = emptyList()
    /**
     * Card that has focus or was last picked; the Next button connects this one, and
     * selectPlaylist and connectPlaylist keep it inside playlists' bounds.
     */
    private var selectedIndex: Int = 0
    /**
     * Index of the playlist matching the saved session, or -1 when none matches; that card gets
     * the gold badge, stroke and status colour.
     */
    private var activeIndex: Int = -1
    /**
     * Set when a launch starts so that later clicks or key presses do nothing until onResume
     * resets it.
     */
    private var isConnecting = false
    /**
     * Kept parallel to playlists, so cardViews[i] is the card for playlists[i];
     * updateAllCardStyles relies on this order.
     */
    private val cardViews = mutableListOf<LinearLayout>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlaylistSelectorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        m3uRepo = M3UAppRepository(this)
        sessionManager = SessionManager(this)
        profileManager = ProfileManager(this)

        binding.tvMacAddress.text = m3uRepo.getCurrentMac().uppercase()
        binding.btnProximo.setOnClickListener {
            connectPlaylist(selectedIndex)
        }
        // Only ACTION_DOWN is handled, so one press does not connect on both down and up; other
        // keys return false so default focus navigation still works.
        binding.btnProximo.setOnKeyListener { _, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            if (isEnterKey(keyCode)) {
                connectPlaylist(selectedIndex)
                return@setOnKeyListener true
            }
            false
        }

        loadBranding()
        loadPlaylists()
    }

    private fun loadBranding() {
        // The device id is read before the coroutine starts and is used for both image requests.
        val mac = m3uRepo.getMacHeaderDeviceId()
        lifecycleScope.launch {
            // The two downloads run one after the other, not in parallel; a null result leaves
            // that image view unchanged.
            val logoBytes = withContext(Dispatchers.IO) { m3uRepo.getLogoBytes(mac) }
            val backgroundBytes = withContext(Dispatchers.IO) { m3uRepo.getBackgroundBytes(mac) }
            logoBytes?.let {
                Glide.with(this@PlaylistSelectorActivity)
                    .load(it)
                    .into(binding.ivHeaderLogo)
            }
            backgroundBytes?.let {
                Glide.with(this@PlaylistSelectorActivity)
                    .load(it)
                    .centerCrop()
                    .into(binding.ivBackground)
            }
        }
    }

    private fun loadPlaylists() {
        // Uses the MAC header device id when the session has no stored device id.
        val resolvedDeviceId = sessionManager.deviceId.ifBlank { m3uRepo.getMacHeaderDeviceId() }
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) { m3uRepo.checkLicense(resolvedDeviceId) }
            // Entries with blank URLs are dropped before any index is assigned, so activeIndex,
            // selectedIndex and card tags all refer to this filtered list.
            playlists = result.urls.filter { it.url.isNotBlank() }
            // With no usable playlist the user sees a message and the screen closes without
            // rendering any cards.
            if (playlists.isEmpty()) {
                Toast.makeText(
                    this@PlaylistSelectorActivity,
                    R.string.login_no_playlist,
                    Toast.LENGTH_LONG
                ).show()
                finish()
                return@launch
            }

            activeIndex = resolveActivePlaylistIndex()
            // Preselects the active playlist when one is found, otherwise the first entry.
            selectedIndex = if (activeIndex >= 0) activeIndex else 0
            renderPlaylists()
        }
    }

    private fun resolveActivePlaylistIndex(): Int {
        val activePlaylistUrl = sessionManager.activePlaylistUrl
        if (activePlaylistUrl.isNotBlank()) {
            playlists.indexOfFirst { playlistUrlsMatch(it.url, activePlaylistUrl) }
                .takeIf { it >= 0 }?.let { return it }
        }

        if (!sessionManager.isLoggedIn) return -1
        val activeProfile = profileManager.getActiveProfile()
        if (activeProfile != null) {
            playlists.indexOfFirst { pl ->
                val parsed = parsePlaylistCredentials(pl.url)
                parsed != null &&
                    parsed.username == activeProfile.username &&
                    parsed.serverUrl == activeProfile.serverUrl
            }.takeIf { it >= 0 }?.let { return it }
        }

        playlists.forEachIndexed { index, pl ->
            val parsed = parsePlaylistCredentials(pl.url)
            if (parsed != null &&
                parsed.username == sessionManager.username &&
                parsed.serverUrl == sessionManager.serverUrl
            ) {
                return index
            }
        }

        return -1
    }

    private fun renderPlaylists() {
        // Clearing both the views and the list first keeps them parallel and prevents duplicate
        // cards on re-render.
        binding.playlistsContainer.removeAllViews()
        cardViews.clear()

        playlists.forEachIndexed { index, playlist ->
            val card = createPlaylistCard(playlist, index)
            cardViews.add(card)
            binding.playlistsContainer.addView(card)
        }

        updateAllCardStyles(focusedIndex = selectedIndex)
        // Focusing the preselected card fires its focus listener, which calls selectPlaylist for
        // it.
        cardViews.getOrNull(selectedIndex)?.requestFocus()
    }

    private fun createPlaylistCard(playlist: GuimPlaylistUrl, index: Int): LinearLayout {
        // Read once when the card is built; updateAllCardStyles checks activeIndex again on every
        // repaint.
        val isActive = index == activeIndex

        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            isFocusable = true
            isClickable = true
            tag = index
            // These padding, size and margin values are in pixels.
            setPadding(28, 24, 28, 24)
            layoutParams = LinearLayout.LayoutParams(220, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                marginEnd = 16
            }
            setOnClickListener { connectPlaylist(index) }
            setOnKeyListener { _, keyCode, event ->
                if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
                if (isEnterKey(keyCode)) {
                    connectPlaylist(index)
                    return@setOnKeyListener true
                }
                false
            }
            // On gaining focus, the selection follows the focused card; on losing it, cards are
            // repainted with selectedIndex as the focused one, so the card that lost focus drops
            // its focus stroke.
            setOnFocusChangeListener { _, focused ->
                if (focused) selectPlaylist(index)
                updateAllCardStyles(focusedIndex = if (focused) index else selectedIndex)
            }

            val activeBadge = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
                visibility = if (isActive) View.VISIBLE else View.GONE
                addView(ImageView(context).apply {
                    setImageResource(R.drawable.ic_check_gold)
                    layoutParams = LinearLayout.LayoutParams(20, 20).apply {
                        marginEnd = 6
                    }
                })
                addView(TextView(context).apply {
                    text = getString(R.string.ibo_playlist_active)
                    setTextColor(ContextCompat.getColor(context, R.color.accent_gold))
                    textSize = 11f
                    typeface = Typeface.DEFAULT_BOLD
                })
                // The tag lets updateAllCardStyles find the badge with findViewWithTag.
                tag = "active_badge"
            }
            addView(activeBadge)

            val title = TextView(context).apply {
                text = playlist.name.ifBlank { "Playlist ${index + 1}" }
                setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                textSize = 16f
                typeface = Typeface.DEFAULT_BOLD
                gravity = Gravity.CENTER
            }
            addView(title)

            val status = TextView(context).apply {
                // isProtected is a string; only "1" shows the protected text, and any other value,
                // including blank, shows the connected text.
                text = if (playlist.isProtected == "1") {
                    getString(R.string.ibo_playlist_protected)
                } else {
                    getString(R.string.ibo_connected)
                }
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (isActive) R.color.accent_gold else R.color.accent_green
                    )
                )
                textSize = 12f
                gravity = Gravity.CENTER
                setPadding(0, 8, 0, 0)
            }
            addView(status)
        }
    }

    /**
     * Badge visibility and status colour follow activeIndex. The status view is taken to be the
     * card's last child, as createPlaylistCard adds it last; the safe cast skips it if it is not a
     * TextView.
     */
    private fun updateAllCardStyles(focusedIndex: Int) {
        cardViews.forEachIndexed { index, card ->
            val isActive = index == activeIndex
            applyCardStyle(card, isActive = isActive, isFocused = index == focusedIndex)
            card.findViewWithTag<View>("active_badge")?.visibility = if (isActive) View.VISIBLE else View.GONE
            card.getChildAt(card.childCount - 1)?.let { statusView ->
                (statusView as? TextView)?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        if (isActive) R.color.accent_gold else R.color.accent_green
                    )
                )
            }
        }
    }

    private fun applyCardStyle(card: LinearLayout, isActive: Boolean, isFocused: Boolean) {
        // Focus takes precedence over active for the stroke: a focused card gets 5 px, an active
        // unfocused one 4 px gold, and any other card 2 px grey.
        val strokeWidth = when {
            isFocused -> 5
            isActive -> 4
            else -> 2
        }
        val strokeColor = when {
            isFocused || isActive -> ContextCompat.getColor(this, R.color.accent_gold)
            else -> ContextCompat.getColor(this, R.color.text_secondary)
        }
        // Here active takes precedence over focus, the opposite of the stroke, so a focused active
        // card keeps its active fill and shows focus only through its stroke.
        val backgroundColor = when {
            isActive -> 0xD93A2068.toInt()
            isFocused -> 0xCC322058.toInt()
            else -> 0xCC2A1548.toInt()
        }
        val background = GradientDrawable().apply {
            cornerRadius = 16f
            setColor(backgroundColor)
            setStroke(strokeWidth, strokeColor)
        }
        card.background = background
    }

    private fun selectPlaylist(index: Int) {
        selectedIndex = index.coerceIn(0, playlists.lastIndex)
        updateAllCardStyles(selectedIndex)
    }

    private fun connectPlaylist(index: Int) {
        if (isConnecting || playlists.isEmpty()) return
        // Clamps out-of-range indices; for example, index 7 with 3 playlists becomes 2.
        selectedIndex = index.coerceIn(0, playlists.lastIndex)
        val selected = playlists[selectedIndex]
        isConnecting = true
        // Stays disabled until onResume re-enables it.
        binding.btnProximo.isEnabled = false

        // The fallback name is used only in the toast; the extras below pass the raw name, which
        // may be blank.
        val name = selected.name.ifBlank { getString(R.string.ibo_playlist_fallback, selectedIndex + 1) }
        Toast.makeText(
            this,
            getString(R.string.ibo_connecting_playlist, name),
            Toast.LENGTH_SHORT
        ).show()

        startActivity(
            Intent(this, SplashActivity::class.java)
                .putExtra("auto_single_playlist", true)
                .putExtra("playlist_url", selected.url)
                .putExtra("playlist_name", selected.name)
        )

        // When opened from home, this activity stays alive, and onResume re-enables it when the
        // user comes back.
        if (intent.getBooleanExtra(EXTRA_FROM_HOME, false)) {
            return
        }
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag here lets the user pick a playlist again after returning from the
        // splash screen.
        isConnecting = false
        binding.btnProximo.isEnabled = true
    }

    /**
     * Different strings still match when both parse and all three fields are equal. For example,
     * the same server, user and password with query parameters in another order count as the same
     * playlist.
     */
    private fun playlistUrlsMatch(a: String, b: String): Boolean {
        if (a == b) return true
        val parsedA = parsePlaylistCredentials(a) ?: return false
        val parsedB = parsePlaylistCredentials(b) ?: return false
        return parsedA.username == parsedB.username &&
            parsedA.password == parsedB.password &&
            parsedA.serverUrl == parsedB.serverUrl
    }

    /**
     * Returns null when username or password is missing or blank, when there is no http(s) base,
     * or when any step throws, such as a malformed percent escape.
     */
    private fun parsePlaylistCredentials(playlistUrl: String): ParsedPlaylistCredentials? {
        return try {
            val src = playlistUrl.trim()
            val username = extractFirstQueryParam(src, "username")
            val password = extractFirstQueryParam(src, "password")
            if (username.isBlank() || password.isBlank()) return null
            val serverUrl = extractServerBaseUrl(src) ?: return null
            ParsedPlaylistCredentials(serverUrl, username, password)
        } catch (_: Exception) {
            null
        }
    }

    private fun extractFirstQueryParam(url: String, key: String): String {
        // The key matches only right after ? or &, so a parameter like "xusername=" is not taken;
        // the value runs up to the next &.
        val pattern = Regex("(?:[?&])${key}=([^&]*)")
        pattern.findAll(url).forEach { match ->
            val value = match.groupValues[1]
            val decoded = URLDecoder.decode(value, "UTF-8").trim()
            // Returns the first non-blank decoded value, so a repeated key is used only when
            // earlier copies are blank; URLDecoder also turns + into a space.
            if (decoded.isNotBlank()) return decoded
        }
        return ""
    }

    private fun extractServerBaseUrl(url: String): String? {
        return try {
            val baseUrl = Regex("^(https?://[^/]+)", RegexOption.IGNORE_CASE)
                .find(url)
                ?.groupValues?.getOrNull(1)
                ?.trim()
                .orEmpty()
            if (baseUrl.isBlank()) return null
            val uri = URI(baseUrl)
            // URI.port is -1 when the URL has no port, and then nothing is appended.
            val port = if (uri.port > 0) ":${uri.port}" else ""
            "${uri.scheme}://${uri.host}$port"
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Enter, D-pad centre and numpad Enter all count as confirm.
     */
    private fun isEnterKey(keyCode: Int): Boolean {
        return keyCode == KeyEvent.KEYCODE_ENTER ||
            keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
            keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
    }

    /**
     * Holds the fields used for matching; the password is compared only in playlistUrlsMatch.
     */
    private data class ParsedPlaylistCredentials(
        val serverUrl: String,
        val username: String,
        val password: String
    )
}
