package com.zenrimex.playeribo.iptv.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.zenrimex.playeribo.R

/** Pages of the home banner pager: one full-page image per banner URL from the panel. */
class BannerAdapter(
    private val urls: List<String>,
    private val deviceId: String
) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {

    /**
     * Holds the single ImageView of an item_banner page, looked up once per inflated page rather
     * than on every bind.
     */
    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivBanner: ImageView = itemView.findViewById(R.id.ivBanner)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder =
        BannerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_banner, parent, false))

    /**
     * Glide is tied to the target view, so binding a recycled page replaces the request that page
     * still had.
     */
    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // The panel serves banners per device, so each request carries the same device-id header
        // as the logo request of the splash screen.
        val glideUrl = GlideUrl(
            urls[position],
            LazyHeaders.Builder().addHeader("device-id", deviceId).build()
        )
        Glide.with(holder.ivBanner).load(glideUrl).centerCrop().into(holder.ivBanner)
    }

    /**
     * One page per URL; an empty list gives an empty pager.
     */
    override fun getItemCount(): Int = urls.size
}
