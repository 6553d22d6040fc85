package com.zenrimex.playeribo.iptv.data

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenrimex.playeribo.BuildConfig
import java.io.IOException
import java.net.HttpURLConnection
import java.net.NetworkInterface
import java.net.URL
import java.net.URLEncoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The maker's panel: licence, playlists, layout theme and branding of this device. The panel knows
 * a device by its MAC, so every request carries the "device-id" header that SplashActivity's logo
 * request also sends.
 */
class M3UAppRepository(context: Context) {

    /**
     * Holds the application context only, so a repository kept by a screen does not keep that
     * activity alive.
     */
    private val appContext = context.applicationContext

    companion object {
        /** When set, replaces BuildConfig.M3U_BASE_URL, so runs and tests can use a local panel. */
        const val PANEL_URL_PROPERTY = "playeribo.panel.url"
        /**
         * Applied to connect and read separately, and the read limit applies to each wait for
         * data.
         */
        private const val TIMEOUT_MS = 10_000
    }

    // Computed once: the panel registered this device under one MAC, so it must never change
    // while the app runs.
    private val deviceMac: String by lazy { readInterfaceMac() ?: macFromAndroidId() }

    fun getCurrentMac(): String = deviceMac

    /**
     * The hex is lowercase, so "aa:bb:cc:dd:ee:ff" goes into the header as "aabbccddeeff".
     */
    fun getMacHeaderDeviceId(): String = deviceMac.replace(":", "")

    /**
     * Blocking. A failed request throws (callers catch it); an answer that is not a JSON object
     * reads as no licence at all, so nothing half-read can open access.
     */
    fun checkLicense(deviceId: String, mac: String = getCurrentMac()): LicenseStatus {
        // The colons of the MAC are sent percent-encoded as %3A.
        val body = String(fetch("guim.php?mac=" + URLEncoder.encode(mac, "UTF-8"), deviceId), Charsets.UTF_8)
        val json = parseObject(body)
            ?: return LicenseStatus(false, false, false, false, false, null, null, emptyList())

        val macRegistered = flag(json, "mac_registered")
        val googlePaid = flag(json, "is_google_paid")
        // A payment counts only while the panel also says the licence is active.
        val paid = (flag(json, "is_paid") || googlePaid) &&
            text(json, "status").equals("active", ignoreCase = true)
        val rawExpire = text(json, "expire_date")
        val expireDay = parseDay(rawExpire)
        // A date that is there but can't be read counts as expired (without a date to show), so
        // a garbled answer never extends a licence; no date at all means no expiry.
        val expired = rawExpire.isNotEmpty() && (expireDay == null || expireDay < today())
        // Entries that are not objects are dropped. A missing url, name or is_protected becomes
        // "".
        val urls = json.get("urls")?.takeIf { it.isJsonArray }?.asJsonArray
            ?.filter { it.isJsonObject }
            ?.map { entry ->
                val o = entry.asJsonObject
                GuimPlaylistUrl(text(o, "url"), text(o, "name"), text(o, "is_protected"))
            }
            .orEmpty()

        // All three must hold: registered and paid, but past the expiry day, still gives isActive
        // false.
        return LicenseStatus(
            isActive = macRegistered && paid && !expired,
            isPaid = paid,
            isGooglePaid = googlePaid,
            macRegistered = macRegistered,
            isExpired = expired,
            expireDate = rawExpire.takeIf { expireDay != null },
            returnedMacAddress = text(json, "mac_address").ifEmpty { null },
            urls = urls
        )
    }

    fun fetchLayoutTheme(deviceId: String): String = try {
        val json = parseObject(String(fetch("layout.php", deviceId), Charsets.UTF_8))
        ThemeManager.normalizeLayout(json?.let { text(it, "layout") })
    } catch (_: Exception) {
        // The default theme works without anything from the panel.
        ThemeManager.THEME_D
    }

    /**
     * Only builds the address; no request is made here.
     */
    fun getLogoUrl(deviceId: String): String = baseUrl() + "logo.php"

    fun getLogoBytes(deviceId: String): ByteArray? = fetchImage("logo.php", deviceId)

    fun getBackgroundBytes(deviceId: String): ByteArray? = fetchImage("background.php", deviceId)

    fun getBannerUrls(deviceId: String): List<String> = try {
        // Only string or number entries count. They are trimmed, and blank ones are dropped.
        parseObject(String(fetch("banners.php", deviceId), Charsets.UTF_8))
            ?.get("banners")?.takeIf { it.isJsonArray }?.asJsonArray
            ?.filter { it.isJsonPrimitive }
            ?.map { it.asString.trim() }
            ?.filter { it.isNotEmpty() }
            .orEmpty()
    } catch (_: Exception) {
        // No banners lets the home screens show their placeholder.
        emptyList()
    }

    // Read on every call, so a run or a test can point the app at another panel at any time.
    private fun baseUrl(): String {
        val url = System.getProperty(PANEL_URL_PROPERTY)?.takeIf { it.isNotBlank() }
            ?: BuildConfig.M3U_BASE_URL
        // Exactly one "/" between base and path, so "panel" + "guim.php" becomes "panel/guim.php".
        return if (url.endsWith("/")) url else "$url/"
    }

    private fun fetch(path: String, deviceId: String): ByteArray {
        // The cast holds for http and https urls. Any other scheme throws ClassCastException.
        val conn = URL(baseUrl() + path).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = TIMEOUT_MS
            conn.readTimeout = TIMEOUT_MS
            conn.setRequestProperty("device-id", deviceId)
            // Reading responseCode sends the request. Redirects that change protocol are not
            // followed and fail as non-2xx.
            val code = conn.responseCode
            if (code !in 200..299) throw IOException("HTTP $code em $path")
            return conn.inputStream.use { it.readBytes() }
        } finally {
            // Runs on every path, including a non-2xx throw or a failed read.
            conn.disconnect()
        }
    }

    // A missing image (404) or an unreachable panel leaves the screen's default art in place.
    private fun fetchImage(path: String, deviceId: String): ByteArray? = try {
        // An empty body is treated like a missing image.
        fetch(path, deviceId).takeIf { it.isNotEmpty() }
    } catch (_: Exception) {
        null
    }

    private fun parseObject(body: String): JsonObject? = try {
        // Malformed text throws and becomes null. A valid array or primitive also gives null.
        JsonParser.parseString(body).takeIf { it.isJsonObject }?.asJsonObject
    } catch (_: Exception) {
        null
    }

    private fun text(o: JsonObject, key: String): String {
        val e = o.get(key)
        // Numbers come back as their text, so 1 reads as "1". null, arrays and objects read as "".
        return if (e != null && e.isJsonPrimitive) e.asString.trim() else ""
    }

    // The panel sends its flags as 1/0, "1"/"0" or booleans depending on the field.
    private fun flag(o: JsonObject, key: String): Boolean {
        // true, 1, "1" and "TRUE" count. "yes", 2, 1.0 and a missing key do not.
        val e = o.get(key)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive ?: return false
        if (e.isBoolean) return e.asBoolean
        val s = e.asString.trim()
        return s == "1" || s.equals("true", ignoreCase = true)
    }

    // Days are compared as "yyyy-MM-dd" text, so the licence holds through its last day.
    private fun parseDay(raw: String): String? {
        if (raw.isEmpty()) return null
        // Not lenient, so an impossible day such as the 30th of February is rejected instead of
        // rolled into March.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }
        return try {
            // take(10) keeps the day part of a value that also carries a time. Formatting again
            // writes the fixed pattern, so text order matches day order.
            format.format(format.parse(raw.take(10))!!)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Today in the device's default time zone.
     */
    private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    private fun readInterfaceMac(): String? = try {
        // A null from getNetworkInterfaces reads as no interfaces.
        val all = NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
        // wlan0 and eth0 first: on a TV box these carry the address the device was registered
        // with; the rest by name so the choice is the same on every start.
        val ordered = all.filter { it.name == "wlan0" } + all.filter { it.name == "eth0" } +
            all.sortedBy { it.name }
        ordered.firstNotNullOfOrNull { nif ->
            val bytes = try { nif.hardwareAddress } catch (_: Exception) { null }
            // Skips interfaces with no 6-byte address, such as loopback, and all-zero addresses.
            if (bytes == null || bytes.size != 6 || bytes.all { it == 0.toByte() }) {
                null
            } else {
                // Android hands apps this fixed address instead of the real one; it is the same
                // on every device, so it can't identify this one.
                hex(bytes).takeIf { it != "02:00:00:00:00:00" }
            }
        }
    } catch (_: Exception) {
        null
    }

    @SuppressLint("HardwareIds")
    private fun macFromAndroidId(): String {
        val androidId = try {
            Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (_: Exception) {
            null
        }
        // A fixed seed keeps the address stable where ANDROID_ID is missing.
        val bytes = MessageDigest.getInstance("SHA-256")
            .digest((androidId ?: "playeribo").toByteArray())
            .copyOf(6)
        // Locally administered unicast, so it can't be mistaken for a maker-assigned address.
        bytes[0] = ((bytes[0].toInt() and 0xFC) or 0x02).toByte()
        return hex(bytes)
    }

    /**
     * "and 0xFF" stops sign extension, so byte -1 prints as "ff", not "ffffffff".
     */
    private fun hex(bytes: ByteArray): String = bytes.joinToString(":") { "%02x".format(it.toInt() and 0xFF) }
}
