/*
 * Declares a class whose only method takes nothing and does nothing.
 */
package misc

class Placeholder {
    fun doNothing(){}
}
