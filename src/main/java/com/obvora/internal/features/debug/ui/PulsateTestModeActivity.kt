/*
 * Hosts the debug test-mode screen, and builds a PendingIntent that opens it from outside any
 * activity using the application context from PulsateProvider's DI graph.
 */
package com.obvora.internal.features.debug.ui

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obvora.databinding.PulsateTestModeActivityBinding
import com.obvora.internal.PulsateProvider

class PulsateTestModeActivity : AppCompatActivity() {

    // - Properties
    private var mBinding: PulsateTestModeActivityBinding? = null

    // - Live cycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is kept in a property so its root can become the content view; no other view
        // setup happens here.
        mBinding = PulsateTestModeActivityBinding.inflate(layoutInflater)
        setContentView(mBinding!!.root)
    }

    // - Utils

    companion object {
        fun createPendingIntent() : PendingIntent {
            val application: Application = PulsateProvider.getDI().application()
            var intent = Intent(application, PulsateTestModeActivity::class.java)
            // NEW_TASK is needed because the start comes from the application context rather than
            // an activity, and CLEAR_TOP removes activities above an instance already in the task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

            // Fixed request code 1 with UPDATE_CURRENT makes repeated calls share one
            // PendingIntent whose intent is refreshed, while IMMUTABLE stops the holder from
            // altering it.
            val pendingIntent = PendingIntent.getActivity(application, 1, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            return pendingIntent
        }
    }
}
