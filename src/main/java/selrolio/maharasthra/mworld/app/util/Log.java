package selrolio.maharasthra.mworld.app.util;

/**
 * Debug logging that, unlike android.util.Log, takes a null message.
 */
public class Log {
    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        android.util.Log.d(tag, String.valueOf(msg));
    }
}
