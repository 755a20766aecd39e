/*
 * A dialog that shows a progress indicator and a saving message, then switches to a failed or
 * complete message and dismisses itself after a delay. Both show methods depend on onCreateView
 * having found the progress and text views. Until then the lateinit fields are unset, and calling
 * either method throws.
 */
package app.settings.accountpreferences

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.banking.settings.R
import androidx.core.content.ContextCompat
import app.dialog2.BaseDialogFragment

class SaveStatusDialogFragment(
    layoutID: Int,
    cancelable: Boolean,
) : BaseDialogFragment(layoutID, cancelable) {
    private lateinit var progressView: View
    private lateinit var textView: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val result = super.onCreateView(inflater, container, savedInstanceState)

        // If the base class returns no view, both fields stay unassigned.
        result?.let { view ->
            progressView = view.findViewById(R.id.progress_bar_id)
            textView = view.findViewById(R.id.saving_text_id)
        }

        return result
    }

    fun showSaveFailed(delay: Long) {
        // Only the failure state recolors the background; the view is null-checked and skipped
        // when the fragment has none.
        view?.let { it.setBackgroundColor(ContextCompat.getColor(it.context, R.color.core_error_color)) }
        progressView.visibility = View.GONE
        textView.setText(R.string.account_preferences_save_failed)
        // postDelayed takes milliseconds and runs the dismissal on the main thread, whatever
        // thread calls this method.
        Handler(Looper.getMainLooper()).postDelayed({ dismiss() }, delay)
    }

    fun showSaveComplete(delay: Long) {
        progressView.visibility = View.GONE
        textView.setText(R.string.account_preferences_save_complete)
        Handler(Looper.getMainLooper()).postDelayed({ dismiss() }, delay)
    }
}
