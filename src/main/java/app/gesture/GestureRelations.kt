/*
 * Declares four yes/no queries, each taking a handler and another GestureHandler, that decide
 * cancellation, simultaneous recognition and failure requirements between the two.
 */
package app.gesture

import com.swmansion.gesturehandler.core.GestureHandler

interface GestureRelations {
    fun shouldBeCancelledBy(handler: GestureHandler<*>, other: GestureHandler<*>): Boolean
    fun shouldHandlerBeCancelledBy(handler: GestureHandler<*>, other: GestureHandler<*>): Boolean
    fun shouldRecognizeSimultaneously(handler: GestureHandler<*>, other: GestureHandler<*>): Boolean
    fun shouldRequireToFail(handler: GestureHandler<*>, other: GestureHandler<*>): Boolean
}
