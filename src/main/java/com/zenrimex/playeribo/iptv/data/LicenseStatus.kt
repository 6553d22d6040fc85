package com.zenrimex.playeribo.iptv.data

/**
 * The panel's licence answer for one device. isActive is the only gate; the other flags are kept
 * so the screens can tell the user why access was refused (unregistered, unpaid, expired).
 */
data class LicenseStatus(
    val isActive: Boolean,
    val isPaid: Boolean,
    val isGooglePaid: Boolean,
    val macRegistered: Boolean,
    val isExpired: Boolean,
    val expireDate: String?,
    val returnedMacAddress: String?,
    val urls: List<GuimPlaylistUrl>
)
