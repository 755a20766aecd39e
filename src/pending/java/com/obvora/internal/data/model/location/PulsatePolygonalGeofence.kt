package com.obvora.internal.data.model.location

import android.location.Location
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Arrays
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

data class PulsatePolygonalGeofence(
        val guid: String,
        val location: List<Double>,
        val name: String,
        val path: List<List<Double>>,
        val type: String
) : PulsateFence() {

    var disposable: CompositeDisposable? = null

    // Averages the path points as 3D unit vectors and converts the mean back to lat/lng
    fun getPolygonCenter(): Location {
        var x = 0.0
        var y = 0.0
        var z = 0.0
        path.forEach{
            val result = it
            // Each path point is stored as longitude at index 0 and latitude at index 1.
            val lat = (result[1] * Math.PI) / 180
            val lng = (result[0] * Math.PI) / 180
            x += cos(lat) * cos(lng)
            y += cos(lat) * sin(lng)
            z += sin(lat)
        }

        // An empty path gives zero here, so every coordinate becomes NaN.
        val total = path.size.toDouble()
        x /= total
        y /= total
        z /= total
        val centerLongitude = atan2(y, x)
        val centerSqrt = sqrt(x * x + y * y)
        // Example: points on the equator at longitude 0 and 90 average to x=y=0.5, giving latitude
        // 0 and longitude 45.
        val centerLatitude = atan2(z, centerSqrt)
        val result = Location("")
        result.latitude = ((centerLatitude * 180) / Math.PI)
        result.longitude = ((centerLongitude * 180) / Math.PI)
        return result
    }

    fun pathToString() = "Path: ${Arrays.toString(arrayOf(path))}"

    fun locationToString() = "Location: ${Arrays.toString(arrayOf(location))}"
}
