package com.zenrimex.playeribo.iptv.ui

import android.content.Context
import android.content.res.Configuration
import androidx.activity.ComponentActivity
import java.util.Locale

/** Base of every screen: ComponentActivity gives lifecycleScope to the coroutines of each screen. */
open class BaseActivity : ComponentActivity() {

    // O idioma escolhido nas configurações vale a partir da próxima tela aberta: cada tela monta
    // seus recursos já com a Locale salva, sem depender do idioma do aparelho.
    override fun attachBaseContext(newBase: Context) {
        // "pt" applies when nothing is saved, and also if a null is read back.
        val language = newBase.getSharedPreferences("settings_prefs", Context.MODE_PRIVATE)
            .getString("language", "pt") ?: "pt"
        // Works on a copy, so the configuration of newBase itself is left unchanged.
        val config = Configuration(newBase.resources.configuration)
        config.setLocale(Locale(language))
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }
}
