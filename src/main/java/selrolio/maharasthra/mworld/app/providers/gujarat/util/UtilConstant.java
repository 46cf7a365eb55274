/*
 * Holds string constants: a preferences file name, and four keys whose values spell out their own
 * constant names.
 */
package selrolio.maharasthra.mworld.app.providers.gujarat.util;

public class UtilConstant {
    public static final String Pref_Name = "GujaratDetail";
    public static final String __EVENTVALIDATION = "__EVENTVALIDATION";
    public static final String _VALUE = "_VALUE";
    public static final String __VIEWSTATE = "__VIEWSTATE";
    public static final String __VIEWSTATEGENERATOR = "__VIEWSTATEGENERATOR";

}
