// Part of the stub backend: reads the locations the app sends. The encoded form is the inverse of
// SendEncodedLocationOptions: each string is a run of numbers, each number written lowest 5 bits
// first over the 64 encoding characters with 32 as the continuation bit, the sign folded into the
// low bit; times are deltas from the start date (D, or X when D is missing) and from the previous
// point, speeds (m/s x 36) and accuracies deltas from 0, and each point's latitude and longitude
// deltas (in millionths) are paired into one number.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class LocationDecoder {
    static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-";

    public static class Ping {
        public final long fixTime;
        public final long queuedTime;
        public final double speed;
        public final double accuracy;
        public final double lat;
        public final double lng;

        Ping(long fixTime, long queuedTime, double speed, double accuracy, double lat, double lng) {
            this.fixTime = fixTime;
            this.queuedTime = queuedTime;
            this.speed = speed;
            this.accuracy = accuracy;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** The pings of a SendEncodedLocationOptions body. */
    public static List<Ping> decode(JsonObject body) {
        String start = body.has("D") && !body.get("D").isJsonNull() ? body.get("D").getAsString() : body.get("X").getAsString();
        long startMillis = StubBackend.parse(start, StubBackend.STAMP).getTime();
        long[] fixTimes = running(numbers(body, "F"), startMillis);
        long[] queuedTimes = running(numbers(body, "T"), startMillis);
        long[] speeds = running(numbers(body, "S"), 0);
        long[] accuracies = running(numbers(body, "A"), 0);
        long[] pairs = numbers(body, "L");
        List<Ping> pings = new ArrayList<>();
        long lat = 0, lng = 0;
        for (int i = 0; i < pairs.length; i++) {
            // pairs[i] = latDiff + total * (total + 1) / 2, with total = latDiff + lngDiff
            long total = (long) ((Math.sqrt(8.0 * pairs[i] + 1) - 1) / 2);
            while (total * (total + 1) / 2 > pairs[i]) {
                total--;
            }
            while ((total + 1) * (total + 2) / 2 <= pairs[i]) {
                total++;
            }
            long latDiff = pairs[i] - total * (total + 1) / 2;
            lat += unfold(latDiff);
            lng += unfold(total - latDiff);
            pings.add(new Ping(fixTimes[i], queuedTimes[i], speeds[i] / 36.0, accuracies[i], lat / 1e6, lng / 1e6));
        }
        return pings;
    }

    /** The pings of a SendLocationOptions body (P: L with Lat and Lng, A, D, S, T). */
    public static List<Ping> plain(JsonObject body) {
        List<Ping> pings = new ArrayList<>();
        for (JsonElement element : body.getAsJsonArray("P")) {
            JsonObject ping = element.getAsJsonObject();
            JsonObject point = ping.getAsJsonObject("L");
            pings.add(new Ping(ping.get("T").getAsLong(), StubBackend.parse(ping.get("D").getAsString(), StubBackend.STAMP).getTime(),
                    ping.get("S").getAsDouble(), ping.get("A").getAsDouble(), point.get("Lat").getAsDouble(), point.get("Lng").getAsDouble()));
        }
        return pings;
    }

    /** Each folded number unfolded and added to the one before it, the first to start. */
    private static long[] running(long[] folded, long start) {
        long[] values = new long[folded.length];
        long last = start;
        for (int i = 0; i < folded.length; i++) {
            last += unfold(folded[i]);
            values[i] = last;
        }
        return values;
    }

    static long unfold(long folded) {
        return folded % 2 == 0 ? folded / 2 : -(folded + 1) / 2;
    }

    static long[] numbers(JsonObject body, String field) {
        String text = body.get(field).getAsString();
        List<Long> numbers = new ArrayList<>();
        long value = 0, scale = 1;
        for (char c : text.toCharArray()) {
            int current = CHARS.indexOf(c);
            value += (current & 0x1F) * scale;
            scale *= 32;
            if (current < 32) {
                numbers.add(value);
                value = 0;
                scale = 1;
            }
        }
        return numbers.stream().mapToLong(Long::longValue).toArray();
    }
}
