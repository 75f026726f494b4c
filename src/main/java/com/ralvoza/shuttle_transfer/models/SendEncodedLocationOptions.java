/*
 * Packs a list of location pings into compact text fields. Each series (fix time, date stamp,
 * speed, accuracy, and a combined latitude/longitude) becomes a run of differences from the
 * previous ping. Each difference is folded to a non-negative number and written as 5-bit groups
 * picked from C.ENCODING_CHARS. The constructor is the only entry point: it stores the start date
 * and battery, then compressLocations runs the encoders, each filling one String field.
 */
package com.ralvoza.shuttle_transfer.models;

import com.ralvoza.shuttle_transfer.C;
import com.ralvoza.shuttle_transfer.helpers.H;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SendEncodedLocationOptions {
    /**
     * Start date string as passed in; when it is null, the moment of compression becomes the base
     * instead and is recorded in X.
     */
    private String D;
    /**
     * Battery string, stored unchanged.
     */
    private String B;
    //requires encoding to shorten size of call
    private String F;
    /**
     * Deltas of each ping's parsed date stamp, written by encodeDate with isFixTime false.
     */
    private String T;
    /**
     * Speed deltas from encodeSpeed.
     */
    private String S;
    /**
     * Accuracy deltas from encodeAccuracy.
     */
    private String A;
    /**
     * One paired latitude/longitude value per ping, from encodeLocation.
     */
    private String L;

    /**
     * Set only when no start date is given, formatted with C.TIMESTAMP; otherwise it stays null.
     */
    private String X;

    public SendEncodedLocationOptions(ArrayList<LocationPing> points, String startDate, String theBattery) {
        this.D = startDate;
        this.B = theBattery;
        // The pings go into a fresh list, so the caller's list is not touched; the LocationPing
        // objects themselves are shared.
        ArrayList<LocationPing> pointsCopy = new ArrayList<>();
        pointsCopy.addAll(points);
        compressLocations(pointsCopy);
    }

    private void compressLocations(ArrayList<LocationPing> points) {
        //convert dates to longs, then delta compress, then base-64 encode
        long startDateMills = 0;
        // The first fix-time and date-stamp deltas are measured from this base, so rebuilding
        // absolute times needs D, or X when D is null.
        if (D != null) {
            startDateMills = H.StringDateToDate(D).getTime();
        } else {
            //no start date given: use the current time and remember when it was compressed
            Date current = new Date();
            startDateMills = current.getTime();
            this.X = (new SimpleDateFormat(C.TIMESTAMP, Locale.getDefault())).format(current);
        }

        // The encoders share nothing but the list, which none of them modifies, so their sequence
        // here does not change the output.
        encodeDate(points, startDateMills, true);
        encodeDate(points, startDateMills, false);
        encodeSpeed(points);
        encodeAccuracy(points);

        encodeLocation(points);
    }

    /**
     * The first ping is measured against startDateMills and each later one against the ping before
     * it.
     */
    private void encodeDate(ArrayList<LocationPing> points, long startDateMills, boolean isFixTime) {
        StringBuilder sb = new StringBuilder();
        long lastDate = startDateMills;
        long newNum = 0;
        for (LocationPing location : points) {
            long numToEncode = 0;
            if (isFixTime) {
                numToEncode = location.getLocationDateMillis();
            } else
                numToEncode = H.StringDateToDate(location.getDateStampStr()).getTime();
            newNum = numToEncode - lastDate;
            //ensure always encoded to positive number
            newNum *= 2;
            // A delta d becomes 2d when non-negative and 2|d|-1 when negative, so 3 gives 6 and -3
            // gives 5; the low bit carries the sign.
            if (newNum < 0) {
                newNum = (-newNum) - 1;
            }
            // A zero delta would skip the loop and write nothing, so one character is written to
            // keep one entry per ping.
            if (newNum == 0) {
                sb.append("A");
            }
            while (newNum > 0) {
                //pull out groups of 5 bits, lowest first; if more follow, set the continuation bit
                int current = (int) (newNum & 0x1F);
                // Subtracting the low bits and dividing by 32 is a 5-bit right shift. For example,
                // a 1000 ms delta folds to 2000, which yields indices 48 (16 plus the continuation
                // 32), then 62 (30 plus 32), then 1.
                newNum = (newNum - current) / 32;
                if (newNum > 0) {
                    current += 32;
                }
                // Indices run from 0 to 63, so C.ENCODING_CHARS must hold at least 64 characters
                // or substring throws.
                sb.append(C.ENCODING_CHARS.substring(current, current + 1));
            }
            // The raw time, not the folded delta, becomes the next base.
            lastDate = numToEncode;
        }
        if (isFixTime) {
            F = sb.toString();
        } else {
            T = sb.toString();
        }
    }

    /**
     * Coordinates are scaled by 1,000,000 and rounded to integers, then each is delta-folded from
     * a base of 0, so the first entry carries the absolute position.
     */
    private void encodeLocation(ArrayList<LocationPing> points) {
        StringBuilder sb = new StringBuilder();
        int lastLat = 0;
        int lastLng = 0;
        for (LocationPing point : points) {
            int newLat = (int) (Math.round(point.getLocationPoint().getLat() * 1000000));
            int newLng = (int) (Math.round(point.getLocationPoint().getLng() * 1000000));
            int latDiff = (newLat - lastLat) * 2;
            if (latDiff < 0) {
                latDiff = (-latDiff) - 1;
            }
            int lngDiff = (newLng - lastLng) * 2;
            if (lngDiff < 0) {
                lngDiff = (-lngDiff) - 1;
            }
            int total = lngDiff + latDiff;
            // Cantor pairing of the two folded deltas, computed in long because total*(total+1)
            // can pass the int range. For example, latDiff 2 and lngDiff 1 give total 3, and 2 +
            // 3*4/2 = 8.
            long encoded = latDiff + (long) total * (total + 1) / 2;
            if (encoded == 0) {
                sb.append("A");
            }
            while (encoded > 0) {
                //pull out groups of 5 bits, lowest first; if more follow, set the continuation bit
                int current = (int) (encoded & 0x1F);
                encoded = (encoded - current) / 32;
                if (encoded > 0) {
                    current += 32;
                }
                sb.append(C.ENCODING_CHARS.substring(current, current + 1));
            }
            lastLat = newLat;
            lastLng = newLng;
        }
        L = sb.toString();
    }

    /**
     * Speed is scaled by 36 and truncated toward zero by the int cast, then delta-folded from a
     * base of 0 with the same 5-bit scheme.
     */
    private void encodeSpeed(ArrayList<LocationPing> points) {
        StringBuilder sb = new StringBuilder();
        int last = 0;
        for (LocationPing point : points) {
            int newSpeed = (int) (point.getSpeed() * 36);
            int diff = (newSpeed - last) * 2;
            if (diff < 0) {
                diff = (-diff) - 1;
            }
            if (diff == 0) {
                sb.append("A");
            }
            while (diff > 0) {
                //pull out groups of 5 bits, lowest first; if more follow, set the continuation bit
                int current = diff & 0x1F;
                diff = (diff - current) / 32;
                if (diff > 0) {
                    current += 32;
                }
                sb.append(C.ENCODING_CHARS.substring(current, current + 1));
            }
            last = newSpeed;
        }
        S = sb.toString();
    }

    /**
     * Accuracy is truncated to an int, so a change that stays within the same whole number gives a
     * zero delta and a single character.
     */
    private void encodeAccuracy(ArrayList<LocationPing> points) {
        StringBuilder sb = new StringBuilder();
        int last = 0;
        for (LocationPing point : points) {
            int newAccuracy = (int) point.getAccuracy();
            int diff = (newAccuracy - last) * 2;
            if (diff < 0) {
                diff = (-diff) - 1;
            }
            if (diff == 0) {
                sb.append("A");
            }
            while (diff > 0) {
                //pull out groups of 5 bits, lowest first; if more follow, set the continuation bit
                int current = diff & 0x1F;
                diff = (diff - current) / 32;
                if (diff > 0) {
                    current += 32;
                }
                sb.append(C.ENCODING_CHARS.substring(current, current + 1));
            }
            last = newAccuracy;
        }
        A = sb.toString();
    }
}
