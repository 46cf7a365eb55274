/*
 * Shows a short toast with the given text, as a one-call helper over Toast.makeText.
 */
package selrolio.maharasthra.mworld.app.providers.selrolioNew.helper;

import android.content.Context;
import android.widget.Toast;

public class UtilMethods {
    public static void toastMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
