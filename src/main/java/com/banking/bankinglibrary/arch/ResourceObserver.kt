/*
 * Forwards each resource change straight to the view's render.
 */
package com.banking.bankinglibrary.arch

import androidx.lifecycle.Observer

class ResourceObserver<T>(protected val view: ResourceView<T>) : Observer<Resource<T>> {
    override fun onChanged(resource: Resource<T>) {
        view.render(resource)
    }
}
