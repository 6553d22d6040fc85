package com.zenrimex.playeribo.iptv.model

import com.google.gson.annotations.SerializedName

// Every field is nullable with a default: Xtream servers omit fields freely, and with all
// defaults Kotlin emits a no-arg constructor, so Gson keeps the defaults for missing keys.

data class XtreamAuthResponse(
    @SerializedName("user_info") val userInfo: XtreamUserInfo? = null
)

/** expDate is the epoch-seconds string the server sends; the screens format it themselves. */
data class XtreamUserInfo(
    @SerializedName("username") val username: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("exp_date") val expDate: String? = null,
    @SerializedName("max_connections") val maxConnections: String? = null,
    @SerializedName("active_cons") val activeCons: String? = null,
    @SerializedName("auth") val auth: Int? = null
)

/**
 * categoryId is kept as the server's text and passed back unchanged as category_id.
 */
data class XtreamCategory(
    @SerializedName("category_id") val categoryId: String? = null,
    @SerializedName("category_name") val categoryName: String? = null
)

/** One shape for live channels and movies: the screens read the same fields of both. */
data class XtreamStream(
    @SerializedName("num") val num: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("stream_id") val streamId: Int? = null,
    @SerializedName("stream_icon") val streamIcon: String? = null,
    @SerializedName("category_id") val categoryId: String? = null
)

/**
 * Gson also reads a quoted number into seriesId, so servers that send "12" or 12 both parse.
 */
data class XtreamSeries(
    @SerializedName("series_id") val seriesId: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("cover") val cover: String? = null,
    @SerializedName("category_id") val categoryId: String? = null
)

/** As parsed, title and description are still base64; IptvRepository decodes them. */
data class XtreamEpgListing(
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("start") val start: String? = null,
    @SerializedName("end") val end: String? = null
)

/**
 * epgListings is null when the key is missing. IptvRepository turns that into an empty list.
 */
data class XtreamShortEpg(
    @SerializedName("epg_listings") val epgListings: List<XtreamEpgListing>? = null
)
