/*
 * Sends the given tag and text to the debug log while the local LogShow flag is true.
 */
package selrolio.maharasthra.mworld.app.providers.gujarat.util;

import android.util.Log;

public class UtilMethod {
    public static void LogMethod(String Tag, String Data) {
        boolean LogShow = true;
        if (LogShow)
            Log.d(Tag, Data);
    }
}
