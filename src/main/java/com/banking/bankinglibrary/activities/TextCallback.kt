/*
 * Callback contract reporting text that was selected or cleared.
 */
package com.banking.bankinglibrary.activities

interface TextCallback {
    fun onSelected(selectedText:String)
    fun onCleared(clearedText:String)
}
