package com.zenrimex.playeribo.iptv.api

import com.zenrimex.playeribo.iptv.model.XtreamAuthResponse
import com.zenrimex.playeribo.iptv.model.XtreamCategory
import com.zenrimex.playeribo.iptv.model.XtreamSeries
import com.zenrimex.playeribo.iptv.model.XtreamShortEpg
import com.zenrimex.playeribo.iptv.model.XtreamStream
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * A single instance per process, so every service shares the same httpClient.
 */
object ApiClient {

    // One OkHttp client for every server: each new client would start its own connection pool
    // and threads, and the session's server changes whenever the user switches playlist.
    private val httpClient by lazy { OkHttpClient() }

    /**
     * Each call builds its own Retrofit, so a changed server url is used at once. Retrofit's
     * baseUrl throws IllegalArgumentException when serverUrl is not an http or https url.
     */
    fun createXtreamService(serverUrl: String): XtreamService {
        // Retrofit needs a base url ending in "/"; trimming first keeps a saved url that already
        // ends in "/" from turning into "//player_api.php".
        return Retrofit.Builder()
            .baseUrl(serverUrl.trimEnd('/') + "/")
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(XtreamService::class.java)
    }
}

/**
 * Xtream Codes player_api.php. The action sits in each path as a fixed query parameter; without
 * one the server answers the login. A null categoryId is left out, so the server sends all items.
 */
interface XtreamService {

    /**
     * No action parameter: the same endpoint answers the login with the account's user_info.
     */
    @GET("player_api.php")
    suspend fun authenticate(
        @Query("username") username: String,
        @Query("password") password: String
    ): XtreamAuthResponse

    /**
     * The fixed action stays in the path. Retrofit appends username and password after it as
     * further query parameters.
     */
    @GET("player_api.php?action=get_live_categories")
    suspend fun getLiveCategories(
        @Query("username") username: String,
        @Query("password") password: String
    ): List<XtreamCategory>

    @GET("player_api.php?action=get_vod_categories")
    suspend fun getVodCategories(
        @Query("username") username: String,
        @Query("password") password: String
    ): List<XtreamCategory>

    @GET("player_api.php?action=get_series_categories")
    suspend fun getSeriesCategories(
        @Query("username") username: String,
        @Query("password") password: String
    ): List<XtreamCategory>

    @GET("player_api.php?action=get_live_streams")
    suspend fun getLiveStreams(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("category_id") categoryId: String?
    ): List<XtreamStream>

    @GET("player_api.php?action=get_vod_streams")
    suspend fun getVodStreams(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("category_id") categoryId: String?
    ): List<XtreamStream>

    @GET("player_api.php?action=get_series")
    suspend fun getSeries(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("category_id") categoryId: String?
    ): List<XtreamSeries>

    /**
     * streamId is sent as decimal text in stream_id. The answer's listings still hold base64 text.
     */
    @GET("player_api.php?action=get_short_epg")
    suspend fun getShortEpg(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("stream_id") streamId: Int
    ): XtreamShortEpg
}
