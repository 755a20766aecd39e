/*
 * Renders resources wrapped as events. In errors-only mode every Error is rendered by peeking,
 * even if already consumed; otherwise each event renders at most once.
 */
package com.banking.bankinglibrary.arch

import androidx.lifecycle.Observer

class EventObserver<T>(protected val view: ResourceView<T>, private val errorsOnly:Boolean) : Observer<SingleUseContent<Resource<T>>> {

    override fun onChanged(event: SingleUseContent<Resource<T>>) {
        if (errorsOnly && event.peekContent() is Resource.Error) {
            view.render(event.peekContent())
        }

        if (!errorsOnly) event.getContentIfNotHandled()?.let {
            view.render(it)
        }
    }

}
