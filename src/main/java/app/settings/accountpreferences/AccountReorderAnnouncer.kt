/*
 * Turns drag-and-drop reorder events into spoken accessibility announcements. Each message starts
 * from a string resource. A label from the optional provider replaces it when that label is
 * non-null and not blank. Drop and move messages then add a 1-based position. Passing null to
 * setLabelProvider returns every message to the resource strings.
 */
package app.settings.accountpreferences

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import app.settings.accounts.AccountPreferenceLabels
import app.support.AccessibilityHelper
import com.banking.settings.R
import dragdrop.ReorderAnnouncementListener

/**
 * Announces drag and drop reorder events using system accessibility announcements.
 */
class AccountReorderAnnouncer(
    private val context: Context,
) : ReorderAnnouncementListener {
    /**
     * When null, every message falls back to its resource string.
     */
    private var labelProvider: AccountPreferenceLabels? = null

    override fun onItemSelected(position: Int) {
        // No announcement required on item selection.
    }

    override fun announceDropAtIndex(position: Int) {
        val baseMessage = context.resources.getString(R.string.drop_at_index_description)
        val message = buildIndexedLabel(baseMessage, position)
        AccessibilityHelper.announce(context, message)
    }

    override fun announceMovedToIndex(fromPosition: Int, toPosition: Int) {
        val baseMessage = context.resources.getString(R.string.moved_to_index_description)
        // Only toPosition is spoken, so the announced number is the destination slot plus one.
        val message = buildMovedLabel(baseMessage, toPosition)
        AccessibilityHelper.announce(context, message)
    }

    override fun announceDragGrab(position: Int, actionState: Int) {
        // Only the drag state is announced; any other action state returns without speaking.
        if (actionState != ItemTouchHelper.ACTION_STATE_DRAG) {
            return
        }
        val baseMessage = context.resources.getString(R.string.drag_grab_description)
        val message = buildGrabLabel(baseMessage)
        AccessibilityHelper.announce(context, message)
    }

    fun setLabelProvider(labels: AccountPreferenceLabels?) {
        labelProvider = labels
    }

    private fun buildIndexedLabel(baseMessage: String, position: Int): CharSequence {
        // A blank custom label counts as absent, so an empty provider string never produces a
        // message that is only a number.
        val resolved = labelProvider?.dropLabel()?.takeIf { it.isNotBlank() } ?: baseMessage
        // The position is 0-based, so a drop at index 2 is spoken as the label followed by 3.
        return "$resolved ${position + 1}"
    }

    private fun buildMovedLabel(baseMessage: String, position: Int): CharSequence {
        val resolved = labelProvider?.movedLabel()?.takeIf { it.isNotBlank() } ?: baseMessage
        return "$resolved ${position + 1}"
    }

    private fun buildGrabLabel(baseMessage: String): CharSequence {
        // A grab message has no position, only the resolved label.
        return labelProvider?.grabLabel()?.takeIf { it.isNotBlank() } ?: baseMessage
    }
}
