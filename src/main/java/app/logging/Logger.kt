/*
 * Sends analytics events and non-fatal errors to Firebase, after tagging the analytics session
 * with locale, device and screen properties. initialize must run before any other call: both
 * lateinit instances are assigned only there, and earlier use throws
 * UninitializedPropertyAccessException. recordMessage wraps text in an exception for
 * recordException. recordException reports to Crashlytics and then logs a non_fatal_error event
 * through logEvent, which logEventWithParams also feeds.
 */
package app.logging

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.calnonia.vpn.VPNApplication
import common.Extensions
import java.text.NumberFormat
import java.util.Arrays
import java.util.Locale

object Logger {
    lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var firebaseCrashlytics: FirebaseCrashlytics



    @JvmStatic
    fun initialize(app: VPNApplication) {
        // A local instance is filled in first, and the shared property is assigned only after
        // every user property has been set.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(app)
        val locale = Locale.getDefault()
        firebaseAnalytics.setUserProperty("locale", locale.country)
        firebaseAnalytics.setUserProperty(
            "is_rtl",
            if (Extensions.isRtl(
                    app
                )
            ) "true" else "false"
        )
        firebaseAnalytics.setUserProperty("device_model", Build.MODEL)
        firebaseAnalytics.setUserProperty("device_manufacturer", Build.MANUFACTURER)
        firebaseAnalytics.setUserProperty("user", Build.USER)
        firebaseAnalytics.setUserProperty("type", Build.TYPE)
        firebaseAnalytics.setUserProperty("supported_abis", Arrays.toString(Build.SUPPORTED_ABIS))
        firebaseAnalytics.setUserProperty("version_code", Build.VERSION.SDK_INT.toString())
        firebaseAnalytics.setUserProperty("app_version", "1.3.0")
        val dm = DisplayMetrics()
        val windowManager = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        // Screen diagonal in inches
        val x = Math.pow(dm.widthPixels.toDouble() / dm.xdpi, 2.0)
        val y = Math.pow(dm.heightPixels.toDouble() / dm.ydpi, 2.0)
        val screenInches = Math.sqrt(x + y)
        // Scales the density factor by the 160 dpi baseline, so 2.75 becomes 440.
        val density = (dm.density * DisplayMetrics.DENSITY_DEFAULT).toInt()
        // At most two integer digits are printed, so 123.4 would appear as 23.4. Separators follow
        // the default locale.
        val nf = NumberFormat.getNumberInstance().apply {
            maximumIntegerDigits = 2
            minimumFractionDigits = 0
        }
        firebaseAnalytics.setUserProperty("screen_width", dm.widthPixels.toString())
        firebaseAnalytics.setUserProperty("screen_height", dm.heightPixels.toString())
        firebaseAnalytics.setUserProperty("screen_inches", nf.format(screenInches))
        firebaseAnalytics.setUserProperty("density_dpi", density.toString())
        this.firebaseAnalytics = firebaseAnalytics
        firebaseCrashlytics = FirebaseCrashlytics.getInstance()
    }

    fun recordException(ex: Throwable) {
        firebaseCrashlytics.recordException(ex)
        // A null exception message becomes the string "null" in the event parameters.
        logEvent(
            LogEntry(
                        "non_fatal_error",
                        mapOf("message" to ex.message.toString())
                    )
        )
    }

    fun recordMessage(message: String) {
        recordException(RuntimeException(message))
    }

    fun logEvent(event: LogEntry) {
        // Every parameter goes into the bundle as a string, and the same data is echoed to logcat
        // at debug level.
        firebaseAnalytics.logEvent(event.logName, Bundle().apply {
            for ((key, value) in event.logParams) {
                putString(key, value)
            }
        })
        Log.d("Logger", "Reporting event. Name - ${event.logName}, params:\n${event.logParams}")
    }

    fun logEventWithParams(name: String, vararg params: Pair<String, String>) {
        logEvent(
            LogEntry(name, mapOf(*params))
        )
    }
}
