package com.zenrimex.playeribo.iptv.ui.vod

import com.zenrimex.playeribo.R
import com.zenrimex.playeribo.iptv.model.XtreamCategory

/** Series: the movies screen over the series requests; a series shows its cover as the poster. */
class SeriesBrowserActivity : VodBrowserActivity() {

    override val titleRes: Int get() = R.string.nav_series

    override suspend fun categories(): List<XtreamCategory> = repo.getSeriesCategories()

    /**
     * A series has no stream icon, so its cover fills the image half of the (name, image) pair.
     */
    override suspend fun items(categoryId: String?): List<Pair<String?, String?>> =
        repo.getSeries(categoryId).map { it.name to it.cover }
}
