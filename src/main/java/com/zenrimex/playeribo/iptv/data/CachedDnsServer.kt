package com.zenrimex.playeribo.iptv.data

/** An entry of SessionManager's DNS cache; id is the value SessionManager.dnsId refers to. */
data class CachedDnsServer(
    val id: Int,
    val name: String,
    val url: String
)
