/*
 * Implemented by fragments that take back presses, answering true or false from handleBackPress.
 */
package selrolio.maharasthra.mworld.app.inherit;

public interface BackPressFragment {
    boolean handleBackPress();
}
