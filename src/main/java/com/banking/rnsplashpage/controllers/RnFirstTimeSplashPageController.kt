package com.banking.rnsplashpage.controllers

import android.content.Intent
import android.os.Bundle
import android.os.Message
import app.extensions.ExtensionActivityInjector
import com.banking.bankinglibrary.activities.LoginActivity
import com.banking.rn.ReactScreenController
import splash.SplashPageRnInteractor
import java.lang.ref.WeakReference

/**
 * The React Native splash page shown on a first launch, before sign-in (SplashActivity opens it
 * through Navigator.navigateWithMessage). When the user dismisses it, sign-in opens with the
 * message that the splash carried from the public configuration.
 */
class RnFirstTimeSplashPageController : ReactScreenController(), SplashPageRnInteractor {

    private var injected = false

    override fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as ExtensionActivityInjector).inject(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controllerReference = WeakReference(this)
    }

    override fun onDestroy() {
        if (controllerReference?.get() === this) {
            controllerReference = null
        }
        super.onDestroy()
    }

    override fun getLaunchOptions(): Bundle = Bundle().apply {
        putString(SCREEN, SPLASH_SCREEN)
    }

    override fun isFullScreen(): Boolean = true

    /** Called from the React Native thread; sign-in opens on the main thread. */
    override fun onSplashDismissed() {
        runOnUiThread {
            val loginIntent = Intent(this, LoginActivity::class.java)
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // As from SplashActivity: the configuration message goes to sign-in as an error unless
            // its arg1 is 2002.
            val message: Message? = intent.getParcelableExtra(MESSAGE)
            if (message != null && message.arg1 != 2002) {
                loginIntent.putExtra("KEY_ERROR_ON_UNSECURED_CONFIG", message)
            }
            startActivity(loginIntent)
            finish()
        }
    }

    companion object {
        const val MESSAGE = "com.banking.rnsplashpage.MESSAGE"
        private const val SPLASH_SCREEN = "FirstTimeSplashPage"

        private var controllerReference: WeakReference<RnFirstTimeSplashPageController>? = null

        /** The splash page alive at the moment, if any. */
        @JvmStatic
        fun getControllerReference(): WeakReference<RnFirstTimeSplashPageController>? = controllerReference
    }
}
