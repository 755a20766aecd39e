/*
 * Orders camera sizes largest first by width, then height: 1280x720, then 640x720, then 640x480.
 */
package com.alvetec.rdcframework.views

import android.hardware.Camera

import java.util.Comparator

class SizeDescendingComparator : Comparator<Camera.Size> {
    override fun compare(object1: Camera.Size, object2: Camera.Size): Int {
        var diff = object2.width - object1.width
        if (diff == 0) {
            diff = object2.height - object1.height
        }
        return diff
    }
}
