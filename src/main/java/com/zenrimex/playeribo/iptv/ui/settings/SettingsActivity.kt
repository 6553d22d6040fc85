/*
 * Builds a TV settings screen with a sidebar of tabs, each of which shows one content section:
 * account details from the stored session, player and language choices kept in the
 * "settings_prefs" store, a parental PIN change form, cache size and clearing, and a logout that
 * wipes app data. onCreate creates the session, parental and repository helpers, then binds views
 * into two parallel lists. It then wires each section and selects the first tab. selectTab is the
 * one switch that changes tab selection and section visibility and moves D-pad focus into the
 * chosen section. The background image loads in a coroutine while the remaining setup steps run.
 */
package com.zenrimex.playeribo.iptv.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.zenrimex.playeribo.R
import com.zenrimex.playeribo.iptv.data.M3UAppRepository
import com.zenrimex.playeribo.iptv.data.ParentalManager
import com.zenrimex.playeribo.iptv.data.SessionManager
import com.zenrimex.playeribo.iptv.ui.BaseActivity
import com.zenrimex.playeribo.iptv.ui.login.IboLoginActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsActivity : BaseActivity() {

    companion object {
        /**
         * Read in onCreate with getBooleanExtra; a missing extra counts as false.
         */
        const val EXTRA_OPEN_ACCOUNT_TAB = "open_account_tab"
    }

    private lateinit var sessionManager: SessionManager
    private lateinit var parentalManager: ParentalManager
    lateinit var m3uRepo: M3UAppRepository

    // ── Tabs da sidebar ─────────────────────────────────────────────────────
    private lateinit var tabAccount: LinearLayout
    private lateinit var tabPlayer: LinearLayout
    private lateinit var tabPin: LinearLayout
    private lateinit var tabCache: LinearLayout
    private lateinit var tabLanguage: LinearLayout
    private lateinit var tabLogout: LinearLayout

    // ── Sections ────────────────────────────────────────────────────────────
    private lateinit var sectionAccount: LinearLayout
    private lateinit var sectionPlayer: LinearLayout
    private lateinit var sectionPin: LinearLayout
    private lateinit var sectionCache: LinearLayout
    private lateinit var sectionLanguage: LinearLayout

    /**
     * Parallel lists filled once by bindViews in the same order. A position here is the index
     * passed to selectTab and used in sectionFirstFocusIds, so reordering one without the others
     * pairs tabs with the wrong sections. The logout tab is kept out of both lists and has its own
     * listener.
     */
    private val allTabs = mutableListOf<LinearLayout>()
    private val allSections = mutableListOf<LinearLayout>()

    /**
     * One preferences file holds both the player choice and the language choice; logout clears it.
     */
    private val PREF_NAME = "settings_prefs"
    private val KEY_PLAYER = "player_type"
    private val KEY_LANGUAGE = "language"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        sessionManager = SessionManager(this)
        parentalManager = ParentalManager(this)
        m3uRepo = M3UAppRepository(this)

        // Must run before setupTabs and selectTab, since they iterate and index the lists it
        // fills. With empty lists setupTabs wires nothing and selectTab(0) throws.
        bindViews()
        // Launches a coroutine and returns at once, so the image can appear after the sections are
        // already set up.
        loadBackground()
        setupTabs()
        setupAccount()
        setupPlayer()
        setupPin()
        setupCache()
        setupLanguage()
        setupLogout()

        // Abre a aba da conta se EXTRA_OPEN_ACCOUNT_TAB=true
        if (intent.getBooleanExtra(EXTRA_OPEN_ACCOUNT_TAB, false)) {
            selectTab(0) // aba Conta
        } else {
            selectTab(0) // sempre inicia na primeira aba
        }
    }

    private fun bindViews() {
        tabAccount = findViewById(R.id.tabAccount)
        tabPlayer = findViewById(R.id.tabPlayer)
        tabPin = findViewById(R.id.tabPin)
        tabCache = findViewById(R.id.tabCache)
        tabLanguage = findViewById(R.id.tabLanguage)
        tabLogout = findViewById(R.id.tabLogout)

        sectionAccount = findViewById(R.id.sectionAccount)
        sectionPlayer = findViewById(R.id.sectionPlayer)
        sectionPin = findViewById(R.id.sectionPin)
        sectionCache = findViewById(R.id.sectionCache)
        sectionLanguage = findViewById(R.id.sectionLanguage)

        allTabs.addAll(listOf(tabAccount, tabPlayer, tabPin, tabCache, tabLanguage))
        allSections.addAll(listOf(sectionAccount, sectionPlayer, sectionPin, sectionCache, sectionLanguage))

        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }
    }

    private fun setupTabs() {
        allTabs.forEachIndexed { index, tab ->
            tab.setOnClickListener { selectTab(index) }
            // Only a DPAD_RIGHT key-down is consumed. Returning true stops the default focus
            // search, so selectTab can place focus inside the section itself. Key-up and every
            // other key return false, so up and down still move between tabs.
            tab.setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    // D-pad direita move foco para o conteúdo da seção
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        selectTab(index)
                        true
                    } else false
                } else false
            }
        }
    }

    // IDs do primeiro item focável de cada seção (índice 0 = aba Conta → sem primeiro item)
    private val sectionFirstFocusIds = intArrayOf(
        0,               // Conta (sem item focável)
        R.id.optPlayerInternal,   // Player → primeira opção
        0,               // PIN (handled separately via EditText)
        R.id.btnClearCache,       // Cache → botão limpar
        R.id.optLangPt    // Idioma → primeira opção
    )

    /**
     * Deselects every tab and hides every section before showing the one at index, so exactly one
     * section is visible afterwards. index must be 0 to 4, the size of allTabs, or the list access
     * throws.
     */
    private fun selectTab(index: Int) {
        allTabs.forEach { it.isSelected = false }
        allSections.forEach { it.visibility = View.GONE }

        allTabs[index].isSelected = true
        allSections[index].visibility = View.VISIBLE

        // A zero id means the section has no direct focus target. The PIN case is tested first, so
        // index 2 never reaches the zero check.
        val firstFocusId = sectionFirstFocusIds[index]
        when {
            // Aba PIN: abre teclado e foca no campo de senha atual
            index == 2 -> {
                // Focus leaves the sidebar tab. The request is posted because the section only
                // became visible on this pass, and posting lets the layout run before focusing.
                allTabs[index].clearFocus()
                val etCurrentPin = findViewById<EditText>(R.id.etCurrentPin)
                if (etCurrentPin != null) {
                    etCurrentPin.post {
                        etCurrentPin.requestFocus()
                        // Abre o teclado virtual do Android TV
                        try {
                            // A failure while showing the soft keyboard is ignored; the field
                            // still receives focus.
                            val imm = etCurrentPin.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.showSoftInput(etCurrentPin, InputMethodManager.SHOW_IMPLICIT)
                        } catch (_: Exception) {}
                    }
                }
            }
            // Aba com item direto (Player, Cache, Idioma): foca no primeiro item
            firstFocusId != 0 -> {
                allTabs[index].clearFocus()
                // The view is looked up again inside the posted block, so an id missing from the
                // layout leaves focus where it was.
                findViewById<View?>(firstFocusId)?.post {
                    findViewById<View?>(firstFocusId)?.requestFocus()
                }
            }
            // Aba Conta: mantém foco na sidebar (não há item focável)
        }
    }

    // ── ABA: CONTA ───────────────────────────────────────────────────────────
    private fun setupAccount() {
        // A blank username, including an empty one, shows a dash.
        findViewById<TextView>(R.id.tvAccountUser).text =
            sessionManager.username.ifBlank { "—" }

        val auth = sessionManager.getAuthResponse()
        val userInfo = auth?.userInfo
        // The status, expiry and connection rows are filled only when a stored auth response
        // carries user info; otherwise they keep their layout text.
        if (userInfo != null) {
            val status = userInfo.status
            findViewById<TextView>(R.id.tvAccountStatus).apply {
                // Only the exact string "Active" gets the localized label and green. Any other
                // value is shown as is in red, and null shows a dash in red.
                text = if (status == "Active") getString(R.string.settings_account_active) else status ?: "—"
                setTextColor(
                    if (status == "Active") getColor(R.color.accent_green)
                    else getColor(R.color.accent_red)
                )
            }

            val expDate = userInfo.expDate
            findViewById<TextView>(R.id.tvAccountExpiry).text =
                if (expDate != null) {
                    // expDate is taken as seconds since the epoch and multiplied by 1000 for Date.
                    // A non-numeric value makes toLong throw, and the raw string is shown instead.
                    try { SimpleDateFormat("dd/MM/yyyy", Locale("pt", "BR"))
                        .format(Date(expDate.toLong() * 1000)) } catch (_: Exception) { expDate }
                } else "—"

            val maxCon = userInfo.maxConnections
            val activeCon = userInfo.activeCons
            // A null active count shows 0 and a null limit shows ∞. For example, 1 active of 2
            // gives "1 / 2", and 1 active with no limit gives "1 / ∞".
            findViewById<TextView>(R.id.tvAccountConnections).text =
                "${activeCon ?: 0} / ${maxCon ?: "∞"}"
        }

        // MAC local
        findViewById<TextView>(R.id.tvAccountMac).text =
            m3uRepo.getCurrentMac().uppercase()
    }

    // ── ABA: PLAYER ──────────────────────────────────────────────────────────
    private fun setupPlayer() {
        val prefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // An unset key defaults to "internal". A stored value other than the two options leaves
        // both dots unmarked.
        val saved = prefs.getString(KEY_PLAYER, "internal") ?: "internal"

        val optInternal = findViewById<LinearLayout>(R.id.optPlayerInternal)
        val optExternal = findViewById<LinearLayout>(R.id.optPlayerExternal)
        val dotInternal = findViewById<View>(R.id.dotInternal)
        val dotExternal = findViewById<View>(R.id.dotExternal)

        // Sets both dots on every call, so at most one is gold and repeated calls need no reset.
        fun updatePlayerUI(selected: String) {
            dotInternal.setBackgroundResource(
                if (selected == "internal") R.drawable.bg_button_gold else R.drawable.bg_icon_circle
            )
            dotExternal.setBackgroundResource(
                if (selected == "external") R.drawable.bg_button_gold else R.drawable.bg_icon_circle
            )
        }

        updatePlayerUI(saved)

        optInternal.setOnClickListener {
            // apply writes the choice asynchronously; the dots update at once without waiting for
            // the write.
            prefs.edit().putString(KEY_PLAYER, "internal").apply()
            updatePlayerUI("internal")
        }
        optExternal.setOnClickListener {
            prefs.edit().putString(KEY_PLAYER, "external").apply()
            updatePlayerUI("external")
        }
    }

    // ── ABA: PIN ─────────────────────────────────────────────────────────────
    // O foco inicial é dado automaticamente ao EditText etCurrentPin quando a aba é aberta
    private fun setupPin() {
        // The status text and lock icon are set once, from the enabled state at setup time.
        updatePinUI()

        val pinContainer = findViewById<LinearLayout>(R.id.pinChangeContainer)
        val etCurrentPin = findViewById<EditText>(R.id.etCurrentPin)
        val etNewPin = findViewById<EditText>(R.id.etNewPin)
        val etConfirmPin = findViewById<EditText>(R.id.etConfirmPin)
        val tvError = findViewById<TextView>(R.id.tvPinError)
        val btnSave = findViewById<TextView>(R.id.btnPinSave)
        val btnCancel = findViewById<TextView>(R.id.btnPinCancel)

        // btnCancel apenas limpa os campos
        btnCancel.setOnClickListener {
            etCurrentPin.setText(""); etNewPin.setText(""); etConfirmPin.setText("")
            tvError.visibility = View.GONE
            etCurrentPin.requestFocus()
        }

        // Salva ao clicar no botão
        btnSave.setOnClickListener {
            val current = etCurrentPin.text.toString()
            val newPin = etNewPin.text.toString()
            val confirmPin = etConfirmPin.text.toString()
            // Raw field text is passed along with the views, so the validator can clear and
            // refocus the field at fault.
            validateAndSavePin(current, newPin, confirmPin, tvError, etCurrentPin, etNewPin, etConfirmPin)
        }

        // Limpa o erro ao digitar
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only typed characters hide it: the error branches empty a field right after
                // showing their message, and that must not hide it again.
                if (count > 0) tvError.visibility = View.GONE
            }
            override fun afterTextChanged(s: Editable?) {}
        }
        // One watcher instance serves all three fields, since it only hides the shared error
        // label.
        etCurrentPin.addTextChangedListener(textWatcher)
        etNewPin.addTextChangedListener(textWatcher)
        etConfirmPin.addTextChangedListener(textWatcher)
    }

    private fun validateAndSavePin(
        current: String, newPin: String, confirmPin: String,
        tvError: TextView, etCurrentPin: EditText, etNewPin: EditText, etConfirmPin: EditText
    ) {
        // Checks run in this order and stop at the first failure: current PIN, new length,
        // confirmation, then difference from the current PIN. For example, current 1234, new 1234,
        // confirm 1234 passes the first three checks and fails the last. A new value of 123 fails
        // on length even when the confirmation matches.
        when {
            // Tested before anything else, so a wrong current PIN is reported even when the new
            // values are also invalid.
            !parentalManager.verifyPin(current) -> {
                tvError.text = "Senha atual incorreta"
                tvError.visibility = View.VISIBLE
                etCurrentPin.setText("")
                etCurrentPin.requestFocus()
            }
            newPin.length != 4 -> {
                tvError.text = "Nova senha deve ter 4 dígitos"
                tvError.visibility = View.VISIBLE
                etNewPin.requestFocus()
            }
            newPin != confirmPin -> {
                tvError.text = "As senhas não conferem"
                tvError.visibility = View.VISIBLE
                etConfirmPin.setText("")
                etConfirmPin.requestFocus()
            }
            current == newPin -> {
                tvError.text = "Nova senha deve ser diferente da atual"
                tvError.visibility = View.VISIBLE
                etNewPin.setText("")
                etNewPin.requestFocus()
            }
            else -> {
                // Salva a nova senha
                parentalManager.setPin(newPin)
                // The fields are emptied only after setPin, and the error label is reused in green
                // for the success message.
                etCurrentPin.setText("")
                etNewPin.setText("")
                etConfirmPin.setText("")
                tvError.text = "Senha alterada com sucesso!"
                tvError.setTextColor(getColor(R.color.accent_green))
                tvError.visibility = View.VISIBLE
                Toast.makeText(this, "Senha alterada com sucesso!", Toast.LENGTH_SHORT).show()
                etCurrentPin.requestFocus()
                // Restaura cor do erro após 2 segundos
                etCurrentPin.postDelayed({
                    // Only the color is reset after 2000 ms, back to red for later error messages.
                    // The text stays visible until a typed character hides it.
                    tvError.setTextColor(getColor(R.color.accent_red))
                }, 2000)
            }
        }
    }

    private fun updatePinUI() {
        // Reads the enabled state once; the label and icon show it as of this call.
        val enabled = parentalManager.isPinEnabled()
        val tvStatus = findViewById<TextView>(R.id.tvPinStatus)
        val imgLock = findViewById<ImageView>(R.id.imgPinLock)

        if (enabled) {
            tvStatus.text = getString(R.string.settings_pin_status_locked)
            tvStatus.setTextColor(getColor(R.color.accent_gold))
            imgLock.setImageResource(R.drawable.ic_lock)
        } else {
            tvStatus.text = getString(R.string.settings_pin_status_open)
            tvStatus.setTextColor(getColor(R.color.text_secondary))
            imgLock.setImageResource(R.drawable.ic_lock_open)
        }
    }

    // ── ABA: CACHE ───────────────────────────────────────────────────────────
    private fun setupCache() {
        // Computed synchronously by walking both cache trees when the section is set up.
        findViewById<TextView>(R.id.tvCacheSize).text = getCacheSize()

        findViewById<View>(R.id.btnClearCache).setOnClickListener {
            clearAppCache()
            // Recomputed after clearing. deleteRecursively also removes the cache directory
            // itself, so getDirSize finds no directory and this shows "0 B" unless files were
            // written again.
            findViewById<TextView>(R.id.tvCacheSize).text = getCacheSize()
            Toast.makeText(this, R.string.cache_cleared, Toast.LENGTH_SHORT).show()
        }
    }

    private fun getCacheSize(): String {
        // Adds the external cache only when externalCacheDir is non-null, that is, when external
        // storage is available.
        var totalSize = getDirSize(cacheDir)
        val externalCache = externalCacheDir
        if (externalCache != null) totalSize += getDirSize(externalCache)

        return formatSize(totalSize)
    }

    /**
     * Adds file lengths recursively. A path that is not a directory returns 0, and a null
     * listFiles result adds nothing.
     */
    private fun getDirSize(dir: File): Long {
        var size = 0L
        if (dir.isDirectory) {
            dir.listFiles()?.forEach { file ->
                size += if (file.isDirectory) getDirSize(file) else file.length()
            }
        }
        return size
    }

    /**
     * Uses binary units with one decimal and the pt-BR locale, so the decimal mark is a comma:
     * 1536 bytes gives "1,5 KB", 3145728 gives "3,0 MB" and 512 gives "512 B".
     */
    private fun formatSize(totalSize: Long): String {
        return when {
            totalSize >= 1024 * 1024 -> String.format(Locale("pt", "BR"), "%.1f MB", totalSize / (1024.0 * 1024))
            totalSize >= 1024 -> String.format(Locale("pt", "BR"), "%.1f KB", totalSize / 1024.0)
            else -> "$totalSize B"
        }
    }

    /**
     * Deletion errors are ignored, so a partial clear is possible; the next size reading reflects
     * whatever is left.
     */
    private fun clearAppCache() {
        try {
            cacheDir.deleteRecursively()
            externalCacheDir?.deleteRecursively()
        } catch (_: Exception) {}
    }

    // ── ABA: IDIOMA ──────────────────────────────────────────────────────────
    private fun setupLanguage() {
        val prefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // Defaults to "pt" when unset. In this file the stored code is only read back to mark a
        // dot.
        val saved = prefs.getString(KEY_LANGUAGE, "pt") ?: "pt"

        val optPt = findViewById<LinearLayout>(R.id.optLangPt)
        val optEn = findViewById<LinearLayout>(R.id.optLangEn)
        val optEs = findViewById<LinearLayout>(R.id.optLangEs)
        val dotPt = findViewById<View>(R.id.dotPt)
        val dotEn = findViewById<View>(R.id.dotEn)
        val dotEs = findViewById<View>(R.id.dotEs)

        // Compares against the three codes, so exactly one dot is gold for a known code and none
        // for any other value.
        fun updateLangUI(selected: String) {
            dotPt.setBackgroundResource(if (selected == "pt") R.drawable.bg_button_gold else R.drawable.bg_icon_circle)
            dotEn.setBackgroundResource(if (selected == "en") R.drawable.bg_button_gold else R.drawable.bg_icon_circle)
            dotEs.setBackgroundResource(if (selected == "es") R.drawable.bg_button_gold else R.drawable.bg_icon_circle)
        }

        updateLangUI(saved)

        optPt.setOnClickListener { prefs.edit().putString(KEY_LANGUAGE, "pt").apply(); updateLangUI("pt") }
        optEn.setOnClickListener { prefs.edit().putString(KEY_LANGUAGE, "en").apply(); updateLangUI("en") }
        optEs.setOnClickListener { prefs.edit().putString(KEY_LANGUAGE, "es").apply(); updateLangUI("es") }
    }

    // ── BACKGROUND ───────────────────────────────────────────────────────────
    private fun loadBackground() {
        // Runs in lifecycleScope, so the work is cancelled if the activity is destroyed. The
        // device id is read on the main dispatcher, and only the byte fetch moves to IO.
        lifecycleScope.launch {
            try {
                val mac = m3uRepo.getMacHeaderDeviceId()
                val bg = withContext(Dispatchers.IO) {
                    m3uRepo.getBackgroundBytes(mac)
                }
                // A null result leaves the layout's own background in place. Glide runs back on
                // the main dispatcher after withContext returns.
                if (bg != null)
                    Glide.with(this@SettingsActivity).load(bg).centerCrop()
                        .into(findViewById(R.id.ivBackground))
            } catch (e: Exception) {
                // Any failure is only logged, and the screen stays usable without the image.
                Log.e("BGLoad", "Settings loadBackground: ${e.message}")
            }
        }
    }

    // ── LOGOUT + RELOGAR ─────────────────────────────────────────────────────
    private fun setupLogout() {
        // Steps run in order: the session and cache are cleared, then every preferences file on
        // disk is emptied by name, and the databases and files directory are removed. Only after
        // that is the login screen started and the process ended.
        tabLogout.setOnClickListener {
            // 1. Limpa sessão e cache
            sessionManager.clearSession()
            clearAppCache()
            // Apaga todos os dados do aplicativo
            // Done here by the app itself: "pm clear" needs a system permission, and where it runs
            // it kills this process before the login screen can start.
            try {
                File(applicationInfo.dataDir, "shared_prefs").list()?.forEach {
                    // A file named settings_prefs.xml becomes the preference name settings_prefs.
                    // commit writes synchronously, so the empty state reaches disk before the
                    // process exits.
                    getSharedPreferences(it.substringBefore(".xml"), Context.MODE_PRIVATE).edit().clear().commit()
                }
                databaseList().forEach { deleteDatabase(it) }
                filesDir.deleteRecursively()
            } catch (_: Exception) {}
            getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().clear().apply()
            val intent = Intent(this, IboLoginActivity::class.java).apply {
                // CLEAR_TASK together with NEW_TASK removes the task's other activities, so the
                // login screen starts as the only one.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(intent)
            // finishAffinity closes the remaining activities of this task. System.exit then ends
            // the process, so no in-memory state from the old session carries over.
            finishAffinity()
            System.exit(0)
        }
    }
}
