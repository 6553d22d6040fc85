package com.zenrimex.playeribo.iptv.data

import android.util.Base64
import com.zenrimex.playeribo.iptv.api.ApiClient
import com.zenrimex.playeribo.iptv.api.XtreamService
import com.zenrimex.playeribo.iptv.model.XtreamCategory
import com.zenrimex.playeribo.iptv.model.XtreamEpgListing
import com.zenrimex.playeribo.iptv.model.XtreamSeries
import com.zenrimex.playeribo.iptv.model.XtreamStream

/**
 * Catalogue calls over the stored session. The session is read on every call, so a playlist
 * switch takes effect without a new repository. Failed requests throw; callers decide what an
 * empty screen looks like.
 */
class IptvRepository(private val sessionManager: SessionManager) {

    /**
     * Built on every call from the current serverUrl, so a playlist switch needs no new
     * repository.
     */
    private fun service(): XtreamService = ApiClient.createXtreamService(sessionManager.serverUrl)

    suspend fun getLiveCategories(): List<XtreamCategory> =
        service().getLiveCategories(sessionManager.username, sessionManager.password)

    suspend fun getLiveStreams(categoryId: String? = null): List<XtreamStream> =
        service().getLiveStreams(sessionManager.username, sessionManager.password, categoryId)

    suspend fun getVodCategories(): List<XtreamCategory> =
        service().getVodCategories(sessionManager.username, sessionManager.password)

    suspend fun getVodStreams(categoryId: String? = null): List<XtreamStream> =
        service().getVodStreams(sessionManager.username, sessionManager.password, categoryId)

    suspend fun getSeriesCategories(): List<XtreamCategory> =
        service().getSeriesCategories(sessionManager.username, sessionManager.password)

    suspend fun getSeries(categoryId: String? = null): List<XtreamSeries> =
        service().getSeries(sessionManager.username, sessionManager.password, categoryId)

    /** The protocol sends title and description base64-encoded; the screens get plain text. */
    suspend fun getShortEpg(streamId: Int): List<XtreamEpgListing> =
        service().getShortEpg(sessionManager.username, sessionManager.password, streamId)
            .epgListings.orEmpty()
            .map { it.copy(title = decodeBase64(it.title), description = decodeBase64(it.description)) }

    /**
     * The path has the form server/live/username/password/42.ts for stream 42. Its parts are
     * joined as stored, without encoding.
     */
    fun getLiveStreamUrl(streamId: Int): String =
        "${sessionManager.serverUrl}/live/${sessionManager.username}/${sessionManager.password}/$streamId.ts"

    // Some servers send plain text here; a value that does not decode is shown as sent.
    // android.util.Base64 (java.util's needs API 26, the app runs from 21) skips characters outside
    // the alphabet instead of failing, so such values are kept out first.
    private fun decodeBase64(value: String?): String? {
        // An empty string passes the check and decodes to an empty string.
        if (value == null || !BASE64_TEXT.matches(value.trim())) return value
        return try {
            String(Base64.decode(value, Base64.DEFAULT), Charsets.UTF_8)
        } catch (_: IllegalArgumentException) {
            // Thrown for bad padding such as a lone "=" in the middle. The raw value is then
            // shown.
            value
        }
    }

    private companion object {
        /**
         * Letters, digits, "+" and "/", with at most two "=" only at the end.
         */
        val BASE64_TEXT = Regex("[A-Za-z0-9+/]*={0,2}")
    }
}
