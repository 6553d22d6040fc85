/*
 * Persists user profiles as one JSON array in a private SharedPreferences file, next to the id of
 * the active profile. Every read parses the whole array again, and every write reads the list,
 * changes it in memory and writes the whole array back, so the object holds no list of its own.
 * The active id is stored under its own key and is matched against the list only when
 * getActiveProfile looks it up; deleteProfile clears it when the deleted profile was the active
 * one. Avatars are stored as indexes into the fixed drawable array in the companion object.
 */
package com.zenrimex.playeribo.iptv.data

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenrimex.playeribo.R
import com.zenrimex.playeribo.iptv.model.UserProfile

class ProfileManager(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    companion object {
        private const val PREFS_NAME = "webplayer_profiles"
        private const val KEY_PROFILES = "profiles_list"
        private const val KEY_ACTIVE_PROFILE_ID = "active_profile_id"

        /** Drawable resource IDs for all avatar options (perfil0 through perfil5, perfil8) */
        val AVATAR_DRAWABLES = intArrayOf(
            R.drawable.perfil0,
            R.drawable.perfil1,
            R.drawable.perfil2,
            R.drawable.perfil3,
            R.drawable.perfil4,
            R.drawable.perfil5,
            R.drawable.perfil8
        )

        // Out-of-range indexes fall back to the first drawable: with seven entries (indexes 0 to
        // 6), both 7 and -1 give AVATAR_DRAWABLES[0].
        fun getAvatarResource(avatarIndex: Int): Int {
            return if (avatarIndex in AVATAR_DRAWABLES.indices) AVATAR_DRAWABLES[avatarIndex]
            else AVATAR_DRAWABLES[0]
        }
    }

    fun getProfiles(): List<UserProfile> {
        // When nothing has been stored yet, this returns an empty list rather than null, so
        // callers need no null check.
        val json = prefs.getString(KEY_PROFILES, null) ?: return emptyList()
        return try {
            val type = object : TypeToken<List<UserProfile>>() {}.type
            // Entries whose id or username came back null are dropped. Any parse failure,
            // including a null result from fromJson that makes the filter call throw, ends in the
            // catch and yields an empty list.
            gson.fromJson<List<UserProfile>>(json, type)
                .filter { it.id != null && it.username != null }
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun saveProfile(profile: UserProfile) {
        val profiles = getProfiles().toMutableList()
        // Matching is by id. A profile with an existing id replaces that entry and keeps its
        // position; a new id is appended at the end.
        val existingIndex = profiles.indexOfFirst { it.id == profile.id }
        if (existingIndex >= 0) {
            profiles[existingIndex] = profile
        } else {
            profiles.add(profile)
        }
        // apply() writes to disk asynchronously, but later reads from the same SharedPreferences
        // see the new list at once.
        prefs.edit().putString(KEY_PROFILES, gson.toJson(profiles)).apply()
    }

    fun deleteProfile(profileId: String) {
        val profiles = getProfiles().toMutableList()
        profiles.removeAll { it.id == profileId }
        prefs.edit().putString(KEY_PROFILES, gson.toJson(profiles)).apply()

        // If this was the active profile, clear the active selection
        if (getActiveProfileId() == profileId) {
            setActiveProfileId(null)
        }
    }

    fun getActiveProfileId(): String? {
        return prefs.getString(KEY_ACTIVE_PROFILE_ID, null)
    }

    fun setActiveProfileId(profileId: String?) {
        prefs.edit().putString(KEY_ACTIVE_PROFILE_ID, profileId).apply()
    }

    fun getActiveProfile(): UserProfile? {
        // The stored id can point to a profile that is no longer in the list; in that case find
        // returns null.
        val id = getActiveProfileId() ?: return null
        return getProfiles().find { it.id == id }
    }

    fun hasProfiles(): Boolean {
        return getProfiles().isNotEmpty()
    }

    fun getProfileCount(): Int {
        return getProfiles().size
    }

    /** Return the next available avatar index not yet used by another profile */
    fun getNextAvailableAvatarIndex(): Int {
        // Picks the lowest index that no profile uses. For example, profiles using 0, 1 and 3 give
        // 2. When all seven are taken it returns 0, so avatars can then repeat.
        val used = getProfiles().map { it.avatarIndex }.toSet()
        for (i in AVATAR_DRAWABLES.indices) {
            if (i !in used) return i
        }
        return 0 // fallback when every avatar is already taken
    }

    /**
     * Both keys are removed in one edit, so the list and the active id are cleared together.
     */
    fun deleteAllProfiles() {
        prefs.edit()
            .remove(KEY_PROFILES)
            .remove(KEY_ACTIVE_PROFILE_ID)
            .apply()
    }
}
