/*
 * Geometry helpers for LatLng values. The polygon search walks every edge, picks the one
 * PolyUtil.distanceToLine rates closest, and projects the point onto it with the segment overload.
 * shortestPoint instead picks the closest vertex using the haversine distance of getDistance.
 * getExactValue rounds a number to four decimals. All methods are static and share no state.
 */
package com.dorrito.faceauthentication.utils;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class GpsUtil {

    // Nearest point on the closed polygon formed by the given points.
    public static LatLng findNearestPoint(LatLng p, List<LatLng> points) {
        // With a null point or list, or an empty list, the result is p itself.
        if (p != null && points != null) {
            LatLng ret = p;
            // -1 marks that no edge has been measured yet, so the first edge always wins; real
            // distances are never negative.
            double minDist = -1.0D;

            for(int i = 0; i < points.size(); ++i) {
                LatLng start = points.get(i);
                // j wraps to 0 on the last vertex so the closing edge back to the first point is
                // tested too; a one-point list gives a zero-length edge, handled by the
                // start.equals(end) branch.
                int j = i + 1;
                if (j >= points.size()) {
                    j = 0;
                }

                LatLng end = points.get(j);
                double dist = PolyUtil.distanceToLine(p, start, end);
                // Strict less-than keeps the earliest edge on ties.
                if (minDist == -1.0D || dist < minDist) {
                    ret = findNearestPoint(p, start, end);
                    minDist = dist;
                }
            }

            return ret;
        } else {
            return p;
        }
    }

    // Projects p onto the segment start-end, clamped to the segment's ends.
    static LatLng findNearestPoint(LatLng p, LatLng start, LatLng end) {
        // Equal ends would make the denominator below zero, so the single point is returned
        // instead.
        if (start.equals(end)) {
            return start;
        } else {
            double s0lat = Math.toRadians(p.latitude);
            double s0lng = Math.toRadians(p.longitude);
            double s1lat = Math.toRadians(start.latitude);
            double s1lng = Math.toRadians(start.longitude);
            double s2lat = Math.toRadians(end.latitude);
            double s2lng = Math.toRadians(end.longitude);
            double s2s1lat = s2lat - s1lat;
            double s2s1lng = s2lng - s1lng;
            // u is p's position along the segment with lat and lng treated as flat axes, and the
            // radian scaling cancels out. Example: start (0,0), end (0,10) and p (1,5) give u =
            // 50/100 = 0.5, so the result is (0,5).
            double u = ((s0lat - s1lat) * s2s1lat + (s0lng - s1lng) * s2s1lng) / (s2s1lat * s2s1lat + s2s1lng * s2s1lng);
            if (u <= 0.0D) {
                return start;
            } else {
                // Interpolating in degrees is valid because u has no units.
                return u >= 1.0D ? end : new LatLng(start.latitude + u * (end.latitude - start.latitude), start.longitude + u * (end.longitude - start.longitude));
            }
        }
    }

    /**
     * Only vertices are candidates, not points between them; an empty list returns null.
     */
    public static LatLng shortestPoint(LatLng latLng, List<LatLng> listPolylinePoints) {
        double distance;
        LatLng nearestPosition = null;
        double shortestDistance = -1.0D;
        for (int i = 0; i < listPolylinePoints.size(); i++) {
            // An exact coordinate match returns the input object itself rather than the list
            // element.
            if (latLng.latitude == listPolylinePoints.get(i).latitude
                    && latLng.longitude == listPolylinePoints.get(i).longitude) {
                return latLng;
            }
            distance = getDistance(latLng, listPolylinePoints.get(i));
            if (shortestDistance == -1.0D || distance < shortestDistance) {
                shortestDistance = distance;
                nearestPosition = listPolylinePoints.get(i);
            }
        }
        return nearestPosition;
    }

    // Haversine distance in metres.
    public static double getDistance(LatLng src, LatLng dest) {
        double lat1 = src.latitude;
        double lon1 = src.longitude;
        double lat2 = dest.latitude;
        double lon2 = dest.longitude;
        double earthRadius = 6371.0D;
        double dLat = deg2rad(lat2 - lat1);
        double dLon = deg2rad(lon2 - lon1);
        double a = (Math.sin(dLat / 2.0D) * Math.sin(dLat / 2.0D)) + ((Math.sin(dLon / 2.0D) * Math.sin(dLon / 2.0D)) * Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)));
        // The radius is in kilometres, so the result is scaled by 1000.
        return (Math.atan2(Math.sqrt(a), Math.sqrt(1.0D - a)) * 2.0D * earthRadius) * 1000.0D;
    }

    static double deg2rad(double degree) {
        return (Math.PI * degree) / 180.0D;
    }

    static double rad2deg(double rad) {
        return (180.0D * rad) / Math.PI;
    }
    public static double getExactValue(double d) {

        // Locale.US keeps the decimal separator a dot so parseDouble can read the text back; for
        // example, 12.345678 becomes 12.3457.
        String formattedVal = String.format(Locale.US, "%.4f", d);

        BigDecimal bd = new BigDecimal(d);

        double updateDoubleVal = bd.doubleValue();

        double updateDoubleVal1 = Double.parseDouble(formattedVal);

        BigDecimal bD = BigDecimal.valueOf(updateDoubleVal1);

        double updateDoubleVal2 = bD.doubleValue();

        DecimalFormat df = new DecimalFormat("0.0000");

        Log.d("jordan", "doubleValue= " + df.format(updateDoubleVal2));

        return updateDoubleVal2;

    }
}
