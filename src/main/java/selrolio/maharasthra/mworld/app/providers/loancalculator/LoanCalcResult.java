/*
 * onCreate reads the loan from its extras and derives the monthly payment, totals and pay-off
 * date. It shows them rounded to two places and builds one template intent that both schedule
 * buttons copy. MonthlyCalculate and YearlyAtActivity therefore get the same unrounded figures.
 */
package selrolio.maharasthra.mworld.app.providers.loancalculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import selrolio.maharasthra.mworld.app.R;

/**
 * Works out the equal monthly instalment of the loan that FragmentLoanCalc sends, with the totals
 * and the pay-off date, and opens the monthly and yearly schedules.
 */
public class LoanCalcResult extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_calc_result);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_loan_result);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Missing extras read as 0; months must be above 0, since 0 months divides by zero and
        // yields Infinity or NaN.
        double loanAmount = getIntent().getDoubleExtra("loanamount", 0);
        double percentage = getIntent().getDoubleExtra("percentage", 0);
        int months = getIntent().getIntExtra("months", 0);
        String startDate = getIntent().getStringExtra("lstartdate");

        // The schedules charge balance * percentage / 1200 a month, so the same rate here makes
        // them end at a zero balance.
        double rate = percentage / 1200;
        // At a zero rate the annuity formula would be 0/0, so the loan is split evenly: 12000 over
        // 12 months gives 1000. Otherwise 100000 at 12% a year gives rate 0.01 and 100000 * 0.01 /
        // (1 - 1.01^-12), about 8884.88 a month.
        double monthlyPayment = rate == 0 ? loanAmount / months
                : loanAmount * rate / (1 - Math.pow(1 + rate, -months));
        // Continuing the example, about 106618.55 is paid in all, of which 6618.55 is interest.
        double totalPay = monthlyPayment * months;
        double totalInterest = totalPay - loanAmount;
        String payOff = payOffDate(startDate, months);

        ((TextView) findViewById(R.id.tv_result_monthly_payment)).setText(String.format(Locale.US, "%.2f", monthlyPayment));
        ((TextView) findViewById(R.id.tv_result_total_pay)).setText(String.format(Locale.US, "%.2f", totalPay));
        ((TextView) findViewById(R.id.tv_result_total_interest)).setText(String.format(Locale.US, "%.2f", totalInterest));
        ((TextView) findViewById(R.id.tv_result_pay_off)).setText(payOff);

        // Figures travel as strings from String.valueOf, not as the rounded display text, so the
        // schedule screens read them with getStringExtra; months stays an int.
        final Intent schedule = new Intent()
                .putExtra("months", months)
                .putExtra("loanamount", String.valueOf(loanAmount))
                .putExtra("percentage", String.valueOf(percentage))
                .putExtra("monthly_payment", String.valueOf(monthlyPayment))
                .putExtra("total_pay", String.valueOf(totalPay))
                .putExtra("total_interest_paid", String.valueOf(totalInterest))
                .putExtra("lstartdate", startDate)
                .putExtra("pay_off", payOff);
        findViewById(R.id.btn_result_monthly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying the template keeps it free of a target class, so each button sets its
                // own.
                startActivity(new Intent(schedule).setClass(LoanCalcResult.this, MonthlyCalculate.class));
            }
        });
        findViewById(R.id.btn_result_yearly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(schedule).setClass(LoanCalcResult.this, YearlyAtActivity.class));
            }
        });
    }

    /**
     * The start date (dd-MM-yyyy) moved on by the loan's months, in the same format.
     */
    private static String payOffDate(String startDate, int months) {
        // Parsing is lenient by default, so an out-of-range day such as 32 rolls into the next
        // month instead of failing.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(startDate));
        } catch (ParseException e) {
            // An unparsable start date is shown unchanged as the pay-off date.
            return startDate;
        }
        // Calendar clamps the day: a start on the 31st moved one month into a 30-day month ends on
        // the 30th.
        calendar.add(Calendar.MONTH, months);
        return format.format(calendar.getTime());
    }
}
