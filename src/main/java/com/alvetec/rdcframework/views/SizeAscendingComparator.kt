/*
 * Orders camera sizes smallest first by width, then height: 640x480, then 640x720, then 1280x720.
 */
package com.alvetec.rdcframework.views

import android.hardware.Camera

import java.util.Comparator

class SizeAscendingComparator : Comparator<Camera.Size> {
    override fun compare(object1: Camera.Size, object2: Camera.Size): Int {
        var diff = object1.width - object2.width
        if (diff == 0) {
            diff = object1.height - object2.height
        }
        return diff
    }
}
