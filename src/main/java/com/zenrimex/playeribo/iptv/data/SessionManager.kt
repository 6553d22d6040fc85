/*
 * Keeps the login session in a private SharedPreferences file: server address, credentials,
 * reseller code, logo, device id, playlist URL, a DNS id, the last auth response as JSON, and a
 * cached DNS server list tagged with a signature. Each property reads and writes its own key on
 * every access, so no value is held in a field and every setter makes its own apply() call.
 * saveSession writes the login fields and the auth response before setting isLoggedIn, and
 * clearSession wipes every key in the file at once.
 */
package com.zenrimex.playeribo.iptv.data

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenrimex.playeribo.iptv.model.XtreamAuthResponse

class SessionManager(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    companion object {
        private const val PREFS_NAME        = "iptv_session"
        private const val KEY_SERVER_URL    = "server_url"
        private const val KEY_USERNAME      = "username"
        private const val KEY_PASSWORD      = "password"
        private const val KEY_RESELLER_CODE = "reseller_code"
        private const val KEY_APP_LOGO      = "app_logo"
        private const val KEY_IS_LOGGED_IN  = "is_logged_in"
        private const val KEY_AUTH_RESPONSE = "auth_response"
        private const val KEY_DNS_CACHE_SIGNATURE = "dns_cache_signature"
        private const val KEY_DNS_CACHE_JSON = "dns_cache_json"
        private const val KEY_DNS_ID        = "dns_id"
        private const val KEY_DEVICE_ID     = "device_id"
        private const val KEY_ACTIVE_PLAYLIST_URL = "active_playlist_url"
    }

    /**
     * Reads false when the key has never been written, or after clearSession.
     */
    var isLoggedIn: Boolean
        get() = prefs.getBoolean(KEY_IS_LOGGED_IN, false)
        set(v) = prefs.edit().putBoolean(KEY_IS_LOGGED_IN, v).apply()

    /**
     * Unset string properties read as an empty string; the ?: covers the nullable return type of
     * getString.
     */
    var serverUrl: String
        get() = prefs.getString(KEY_SERVER_URL, "") ?: ""
        set(v) = prefs.edit().putString(KEY_SERVER_URL, v).apply()

    var username: String
        get() = prefs.getString(KEY_USERNAME, "") ?: ""
        set(v) = prefs.edit().putString(KEY_USERNAME, v).apply()

    var password: String
        get() = prefs.getString(KEY_PASSWORD, "") ?: ""
        set(v) = prefs.edit().putString(KEY_PASSWORD, v).apply()

    var resellerCode: String
        get() = prefs.getString(KEY_RESELLER_CODE, "") ?: ""
        set(v) = prefs.edit().putString(KEY_RESELLER_CODE, v).apply()

    var appLogo: String
        get() = prefs.getString(KEY_APP_LOGO, "") ?: ""
        set(v) = prefs.edit().putString(KEY_APP_LOGO, v).apply()

    var deviceId: String
        get() = prefs.getString(KEY_DEVICE_ID, "") ?: ""
        set(v) = prefs.edit().putString(KEY_DEVICE_ID, v).apply()

    var activePlaylistUrl: String
        get() = prefs.getString(KEY_ACTIVE_PLAYLIST_URL, "") ?: ""
        set(v) = prefs.edit().putString(KEY_ACTIVE_PLAYLIST_URL, v).apply()

    /**
     * Reads -1 when no DNS id has been stored.
     */
    var dnsId: Int
        get() = prefs.getInt(KEY_DNS_ID, -1)
        set(v) = prefs.edit().putInt(KEY_DNS_ID, v).apply()

    /** Persists the last auth API response as JSON. */
    fun saveAuthResponse(response: XtreamAuthResponse) {
        // Overwrites any earlier response, so only the most recent one is kept.
        prefs.edit().putString(KEY_AUTH_RESPONSE, gson.toJson(response)).apply()
    }

    /** Returns the cached auth response, or null if not available. */
    fun getAuthResponse(): XtreamAuthResponse? {
        val json = prefs.getString(KEY_AUTH_RESPONSE, null) ?: return null
        // Malformed stored JSON returns null instead of throwing.
        return try {
            gson.fromJson(json, XtreamAuthResponse::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Each assignment goes through a property setter, so every value is written in its own
     * separate edit. isLoggedIn is set only after all other fields and the auth response have been
     * written.
     */
    fun saveSession(
        serverUrl: String,
        username: String,
        password: String,
        resellerCode: String,
        authResponse: XtreamAuthResponse,
        appLogo: String = ""
    ) {
        this.serverUrl    = serverUrl
        this.username     = username
        this.password     = password
        this.resellerCode = resellerCode
        // If the caller leaves out appLogo, the default empty string replaces any earlier logo.
        this.appLogo      = appLogo
        saveAuthResponse(authResponse)
        isLoggedIn        = true
    }

    fun saveDnsCache(signature: String, servers: List<CachedDnsServer>) {
        // The signature and the list are written in one edit, so they are stored as a pair.
        prefs.edit()
            .putString(KEY_DNS_CACHE_SIGNATURE, signature)
            .putString(KEY_DNS_CACHE_JSON, gson.toJson(servers))
            .apply()
    }

    /**
     * Returns the cached servers only when the stored signature equals the one passed in. A cache
     * saved under one signature and read with another yields an empty list, as does a missing
     * cache or one that cannot be parsed.
     */
    fun getDnsCache(signature: String): List<CachedDnsServer> {
        val storedSignature = prefs.getString(KEY_DNS_CACHE_SIGNATURE, null) ?: return emptyList()
        if (storedSignature != signature) return emptyList()
        val json = prefs.getString(KEY_DNS_CACHE_JSON, null) ?: return emptyList()
        return try {
            val type = object : TypeToken<List<CachedDnsServer>>() {}.type
            // fromJson can return null, for example for empty JSON, hence the fallback to an empty
            // list.
            gson.fromJson<List<CachedDnsServer>>(json, type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun clearSession() {
        // clear() removes every key in this file, not only the login fields, so deviceId, dnsId,
        // activePlaylistUrl and the DNS cache are wiped as well.
        prefs.edit().clear().apply()
    }
}
