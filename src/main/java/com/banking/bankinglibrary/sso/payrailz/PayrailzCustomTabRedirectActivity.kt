/*
 * Acts as a pass-through screen: on creation it launches SSOBrowserActivity and immediately
 * finishes, so it does not remain on the back stack.
 */
package com.banking.bankinglibrary.sso.payrailz

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.banking.bankinglibrary.activities.SSOBrowserActivity

/**
 * Brings SSOBrowserActivity back to the top as a single instance, then finishes.
 */
class PayrailzCustomTabRedirectActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intentBuilder = Intent(this, SSOBrowserActivity::class.java)
        // The flags are separate bits, so adding them equals OR-ing them. With CLEAR_TOP plus
        // SINGLE_TOP, an existing instance receives onNewIntent instead of being recreated.
        intentBuilder.addFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP
                    + Intent.FLAG_ACTIVITY_CLEAR_TOP
                    + Intent.FLAG_ACTIVITY_NEW_TASK
        )
        startActivity(intentBuilder)
        finish()
    }
}
