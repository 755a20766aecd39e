/*
 * Text watcher for the message input. It shows the send button only while the text has at least
 * one character other than spaces or control characters, and hides it otherwise.
 */
package com.obvora.internal.features.feed.thread

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.obvora.databinding.ActivityThreadBottomBarBinding

/**
 * Listener triggered when writing a new message
 *
 */
internal class PulsateCardThreadFragmentSetupViewListenersClosure1x2(
    private val mBindingBottomBar: ActivityThreadBottomBarBinding
) : TextWatcher {

    override fun afterTextChanged(s: Editable) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Trimming every character up to a space means a message made only of spaces or newlines
        // counts as empty.
        if (s.isNotEmpty() && s.toString().trim { it <= ' ' }.isNotEmpty()) {
            mBindingBottomBar.sendBtn.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            mBindingBottomBar.sendBtn.visibility = View.INVISIBLE
        }
    }
}
