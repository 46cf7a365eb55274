/*
 * Robolectric tests of the unit converter screens. Each test picks a unit from the dialog list,
 * types a value on the calculator dialog by clicking buttons found by their labels, and then reads
 * the rows of the converted list. The same steps run against the converter inside MainActivity and
 * against two UnitConverterActivity classes that share a simple name but sit in different
 * packages. The calculator checks pin three rules: operators chain left to right, division by zero
 * is reported, and unfinished input is refused.
 */
package selrolio.maharasthra.mworld.app.providers.unitconverter;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import selrolio.maharasthra.mworld.app.MainActivity;
import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.StandIn;

import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentUnitConverterTest {
    private MainActivity host;

    @Before
    public void openConverter() {
        host = StandIn.openMain();
        StandIn.pick(host, "Unit Converter");
    }

    @Test
    public void twoAcresAreShownInEveryUnit() {
        convertTwoAcres(host);
    }

    @Test
    public void bothConverterScreensConvertAlike() {
        // setup() takes each activity through its full lifecycle, so its views exist before they
        // are clicked.
        convertTwoAcres(Robolectric.buildActivity(UnitConverterActivity.class).setup().get());
        convertTwoAcres(Robolectric.buildActivity(selrolio.maharasthra.mworld.app.activity.UnitConverterActivity.class).setup().get());
    }

    private static void convertTwoAcres(Activity screen) {
        screen.findViewById(R.id.et_unit_name).performClick();
        ListView units = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_unit_name_list_dialog);
        // Position 5 of the unit list is Acre, the same position Acre holds in the converted rows
        // below.
        shadowOf(units).performItemClick(5);
        assertEquals("Acre", text(screen.findViewById(R.id.et_unit_name)));
        // Picking a unit resets the value field to "1.0".
        assertEquals("1.0", text(screen.findViewById(R.id.et_unit_value)));

        Dialog calculator = openCalculator(screen);
        press(calculator, "2");
        calculator.findViewById(R.id.btnUnitValueOk).performClick();

        assertEquals("2", text(screen.findViewById(R.id.et_unit_value)));
        // Values are 2 acres in each unit, rounded to four decimals with trailing zeros dropped.
        // For example, 2 × 43560 sq ft is "87120", not "87120.0000", and 2 × 40 guntha is "80".
        String[][] expected = {{"Sq. Meter", "8093.7128"}, {"Sq. Feet", "87120"}, {"Sq. Yard", "9680"}, {"Are", "80.9371"},
                {"Guntha", "80"}, {"Acre", "2"}, {"Hectare", "0.8094"}};
        ListAdapter rows = ((ListView) screen.findViewById(R.id.lv_unitconverter)).getAdapter();
        assertEquals(expected.length, rows.getCount());
        for (int i = 0; i < expected.length; i++) {
            // Passing a null convertView makes the adapter build a fresh row for each position.
            android.view.View row = rows.getView(i, null, null);
            assertEquals(expected[i][0], text(row.findViewById(R.id.tv_unit_row_name)));
            assertEquals(expected[i][1], text(row.findViewById(R.id.tv_unit_row_value)));
        }
    }

    @Test
    public void theCalculatorChainsLeftToRightAndRejectsUnfinishedInput() {
        Dialog calculator = openCalculator(host);
        TextView display = calculator.findViewById(R.id.tvCalcDisplay);

        // With precedence the result would be 14. The expected 20 comes from (2+3)*4.
        press(calculator, "2", "+", "3", "*", "4", "=");
        assertEquals("20", text(display));

        // 5+2 would give 7, so the expected 10 means the later * replaced the pending +.
        press(calculator, "C", "5", "+", "*", "2", "=");
        assertEquals("10", text(display));

        press(calculator, "C", "8", "/", "0", "=");
        assertEquals("Error Calculating", ShadowToast.getTextOfLatestToast());
        // After the failed division the display falls back to "0" rather than keeping 8.
        assertEquals("0", text(display));

        press(calculator, "5", ".");
        calculator.findViewById(R.id.btnUnitValueOk).performClick();
        assertEquals("invalid Input", ShadowToast.getTextOfLatestToast());
        // The host's field keeps its earlier "1" because the unfinished "5." is refused.
        assertEquals("1", text(host.findViewById(R.id.et_unit_value)));
    }

    @Test
    public void everyScreenTakesOnlyFinishedNumbersAndConvertsTheUnroundedResult() {
        Locale locale = Locale.getDefault();
        // A German locale makes any locale-formatted number use a decimal comma. The finally block
        // restores the old default so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            for (Activity screen : Arrays.asList(host, Robolectric.buildActivity(UnitConverterActivity.class).setup().get(),
                    Robolectric.buildActivity(selrolio.maharasthra.mworld.app.activity.UnitConverterActivity.class).setup().get())) {
                screen.findViewById(R.id.et_unit_name).performClick();
                ListView units = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_unit_name_list_dialog);
                shadowOf(units).performItemClick(5);

                Dialog calculator = openCalculator(screen);
                press(calculator, "2", "+", "3");
                calculator.findViewById(R.id.btnUnitValueOk).performClick();
                // "2+3" is not finished until = is pressed, so OK keeps the field at "1.0".
                assertEquals("1.0", text(screen.findViewById(R.id.et_unit_value)));

                calculator = openCalculator(screen);
                TextView display = calculator.findViewById(R.id.tvCalcDisplay);
                press(calculator, ".", "+", "2", "=");
                assertEquals("2", text(display));
                // 12*2 gives 24. DEL drops its last digit to leave 2, and 2+1 is 3.
                press(calculator, "C", "1", "2", "*", "2", "=", "DEL", "+", "1", "=");
                assertEquals("3", text(display));

                press(calculator, "C", "1", "/", "3", "=");
                assertEquals("0.3", text(display));
                calculator.findViewById(R.id.btnUnitValueOk).performClick();
                assertEquals("0.3", text(screen.findViewById(R.id.et_unit_value)));
                android.view.View guntha = ((ListView) screen.findViewById(R.id.lv_unitconverter)).getAdapter().getView(4, null, null);
                // 1/3 acre is 13.3333 guntha, while the shown 0.3 would give 12. So the rows
                // convert the unrounded quotient and format it with the German comma.
                assertEquals("13,3333", text(guntha.findViewById(R.id.tv_unit_row_value)));
            }
        } finally {
            Locale.setDefault(locale);
        }
    }

    private static Dialog openCalculator(Activity screen) {
        screen.findViewById(R.id.et_unit_value).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A key is matched to every button whose label equals it, with no break. A key that matches no
     * label is skipped silently, and a label shared by two buttons would click both.
     */
    private static void press(Dialog calculator, String... keys) {
        int[] ids = {R.id.tvCalcBtn0, R.id.tvCalcBtn1, R.id.tvCalcBtn2, R.id.tvCalcBtn3, R.id.tvCalcBtn4, R.id.tvCalcBtn5,
                R.id.tvCalcBtn6, R.id.tvCalcBtn7, R.id.tvCalcBtn8, R.id.tvCalcBtn9, R.id.tvCalcBtnDot, R.id.tvCalcBtnPlus,
                R.id.tvCalcBtnMinus, R.id.tvCalcBtnRndMul, R.id.tvCalcBtnDev, R.id.tvCalcBtnEq, R.id.tvCalcBtnC, R.id.tvCalcBtnDel};
        for (String key : keys) {
            for (int id : ids) {
                TextView button = calculator.findViewById(id);
                if (text(button).equals(key)) {
                    button.performClick();
                }
            }
        }
    }

    /**
     * The cast assumes every view passed in is a TextView or a subclass such as EditText.
     */
    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }
}
