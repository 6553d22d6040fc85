package com.zenrimex.playeribo.iptv.api

/**
 * STAND-IN for the maker's integrity library ("StudioLib"), which can't be had. It replaces only
 * that library's entry point so the app builds and runs; it checks nothing and does nothing.
 * It lives in stubs/studiolib, a source folder of its own, so it is never mistaken for app code.
 */
object StudioLib {
    fun checkIntegrity() {
        // Nothing to check without the real library; returning lets the screens go on.
    }
}
