package com.zenrimex.playeribo.iptv.data

/**
 * One playlist entry of the panel's guim.php answer. isProtected stays a string because the panel
 * sends it as "0"/"1" and the screens compare it with "1".
 */
data class GuimPlaylistUrl(
    val url: String,
    val name: String,
    val isProtected: String
)
