package com.zenrimex.playeribo

import android.content.Context
import android.os.Looper
import com.google.gson.Gson
import com.zenrimex.playeribo.iptv.data.SessionManager
import com.zenrimex.playeribo.iptv.model.XtreamAuthResponse
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The panel's licence answer as the stand-in gives it: registered, refused. */
const val REFUSED_LICENSE =
    """{"mac_registered":1,"is_paid":0,"is_google_paid":0,"status":"inactive","expire_date":"","urls":[]}"""

/**
 * A panel on MockWebServer answering by path (guim.php, layout.php, banners.php; logo and background
 * 404), pointed at through the app's setting. A [gate] holds the guim.php answer back until opened,
 * so a test can see what a screen does while the licence check runs.
 */
fun startPanel(
    guim: String = REFUSED_LICENSE,
    layout: String = "theme_d",
    banners: List<String> = emptyList(),
    gate: CountDownLatch? = null
): MockWebServer {
    val server = MockWebServer()
    server.dispatcher = object : Dispatcher() {
        // This runs on the server's thread, so waiting on the gate holds back only the guim.php
        // reply. The 20 s limit ends the wait if a test never opens the gate.
        override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl?.encodedPath) {
            "/guim.php" -> MockResponse().setBody(guim).also { gate?.await(20, TimeUnit.SECONDS) }
            "/layout.php" -> MockResponse().setBody("""{"layout":"$layout"}""")
            "/banners.php" -> MockResponse().setBody(Gson().toJson(mapOf("banners" to banners)))
            else -> MockResponse().setResponseCode(404)
        }
    }
    server.start()
    // Tests that call this must clear the property afterwards, or the next test's app keeps the
    // old panel address.
    System.setProperty("playeribo.panel.url", server.url("/").toString())
    return server
}

/** Stores a logged-in session as SplashActivity does after a successful login. */
fun storeSession(
    context: Context,
    serverUrl: String = "http://127.0.0.1:9",
    username: String = "demo",
    password: String = "demo123",
    expDate: String = "1924992000",
    status: String = "Active"
): SessionManager {
    // The user_info fields are given as JSON strings, as the panel sends them.
    val auth = Gson().fromJson(
        """{"user_info":{"username":"$username","status":"$status","exp_date":"$expDate","max_connections":"2","active_cons":"1","auth":1}}""",
        XtreamAuthResponse::class.java
    )
    return SessionManager(context).apply {
        saveSession(serverUrl, username, password, "", auth)
        deviceId = "02fc00000001"
    }
}

/** Runs the main looper, letting background requests finish, until [done] or the timeout. */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
    // OkHttp answers arrive on other threads. The 20 ms sleep lets them land before the main
    // looper runs again.
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(20)
    }
    // One last pass after the timeout, so an answer that came during the final sleep still counts.
    shadowOf(Looper.getMainLooper()).idle()
    return done()
}
