/*
 * Maps the layout name read through ThemeManager to one home activity class and returns an
 * explicit Intent for it; starting it is left to the caller. Any name without its own branch,
 * THEME_D included, falls through to HomeThemeDActivity.
 */
package com.zenrimex.playeribo.iptv.ui.home

import android.content.Context
import android.content.Intent
import com.zenrimex.playeribo.iptv.data.ThemeManager
import com.zenrimex.playeribo.iptv.ui.home.theme1.HomeTheme1Activity
import com.zenrimex.playeribo.iptv.ui.home.theme2.HomeTheme2Activity
import com.zenrimex.playeribo.iptv.ui.home.theme3.HomeTheme3Activity
import com.zenrimex.playeribo.iptv.ui.home.theme4.HomeTheme4Activity
import com.zenrimex.playeribo.iptv.ui.home.theme5.HomeTheme5Activity
import com.zenrimex.playeribo.iptv.ui.home.theme6.HomeTheme6Activity
import com.zenrimex.playeribo.iptv.ui.home.themed.HomeThemeDActivity

/** Picks the home screen of the layout the panel chose and the splash saved. */
object HomeRouter {

    fun createHomeIntent(context: Context): Intent {
        // The layout is read again on each call, so a theme saved since the last call decides the
        // screen.
        val target = when (ThemeManager.getLayoutTheme(context)) {
            ThemeManager.THEME_1 -> HomeTheme1Activity::class.java
            ThemeManager.THEME_2 -> HomeTheme2Activity::class.java
            ThemeManager.THEME_3 -> HomeTheme3Activity::class.java
            ThemeManager.THEME_4 -> HomeTheme4Activity::class.java
            ThemeManager.THEME_5 -> HomeTheme5Activity::class.java
            ThemeManager.THEME_6 -> HomeTheme6Activity::class.java
            // An unknown stored name still opens a home screen: the default layout.
            else -> HomeThemeDActivity::class.java
        }
        // Only the target component is set: no flags or extras, so the back stack and any data to
        // pass are the caller's concern.
        return Intent(context, target)
    }
}
