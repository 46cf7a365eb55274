/*
 * Static helper that fills a DisplayMetrics with the display's real size through
 * Display.getRealMetrics.
 */
package selrolio.maharasthra.mworld.app.providers.MapMeashure.wrapper;

import android.annotation.TargetApi;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * getRealMetrics exists only from API level 17, so callers must check the running level before
 * calling this method.
 */
@TargetApi(17)
public abstract class API17Wrapper {
    public static void getRealMetrics(final Display d, final DisplayMetrics dm) {
        d.getRealMetrics(dm);
    }
}
