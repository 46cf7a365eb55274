package selrolio.maharasthra.mworld.app;

import selrolio.maharasthra.mworld.app.drawer.SimpleMenu;

public class Config {

    /**
     * When false the app is expected to load its settings from CONFIG_URL instead of values in
     * this class.
     */
    public static boolean USE_HARDCODED_CONFIG = false;

    public static final boolean USE_WP_FRIENDLY = true;

    public static String CONFIG_URL = "http://api.example/api/landapp/android/index.php?name=mh";

    //Interstitial interval between one interstitial to other ads
    public static final int INTERSTITIAL_INTERVAL = 5;

    public static final boolean ADMOB_YOUTUBE = true;

    public static final boolean HIDE_DRAWER = false;

    public static final boolean PLAY_EXTERNAL = false;

    public static final boolean OPEN_EXPLICIT_EXTERNAL = true;

    public static final boolean OPEN_INLINE_EXTERNAL = false;

    // No menu is configured here; the callback is told nothing was loaded
    public static void configureMenu(SimpleMenu menu, ConfigParser.CallBack callBack){
        callBack.configLoaded(false);
    }
}
