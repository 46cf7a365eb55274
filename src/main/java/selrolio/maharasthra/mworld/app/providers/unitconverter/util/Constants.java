package selrolio.maharasthra.mworld.app.providers.unitconverter.util;

public class Constants {
    /**
     * Preferences file of the unit converter; it holds "base_multiplier".
     */
    public static String APP_PREFERENCE_NAME = "UnitConverterPref";
}
