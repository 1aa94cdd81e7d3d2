package com.dorrito.faceauthentication.utils

import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GpsUtilTest {

    private val square = listOf(LatLng(0.0, 0.0), LatLng(0.0, 1.0), LatLng(1.0, 1.0), LatLng(1.0, 0.0))

    @Test
    fun nearestPointOnTheClosedPolygon() {
        // Closest to the closing side, from the last corner back to the first.
        val nearest = GpsUtil.findNearestPoint(LatLng(0.5, -0.2), square)
        assertEquals(0.5, nearest.latitude, 1e-9)
        assertEquals(0.0, nearest.longitude, 1e-9)
        // Beyond a corner the projection stops at that corner.
        assertEquals(LatLng(1.0, 1.0), GpsUtil.findNearestPoint(LatLng(1.5, 1.5), square))
        val p = LatLng(3.0, 3.0)
        assertSame(p, GpsUtil.findNearestPoint(p, null))
    }

    @Test
    fun nearestListedPoint() {
        assertEquals(LatLng(1.0, 1.0), GpsUtil.shortestPoint(LatLng(1.2, 1.3), square))
        // Sharing only a latitude with a listed point still searches for the nearest one.
        assertEquals(LatLng(1.0, 1.0), GpsUtil.shortestPoint(LatLng(1.0, 3.0), square))
        assertNull(GpsUtil.shortestPoint(LatLng(1.2, 1.3), emptyList()))
    }

    @Test
    fun distanceInMetresAndFourPlaces() {
        assertEquals(111195.0, GpsUtil.getDistance(LatLng(20.0, 85.0), LatLng(21.0, 85.0)), 1.0)
        assertEquals(0.0, GpsUtil.getDistance(LatLng(20.0, 85.0), LatLng(20.0, 85.0)), 0.0)
        assertEquals(1.2346, GpsUtil.getExactValue(1.23456), 0.0)
        assertEquals(-20.2963, GpsUtil.getExactValue(-20.29634), 0.0)
    }
}
