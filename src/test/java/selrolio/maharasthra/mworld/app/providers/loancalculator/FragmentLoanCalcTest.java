/*
 * Tests the loan calculator fragment opened from MainActivity. Amount, rate and duration are
 * typed, a start date is picked from a DatePickerDialog, and Calculate starts LoanCalcResult with
 * the figures in its intent. The result screen in turn starts MonthlyCalculate and
 * YearlyAtActivity, which list the schedule. Invalid input must start nothing.
 */
package selrolio.maharasthra.mworld.app.providers.loancalculator;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import selrolio.maharasthra.mworld.app.MainActivity;
import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentLoanCalcTest {
    private MainActivity host;

    @Before
    public void openCalculator() {
        host = StandIn.openMain();
        StandIn.pick(host, "Loan Calculator");
    }

    @Test
    public void showsThePaymentAndAMonthlyScheduleThatEndsPaid() {
        fill("100000", "12", "12");
        // The month passed to updateDate is 0-based, so 0 is January.
        pickStartDate(2025, 0, 15);
        host.findViewById(R.id.btn_loan_calculate).performClick();

        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals(LoanCalcResult.class.getName(), sent.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(LoanCalcResult.class, sent).setup().get();
        // 100000 at 12 % a year is 1 % a month over 12 months. The payment is 100000 × 0.01 / (1 −
        // 1.01^−12) ≈ 8884.88, and 12 payments total ≈ 106618.55, of which 6618.55 is interest.
        assertEquals("8884.88", text(result, R.id.tv_result_monthly_payment));
        assertEquals("106618.55", text(result, R.id.tv_result_total_pay));
        assertEquals("6618.55", text(result, R.id.tv_result_total_interest));
        // Twelve months after 15 January 2025 gives the pay-off date 15-01-2026.
        assertEquals("15-01-2026", text(result, R.id.tv_result_pay_off));

        result.findViewById(R.id.btn_result_monthly).performClick();
        Activity monthly = Robolectric.buildActivity(MonthlyCalculate.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        LinearLayout rows = monthly.findViewById(R.id.monthly_row_container);
        // There is one row per month. The first row is January, the start month, so the twelfth
        // row (index 11) is December, and its balance reads Completed.
        assertEquals(12, rows.getChildCount());
        assertEquals("Completed", ((TextView) rows.getChildAt(11).findViewById(R.id.tv_monthly_balance)).getText().toString());
        assertEquals("Dec", ((TextView) rows.getChildAt(11).findViewById(R.id.tv_monthly_month)).getText().toString());

        result.findViewById(R.id.btn_result_yearly).performClick();
        Activity yearly = Robolectric.buildActivity(YearlyAtActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        LinearLayout years = yearly.findViewById(R.id.yearly_row_container);
        // Twelve months fit in a single year row.
        assertEquals(1, years.getChildCount());
        assertEquals("Completed", ((TextView) years.getChildAt(0).findViewById(R.id.tv_monthly_balance)).getText().toString());
    }

    @Test
    public void theYearsToggleCountsTheDurationInYears() {
        fill("50000", "9", "2");
        // The toggle switches the duration unit to years, so a duration of 2 is sent as 24 months.
        host.findViewById(R.id.btnLoanPeriod).performClick();
        pickStartDate(2025, 5, 1);
        host.findViewById(R.id.btn_loan_calculate).performClick();

        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals(24, sent.getIntExtra("months", 0));
        // Month 5 is June with 0-based months, which gives 01-06-2025.
        assertEquals("01-06-2025", sent.getStringExtra("lstartdate"));
    }

    @Test
    public void anEmptyOrUnreadableFieldKeepsTheResultClosed() {
        // The date is picked once; each pass of the loop only refills the three fields.
        pickStartDate(2025, 0, 15);
        // The cases are an empty rate, an amount of only ".", and a duration above
        // Integer.MAX_VALUE (2147483647).
        for (String[] fields : new String[][] {{"100000", "", "12"}, {".", "12", "12"}, {"100000", "12", "99999999999"}}) {
            fill(fields[0], fields[1], fields[2]);
            host.findViewById(R.id.btn_loan_calculate).performClick();

            assertNull(shadowOf(host).getNextStartedActivity());
        }
    }

    private void fill(String amount, String rate, String duration) {
        ((TextView) host.findViewById(R.id.et_loan_amount)).setText(amount);
        ((TextView) host.findViewById(R.id.et_loan_interest_rate)).setText(rate);
        ((TextView) host.findViewById(R.id.et_loan_duration)).setText(duration);
    }

    private void pickStartDate(int year, int month, int day) {
        host.findViewById(R.id.tv_loan_start_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // The positive button applies the date, and idling lets its listener set the start date
        // text.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
