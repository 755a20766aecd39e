/*
 * Single callback that takes a position and answers with a Boolean.
 */
package ui.callbacks

interface ExpandableToggleListener {
    fun accept(position: Int): Boolean
}
