package app.links

/**
 * Receives the target of a link tapped in a text set up with [setUpLinks]: a web address or a
 * "tel:" number.
 */
interface ActionHandler {
    fun openLink(action: String)
}
