/*
 * EditText that passes every key event it receives before the input method to an optional
 * listener, then returns the default handling's result, so the listener cannot consume the event.
 */
package com.alvetec.rdcframework.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent

import androidx.appcompat.widget.AppCompatEditText

class RDCEditText : AppCompatEditText {

    private var keyImeListener: OnKeyImeListener? = null

    interface OnKeyImeListener {
        fun onKeyIme(keyCode: Int, event: KeyEvent?)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Fire key ime listener if set
        if (keyImeListener != null) {
            keyImeListener!!.onKeyIme(keyCode, event)
        }
        return super.onKeyPreIme(keyCode, event)
    }

    fun setKeyImeListener(listener: OnKeyImeListener?) {
        this.keyImeListener = listener
    }
}
