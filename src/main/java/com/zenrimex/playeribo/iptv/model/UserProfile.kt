package com.zenrimex.playeribo.iptv.model

import java.util.UUID

/**
 * A saved login, stored by ProfileManager as JSON. username has no default on purpose: without a
 * no-arg constructor Gson leaves absent keys null, which is how ProfileManager spots and drops
 * incomplete stored entries instead of inventing a fresh id for them.
 */
data class UserProfile(
    val id: String = UUID.randomUUID().toString(),
    val nome: String,
    val username: String,
    val senhaMd5: String,
    val deviceId: String = "",
    val serverUrl: String,
    val userInfoJson: String = "",
    val avatarIndex: Int = 0
)
