/*
 * Inflates the given layout into a Material bottom sheet dialog and applies one cancelable flag to
 * back-press cancellation, outside-tap cancellation and swipe-to-hide, so subclasses pick both
 * content and dismiss behaviour through the constructor.
 */
package app.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.banking.core.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base class for dialogs where we want to set their behaviour
 * from the parent if they are cancellable or not.
 */
open class BaseDialogFragment(private val layoutId: Int, val cancelable: Boolean) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the dialog, not this call, adds the view to its container.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCancelable(cancelable)

        dialog?.let {
            it.setCanceledOnTouchOutside(cancelable)
            // If the window or the sheet container is absent, hiding stays at its default and only
            // the two cancel flags apply.
            val bottomSheetInternal = it.window?.decorView?.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheetInternal?.let { bottomSheetInternal1 ->
                BottomSheetBehavior.from(bottomSheetInternal1).isHideable = cancelable
            }
        }
    }
}
