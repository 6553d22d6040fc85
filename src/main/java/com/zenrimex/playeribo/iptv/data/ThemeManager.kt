/*
 * Stores one chosen layout name in its own SharedPreferences file and maps free-form input onto
 * the seven known layout constants, using THEME_D as the default in every case.
 */
package com.zenrimex.playeribo.iptv.data

import android.content.Context

object ThemeManager {
    const val THEME_1 = "theme_1"; const val THEME_2 = "theme_2"; const val THEME_3 = "theme_3"
    const val THEME_4 = "theme_4"; const val THEME_5 = "theme_5"; const val THEME_6 = "theme_6"
    const val THEME_D = "theme_d"

    private const val PREFS = "ibo_theme_prefs"
    private const val KEY_LAYOUT = "m_layout"

    fun saveLayoutTheme(context: Context, layout: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LAYOUT, layout).apply()
    }

    /**
     * Returns THEME_D when nothing has been saved; a saved value comes back exactly as stored,
     * without going through normalizeLayout.
     */
    fun getLayoutTheme(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LAYOUT, THEME_D) ?: THEME_D

    // Known layout names pass through trimmed; anything else falls back to the default theme
    fun normalizeLayout(raw: String?): String = when (val s = raw?.trim() ?: "") {
        // A null input becomes an empty string and so maps to THEME_D.
        THEME_1, THEME_2, THEME_3, THEME_4, THEME_5, THEME_6, THEME_D -> s
        else -> THEME_D
    }
}
