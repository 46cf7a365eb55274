/*
 * Starts MonthlyCalculate directly with the extras the result screen would send for a 3-month loan
 * of 1200 at 12 %. It checks the shown payment and each row's number, month, year, interest,
 * principal and balance.
 */
package selrolio.maharasthra.mworld.app.providers.loancalculator;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selrolio.maharasthra.mworld.app.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MonthlyCalculateTest {

    @Test
    public void buildsOneRowPerMonthUntilTheLoanIsPaid() {
        // 1200 at 12 % a year over 3 months: 1 % a month, so the payment is 1200 * 0.01 / (1 - 1.01^-3).
        double payment = 1200 * 0.01 / (1 - Math.pow(1.01, -3));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthlyCalculate.class)
                .putExtra("months", 3)
                .putExtra("loanamount", "1200")
                .putExtra("percentage", "12")
                .putExtra("monthly_payment", String.valueOf(payment))
                .putExtra("total_pay", String.valueOf(payment * 3))
                .putExtra("total_interest_paid", String.valueOf(payment * 3 - 1200))
                // The 31st, after a 30-day month: the first row is still the start month.
                .putExtra("lstartdate", "31-05-2025")
                .putExtra("pay_off", "31-08-2025");
        MonthlyCalculate activity = Robolectric.buildActivity(MonthlyCalculate.class, intent).setup().get();

        // The payment, 408.0266…, is shown to three decimals.
        assertEquals("408.027", text(activity.findViewById(R.id.tvMonthlyMonthlyPayment)));
        LinearLayout rows = activity.findViewById(R.id.monthly_row_container);
        assertEquals(3, rows.getChildCount());
        // Row 1's interest is 1 % of 1200, which is 12. The principal is 408.027 − 12 = 396.027,
        // leaving a balance of 803.973.
        assertRow(rows, 0, "1", "May", "2025", "12", "396.027", "803.973");
        // The interest is 1 % of 803.973 ≈ 8.04. The balance 403.987 matches the unrounded
        // 803.9734 − 399.9869 = 403.9865, not the difference of the shown figures.
        assertRow(rows, 1, "2", "Jun", "2025", "8.04", "399.987", "403.987");
        // The last payment covers the remaining principal, so the balance reads Completed.
        assertRow(rows, 2, "3", "Jul", "2025", "4.04", "403.987", "Completed");
    }

    private static void assertRow(LinearLayout rows, int index, String... expected) {
        // The ids are in the same order as the expected strings passed to assertRow.
        int[] ids = {R.id.tv_sr_number, R.id.tv_monthly_month, R.id.tv_monthly_year, R.id.tv_monthly_interest,
                R.id.tv_monthly_principle_amount, R.id.tv_monthly_balance};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(rows.getChildAt(index).findViewById(ids[i])));
        }
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }
}
