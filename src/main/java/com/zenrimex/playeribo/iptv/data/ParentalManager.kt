package com.zenrimex.playeribo.iptv.data

import android.content.Context
import android.content.SharedPreferences

/**
 * PIN do controle parental. Fica num arquivo de preferências próprio para que o logout das
 * configurações (que limpa settings_prefs) e o da sessão não apaguem a senha escolhida.
 */
class ParentalManager(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREFS_NAME = "parental_prefs"
        private const val KEY_PIN = "pin"
        // Enquanto o usuário não escolhe uma senha, vale a de fábrica.
        private const val DEFAULT_PIN = "0000"
    }

    /**
     * Exact comparison with no trimming, so " 0000" fails even while the default applies.
     */
    fun verifyPin(pin: String): Boolean = pin == (prefs.getString(KEY_PIN, null) ?: DEFAULT_PIN)

    fun setPin(pin: String) {
        // apply() updates the in-memory values at once, so a verifyPin right after already sees
        // the new PIN.
        prefs.edit().putString(KEY_PIN, pin).apply()
    }

    // Só conta como ativado quando o usuário gravou uma senha, não pela de fábrica.
    fun isPinEnabled(): Boolean = prefs.contains(KEY_PIN)
}
