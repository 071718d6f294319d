/*
 * Writes messages to the Android log under the tag Measurement, at one of four priorities, each
 * Level holding its own.
 */
package measurement;

import android.util.Log;

/**
 * Logs the service's messages under the Measurement tag, each message followed by its values.
 */
public final class Logger {
    public final Level error = new Level(Log.ERROR);
    public final Level warning = new Level(Log.WARN);
    public final Level info = new Level(Log.INFO);
    public final Level debug = new Level(Log.DEBUG);

    public static final class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void log(String message, Object... values) {
            StringBuilder builder = new StringBuilder(message);
            for(int i = 0; i < values.length; i++) {
                // Values follow the message after a colon and are separated by commas: log("x", 1,
                // 2) prints "x: 1, 2". With no values, the message stands alone.
                builder.append(i == 0 ? ": " : ", ").append(values[i]);
            }
            Log.println(this.priority, "Measurement", builder.toString());
        }

        /**
         * Same as log with one value; only the argument order differs.
         */
        public void logValue(Object value, String message) {
            this.log(message, value);
        }
    }
}
