/*
 * Static logging holder with overloads for a throwable, a text message and a database cursor. It
 * shares one static FileWriter across all calls.
 */
package selrolio.maharasthra.mworld.app.maps;

import android.database.Cursor;

import java.io.FileWriter;
import java.util.Date;

abstract public class Logger {
    private static final String APP = "MapsMeasure";
    private static final Date date = new Date();
    /**
     * One writer is shared by every caller because the field is static, not per instance.
     */
    private static FileWriter fw;

    public static void log(final Throwable tr) {
    }

    public static void log(final String msg) {
    }

    public static void log(final Cursor c) {
    }

    /**
     * Closes the shared writer when it is set. This runs only when an instance of a subclass is
     * collected, since the class is abstract.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if ( fw != null )
                fw.close();
        } finally {
            super.finalize();
        }
    }
}
