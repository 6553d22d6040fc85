package com.zenrimex.playeribo.iptv.ui.live

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenrimex.playeribo.R
import com.zenrimex.playeribo.databinding.ActivityLiveChannelsBinding
import com.zenrimex.playeribo.iptv.data.IptvRepository
import com.zenrimex.playeribo.iptv.data.SessionManager
import com.zenrimex.playeribo.iptv.model.XtreamCategory
import com.zenrimex.playeribo.iptv.model.XtreamEpgListing
import com.zenrimex.playeribo.iptv.model.XtreamStream
import com.zenrimex.playeribo.iptv.ui.BaseActivity
import com.zenrimex.playeribo.iptv.ui.RowAdapter
import com.zenrimex.playeribo.iptv.ui.loadOrEmpty
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Live TV: categories with their channel counts, the channels of the chosen category (narrowed by
 * the search field), the short EPG of the chosen channel and its preview in the background player.
 */
class LiveChannelsActivity : BaseActivity() {

    private lateinit var binding: ActivityLiveChannelsBinding
    private lateinit var repo: IptvRepository
    /**
     * Null until the first internal play and again after onStop; play() builds a new one when it
     * is missing.
     */
    private var player: ExoPlayer? = null
    /**
     * The guide request of the channel picked last, replaced on every pick.
     */
    private var epgJob: Job? = null

    // Every channel is loaded once: the counts come from it and a category change needs no request.
    private var allStreams: List<XtreamStream> = emptyList()
    /**
     * The chosen category's channels before the search text narrows them.
     */
    private var categoryStreams: List<XtreamStream> = emptyList()

    /**
     * Each row pairs a category with the number of loaded channels that carry its id; a click
     * filters locally.
     */
    private val categoryAdapter = RowAdapter<Pair<XtreamCategory, Int>>(R.layout.item_live_category, { v, (category, count) ->
        v.findViewById<TextView>(R.id.tvCategoryName).text = category.categoryName.orEmpty()
        v.findViewById<TextView>(R.id.tvCount).text = count.toString()
    }) { (category, _) -> showCategory(category.categoryId) }

    private val channelAdapter = RowAdapter<XtreamStream>(R.layout.item_live_channel, { v, stream ->
        v.findViewById<TextView>(R.id.tvChannelNumber).text = stream.num?.toString().orEmpty()
        v.findViewById<TextView>(R.id.tvChannelName).text = stream.name.orEmpty()
        loadIcon(stream.streamIcon, v.findViewById(R.id.imgChannelIcon))
    }) { pickChannel(it) }

    private val epgAdapter = RowAdapter<XtreamEpgListing>(R.layout.item_epg_program, { v, listing ->
        v.findViewById<TextView>(R.id.tvEpgTime).text = "${clock(listing.start)} - ${clock(listing.end)}"
        v.findViewById<TextView>(R.id.tvEpgTitle).text = listing.title.orEmpty()
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLiveChannelsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        repo = IptvRepository(SessionManager(this))

        binding.rvCategories.layoutManager = LinearLayoutManager(this)
        binding.rvCategories.adapter = categoryAdapter
        binding.rvChannels.layoutManager = LinearLayoutManager(this)
        binding.rvChannels.adapter = channelAdapter
        binding.rvEpg.layoutManager = LinearLayoutManager(this)
        binding.rvEpg.adapter = epgAdapter

        binding.btnBack.setOnClickListener { finish() }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit filters the current category again; nothing is fetched.
            override fun afterTextChanged(s: Editable?) = showChannels()
        })

        lifecycleScope.launch {
            val categories = loadOrEmpty { repo.getLiveCategories() }
            allStreams = loadOrEmpty { repo.getLiveStreams() }
            // Three channels in category "1" and one in "2" give {1=3, 2=1}. Channels with no
            // category id fall under a null key, which no category row reads.
            val counts = allStreams.groupingBy { it.categoryId }.eachCount()
            // The first category opens at once, so the screen never starts with an empty channel list.
            categoryAdapter.submit(
                categories.map { it to (counts[it.categoryId] ?: 0) },
                if (categories.isEmpty()) RecyclerView.NO_POSITION else 0
            )
            // With no categories, null is passed and every channel is listed.
            showCategory(categories.firstOrNull()?.categoryId)
        }
    }

    override fun onStop() {
        super.onStop()
        // The preview must not go on playing (or hold the decoder) behind another screen.
        player?.release()
        // Cleared so the next play() builds a fresh player once the screen is back.
        player = null
        // Detached so the view no longer points at the released player.
        binding.playerViewBg.player = null
        binding.progressPlayer.visibility = View.GONE
    }

    /** No category (the server has none) shows every channel. */
    private fun showCategory(categoryId: String?) {
        categoryStreams = if (categoryId == null) allStreams else allStreams.filter { it.categoryId == categoryId }
        showChannels()
    }

    private fun showChannels() {
        // Trimmed, so a query of only spaces shows the whole category.
        val query = binding.etSearch.text.toString().trim()
        channelAdapter.submit(
            if (query.isEmpty()) categoryStreams
            else categoryStreams.filter { it.name?.contains(query, ignoreCase = true) == true }
        )
    }

    private fun pickChannel(stream: XtreamStream) {
        // A channel without a stream id can be neither played nor looked up in the guide, so the
        // click does nothing.
        val streamId = stream.streamId ?: return
        binding.tvEpgChannelName.text = stream.name.orEmpty()
        loadIcon(stream.streamIcon, binding.imgEpgChannelIcon)
        loadEpg(streamId)
        play(repo.getLiveStreamUrl(streamId))
    }

    private fun loadEpg(streamId: Int) {
        // A slower answer for the previous channel must not overwrite this one's guide.
        epgJob?.cancel()
        // Emptied at once, so the previous channel's guide never shows under the new channel's
        // name.
        epgAdapter.submit(emptyList())
        binding.tvEpgEmpty.visibility = View.GONE
        binding.progressEpg.visibility = View.VISIBLE
        epgJob = lifecycleScope.launch {
            val listings = loadOrEmpty { repo.getShortEpg(streamId) }
            binding.progressEpg.visibility = View.GONE
            epgAdapter.submit(listings)
            binding.tvEpgEmpty.visibility = if (listings.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /** The player chosen in Settings ("internal" unless "external" was saved) decides where it plays. */
    private fun play(url: String) {
        val playerType = getSharedPreferences("settings_prefs", MODE_PRIVATE).getString("player_type", "internal")
        if (playerType == "external") {
            // The URL goes to any app that handles video; the internal player is left untouched.
            startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*"))
            return
        }
        // One player is reused across picks; only the first pick builds it, attaches the buffering
        // listener and binds the view.
        val p = player ?: ExoPlayer.Builder(this).build().also { created ->
            created.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    binding.progressPlayer.visibility =
                        if (playbackState == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
                }
            })
            binding.playerViewBg.player = created
            player = created
        }
        // A new item replaces the current channel's stream in the same player.
        p.setMediaItem(MediaItem.fromUri(url))
        p.prepare()
        p.playWhenReady = true
    }

    private fun loadIcon(url: String?, into: ImageView) {
        // Channels without a logo (or with a broken one) keep the placeholder art.
        Glide.with(this).load(url?.ifBlank { null })
            // Drawables, not ids: Glide's id path needs appcompat, which the app doesn't use.
            .placeholder(getDrawable(R.mipmap.channel_logo_holder))
            .error(getDrawable(R.mipmap.channel_logo_holder))
            .into(into)
    }

    /** Xtream sends "yyyy-MM-dd HH:mm:ss"; only the hour is shown, anything else as sent. */
    private fun clock(time: String?): String =
        if (time != null && time.length >= 16 && time[10] == ' ') time.substring(11, 16) else time.orEmpty()
}
