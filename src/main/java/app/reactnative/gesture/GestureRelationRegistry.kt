/*
 * Answers gesture interaction queries from tag lists read out of each handler's config. configure
 * makes this object the handler's interaction controller and stores its waitFor and
 * simultaneousHandlers arrays under the handler's tag. The query methods look up the first
 * handler's tag and scan the stored array for the other handler's tag. removeHandler and clear
 * drop the stored entries.
 */
package app.reactnative.gesture

import android.util.SparseArray
import app.gesture.GestureRelations
import com.swmansion.gesturehandler.core.NativeViewGestureHandler
import com.facebook.react.bridge.ReadableMap
import com.swmansion.gesturehandler.core.GestureHandler

/**
 * Holds per-handler id lists read from the config, keyed by the handler's tag.
 */
class GestureRelationRegistry : GestureRelations {
    /**
     * Maps a handler tag to the tags it waits for; shouldBeCancelledBy reads it.
     */
    private val waitForRelations = SparseArray<IntArray?>()
    private val simultaneousRelations = SparseArray<IntArray?>()

    /**
     * For example, a handler with tag 5 configured with simultaneousHandlers [3, 7] returns true
     * against tag 7 and false against tag 4.
     */
    override fun shouldRecognizeSimultaneously(
        handler: GestureHandler<*>,
        otherHandler: GestureHandler<*>
    ): Boolean {
        // Simultaneous recognition is decided by the simultaneousHandlers list.
        val relatedHandlerIds = simultaneousRelations.get(handler.getTag())
        if (relatedHandlerIds == null) {
            return false
        }
        for (id in relatedHandlerIds) {
            if (id == otherHandler.getTag()) {
                return true
            }
        }
        return false
    }

    override fun shouldRequireToFail(handler: GestureHandler<*>, otherHandler: GestureHandler<*>): Boolean {
        // default false
        return false
    }

    override fun shouldBeCancelledBy(handler: GestureHandler<*>, otherHandler: GestureHandler<*>): Boolean {
        // Cancellation is decided by the waitFor list.
        val relatedHandlerIds = waitForRelations.get(handler.getTag())
        if (relatedHandlerIds == null) {
            return false
        }
        for (id in relatedHandlerIds) {
            if (id == otherHandler.getTag()) {
                return true
            }
        }
        return false
    }

    /**
     * Only a NativeViewGestureHandler can cancel, and only when its own shouldCancelOthers flag is
     * set.
     */
    override fun shouldHandlerBeCancelledBy(handler: GestureHandler<*>, otherHandler: GestureHandler<*>): Boolean {
        // default false
        return if (otherHandler is NativeViewGestureHandler) {
            otherHandler.getShouldCancelOthers()
        } else false
    }

    /**
     * A key missing from config leaves any earlier entry for this tag in place; a key that is
     * present replaces it.
     */
    fun configure(handler: GestureHandler<*>, config: ReadableMap) {
        handler.setInteractionController(this)
        if (config.hasKey("waitFor")) {
            val waitForHandlers = readHandlerIds(config, "waitFor")
            waitForRelations.put(handler.getTag(), waitForHandlers)
        }
        if (config.hasKey("simultaneousHandlers")) {
            val simultaneousHandlers = readHandlerIds(config, "simultaneousHandlers")
            simultaneousRelations.put(handler.getTag(), simultaneousHandlers)
        }
    }

    /**
     * The !! throws if the key maps to a null array.
     */
    private fun readHandlerIds(config: ReadableMap,  key: String): IntArray {
        val waitForHandlersArray = config.getArray(key)
        val waitForHandlers = IntArray(waitForHandlersArray!!.size())
        for (i in waitForHandlers.indices) {
            waitForHandlers[i] = waitForHandlersArray.getInt(i)
        }
        return waitForHandlers
    }

    fun removeHandler(id: Int) {
        waitForRelations.remove(id)
        simultaneousRelations.remove(id)
    }

    fun clear() {
        waitForRelations.clear()
        simultaneousRelations.clear()
    }

    companion object
}
