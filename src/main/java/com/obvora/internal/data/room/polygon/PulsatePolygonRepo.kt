/*
 * Holds a PulsatePolygonDao and defines no methods of its own.
 */
package com.obvora.internal.data.room.polygon

class PulsatePolygonRepo(private val mPulsatePolygonDao: PulsatePolygonDao) {
}
