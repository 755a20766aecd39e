package com.banking.bankinglibrary.arch

/**
 * Renders data, represented by a [Resource], depending on what type of resource it is.
 */
fun <T> ResourceView<T>.render(resource: Resource<T>) {
    renderResource(this, resource)
}

fun <T> renderResource(view: ResourceView<T>, resource: Resource<T>) {
    when (resource) {
        is Resource.Success -> {
             // Every non-loading state hides the loading indicator before showing its result.
             view.showLoading(false)
            view.showData(resource.data)
        }
        is Resource.Error -> {
            view.showLoading(false)
            view.showError(resource.error)
        }
        is Resource.LoadingResource -> {
            view.showLoading(true)
        }
        is Resource.NotFound -> {
            view.showLoading(false)
            // use the not found handling only if the view overrides showNotFoundError; a class
            // that does not gets a bridge to the interface default
            val method = view::class.java.methods.find {
                it.name == "showNotFoundError" && !it.isBridge && it.declaringClass != ResourceView::class.java
            }
            if (method != null) {
                view.showNotFoundError(resource.error)
            } else {
                view.showError(resource.error)
            }
        }
    }
}
