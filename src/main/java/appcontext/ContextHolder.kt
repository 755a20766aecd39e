package appcontext

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import java.util.concurrent.CopyOnWriteArraySet

class ContextHolder {
  /** A field that holds current app's context */
  @Volatile
  private var context: Context? = null

  /** A set of listeners that must receive an event if the context changed */
  private val listeners = CopyOnWriteArraySet<OnContextAvailableListener>()

  /**
   * A listener added after attachContext is told at once with the current context, then kept for
   * later changes; the context is read once so a concurrent clear cannot yield null mid-call.
   */
  fun addListener(listener: OnContextAvailableListener) {
    val currentContext = context

    if (currentContext != null) {
      listener.onContextAvailable(currentContext)
    }

    listeners.add(listener)
  }

  fun removeListener(listener: OnContextAvailableListener) {
    listeners.remove(listener)
  }

  fun attachContext(newContext: Context) {
    context = newContext

    listeners.forEach {
      it.onContextAvailable(newContext)
    }
  }

  /**
   * Clearing does not notify listeners; they only hear about new contexts.
   */
  fun clearContext() {
    context = null
  }

  fun getContext(): Context? = context
}
