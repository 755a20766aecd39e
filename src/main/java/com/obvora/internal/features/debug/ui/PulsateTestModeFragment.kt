/*
 * Shows test-mode controls: three buttons ask the debug manager from the DI graph to open network,
 * map and beacon screens, and a fourth uploads stored logs. Listeners are attached in onCreateView
 * straight after the binding is inflated, since setupViewListeners dereferences mBinding. The
 * upload path blocks input with a non-cancelable progress dialog and runs both uploads on the IO
 * dispatcher in the fragment's lifecycleScope. It then replaces the progress dialog with a success
 * or error alert.
 */
package com.obvora.internal.features.debug.ui

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.obvora.R
import com.obvora.databinding.PulsateTestModeFragmentBinding
import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateLogTag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PulsateTestModeFragment : Fragment() {

    // - Properties
    private var mBinding: PulsateTestModeFragmentBinding? = null
    private var mViewModel: PulsateTestModeViewModel? = null

    // - Views
    private fun setupViewListeners() {
        // Each debug button looks up the manager through PulsateProvider at click time instead of
        // caching it.
        mBinding!!.networkBtn.setOnClickListener {
            PulsateProvider.getDI().pulsateDebugManager().showNetwork()
        }

        mBinding!!.geofenceBtn.setOnClickListener {
            PulsateProvider.getDI().pulsateDebugManager().showMap()
        }

        mBinding!!.beaconBtn.setOnClickListener {
            PulsateProvider.getDI().pulsateDebugManager().showBeacons()
        }

        mBinding!!.uploadBtn.setOnClickListener {
            val dialog = ProgressDialog.show(it.context, "Sending Logs", "Sending Logs. Please Wait...", true)
            dialog.setIcon(R.drawable.ic_cloud_upload_36)
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            // Not cancelable, so the dialog stays up until the coroutine dismisses it on either
            // the success or the error path.
            dialog.setCancelable(false)
            dialog.progress = 0
            dialog.show()

            // Both uploads run off the main thread; the dialogs inside are shown from this
            // main-thread coroutine.
            lifecycleScope.launch {
                try {
                    withContext(Dispatchers.IO) {
                        // The uploads run in sequence, so screen logs are sent only if the first
                        // upload returns without throwing.
                        PulsateLogTag.sendLogsToFirebaseStorage()
                        PulsateLogTag.sendScreenLogsToFirebaseStorage()
                    }

                    dialog.dismiss()

                    // it is the clicked view, whose context hosts the alert; the empty OK handler
                    // relies on the button's default dismissal.
                    AlertDialog.Builder(it.context)
                        .setTitle("Sending Logs Complete")
                        .setMessage("Logs have been sent successfully.")
                        .setPositiveButton(android.R.string.ok) { _, _ ->}
                        .show()
                }
                catch (throwable: Throwable) {
                    // Any Throwable from either upload lands here and is reported through the New
                    // Relic manager before the user is shown the error alert.
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(throwable)

                    dialog.dismiss()
                    AlertDialog.Builder(it.context)
                        .setTitle("Sending Logs Error")
                        .setMessage("Logs have not been sent. Please try again later.")
                        .setPositiveButton(android.R.string.ok) { _, _ ->}
                        .show()
                }
            }
        }
    }

    // - Live cycle
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        mBinding = PulsateTestModeFragmentBinding.inflate(inflater, container, false)
        setupViewListeners()
        return mBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment, so it is kept across
        // configuration changes.
        mViewModel = ViewModelProvider(this).get(PulsateTestModeViewModel::class.java)
    }

    // - Utils

    companion object {
        /**
         * Takes no arguments and returns a plain new instance.
         */
        fun newInstance() : PulsateTestModeFragment {
            return PulsateTestModeFragment()
        }
    }
}
