/*
 * Host callbacks for dialog retry, dismissal and messages; onRetry is optional.
 */
package app.dialog2

interface DialogActionListener {
    fun onRetry(dialogId: Int) {}
    fun onDismissed(dialogId: Int)
    fun onMessage(message: String)
}
