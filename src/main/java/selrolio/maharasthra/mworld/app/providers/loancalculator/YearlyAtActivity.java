/*
 * Shows a year-by-year repayment summary for a loan passed in as Intent extras. onCreate fills the
 * same header fields as the monthly view and parses the start date through getDate. It then steps
 * through every month with the same interest rule, adding each month's interest and principal into
 * running sums. Every twelfth month, and also the final month, it emits one LoanMonthly row
 * labelled with the calendar's month and year and carrying the balance left after that month. The
 * rows are then inflated into the yearly container in order.
 */
package selrolio.maharasthra.mworld.app.providers.loancalculator;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.providers.loancalculator.model.LoanMonthly;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class YearlyAtActivity extends ActionBarActivity {

    private TextView tvLoanAmount,tvDurationOfLoan,tvIntrestRate,tvMonthlyPayment,tvTotalPayment,tvTotalInterestPaid,tvStartDate,tvPayOffDate;
    private LinearLayout llLoanContainer;
    /**
     * Set by getDate as a side effect; onCreate needs them filled before it seeds the calendar.
     */
    private String day,month,year;
    private Toolbar toolbar;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yearly_at);
        RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.yearly_calculation_container);
        toolbar = (Toolbar) findViewById(R.id.toolbar_yearly_loan);

        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Gives at most three decimals with trailing zeros dropped, so a near-zero balance prints
        // as "0" or "-0" and the row loop shows "Completed" instead.
        DecimalFormat decimalFormat = new DecimalFormat("#.###");
        tvLoanAmount = (TextView) findViewById(R.id.tvMonthlyLoanAmount);
        tvDurationOfLoan = (TextView) findViewById(R.id.tvMonthlyMonths);
        tvIntrestRate = (TextView) findViewById(R.id.tvMonthlyRate);
        tvMonthlyPayment = (TextView) findViewById(R.id.tvMonthlyMonthlyPayment);
        tvTotalPayment = (TextView) findViewById(R.id.tvMonthlyTotalPayment);
        tvTotalInterestPaid = (TextView) findViewById(R.id.tvMonthlyInterestPaid);
        tvStartDate = (TextView) findViewById(R.id.tvMonthlyStartDate);
        tvPayOffDate = (TextView) findViewById(R.id.tvMonthlyPayoffDate);

        //llLaonContainer Reference
        llLoanContainer = (LinearLayout) findViewById(R.id.yearly_row_container);

        // A missing months extra falls back to 0, so the loop below emits no rows.
        tvDurationOfLoan.setText(getIntent().getIntExtra("months",0)+"");
        tvLoanAmount.setText(getIntent().getStringExtra("loanamount"));

        tvIntrestRate.setText(getIntent().getStringExtra("percentage"));
        // Each money extra must parse as a double; a missing or non-numeric value throws before
        // the schedule is built.
        tvMonthlyPayment.setText(""+String.format("%.3f",Double.parseDouble(getIntent().getStringExtra("monthly_payment"))));
        tvTotalPayment.setText(""+String.format("%.3f",Double.parseDouble(getIntent().getStringExtra("total_pay"))));
        tvTotalInterestPaid.setText(""+String.format("%.3f",Double.parseDouble(getIntent().getStringExtra("total_interest_paid"))));
        tvStartDate.setText(getIntent().getStringExtra("lstartdate"));
        tvPayOffDate.setText(getIntent().getStringExtra("pay_off"));
        int months= getIntent().getIntExtra("months",0);
        // Fills day, month and year from the start date
        getDate(getIntent().getStringExtra("lstartdate"));
        // getDate runs a second time only to build the log text; its return value is not used
        // anywhere else in the shown code.
        Log.i("lstart",getDate(getIntent().getStringExtra("lstartdate")));

        ArrayList<LoanMonthly> loanMonthlies = new ArrayList<>();


        LoanMonthly loanMonthly = new LoanMonthly();
        double monthly_payment =  Double.parseDouble(getIntent().getStringExtra("monthly_payment"));
        double loanamount = Double.parseDouble(getIntent().getStringExtra("loanamount"));
        double rate = Double.parseDouble(getIntent().getStringExtra("percentage"));
        // Counts the months since the last emitted row; reaching 12 emits a row and resets the
        // count to 0.
        int yearly = 0;
        // Interest and principal summed month by month. Neither sum is reset when a row is
        // emitted, so each row's figures run from the first month up to that row: after 24 months
        // the second row holds all 24 months of interest.
        double final_intrest = 0,final_balance = 0;
        String[] monthsStr = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};


        Calendar calendar = Calendar.getInstance();
        // Unlike the monthly view, the calendar starts on the start date itself rather than a
        // month before it. Only emitted rows move it forward.
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
        calendar.set(Calendar.MONTH,Integer.parseInt(month)-1);
        calendar.set(Calendar.YEAR,Integer.parseInt(year));
        for (int i = 0; i < months; i++) {
            yearly++;
            loanMonthly = new LoanMonthly();
            // Monthly interest on the balance still owed: 100000 at a rate of 12 gives
            // 100000*12/1200 = 1000 for the month.
            double intrest = (loanamount * rate) / (12 * 100);
            double principalAmount = monthly_payment - intrest;
            Log.i("year out",calendar.getTime()+"");
            final_intrest = final_intrest+intrest;
            // final_balance adds up the principal repaid so far, not the amount still owed.
            final_balance = final_balance+principalAmount;

            // One row per twelve months, plus one for the last month
            if(yearly==12 || months==i+1){
                // Only emitted rows move the calendar on, by the months they cover, so a 30-month
                // loan gives rows at start+1 and +2 years and at start+30 months.
                calendar.add(Calendar.MONTH,yearly);
                Log.i("year",calendar.getTime()+"");
                loanMonthly.setMonth(monthsStr[calendar.get(Calendar.MONTH)]+"");
                loanMonthly.setYear(calendar.get(Calendar.YEAR)+"");
                loanMonthly.setInterest(decimalFormat.format(final_intrest));
                loanMonthly.setPrincipleAmount(decimalFormat.format(final_balance));
                // The remaining balance after the row's last month, computed before loanamount is
                // reduced below.
                loanMonthly.setBalance(decimalFormat.format(loanamount-principalAmount));
                yearly = 0;
                loanMonthlies.add(loanMonthly);
            }
            loanamount = loanamount - principalAmount;
        }
        for (int i = 0; i < loanMonthlies.size(); i++) {
            // Each row is inflated with no parent and appended in order, numbered from 1.
            View view = LayoutInflater.from(this).inflate(R.layout.single_loan_payment, null);
            TextView tvSrNumber = (TextView) view.findViewById(R.id.tv_sr_number);
            TextView tvBalance = (TextView) view.findViewById(R.id.tv_monthly_balance);
            TextView tvInterest = (TextView) view.findViewById(R.id.tv_monthly_interest);
            TextView tvPrinciple = (TextView) view.findViewById(R.id.tv_monthly_principle_amount);
            TextView tvMonth = (TextView) view.findViewById(R.id.tv_monthly_month);

            TextView tvYear = (TextView) view.findViewById(R.id.tv_monthly_year);

            // Only balances whose three-decimal text is "0" or "-0" count as paid off.
            if (!loanMonthlies.get(i).getBalance().equalsIgnoreCase("0") && !loanMonthlies.get(i).getBalance().equalsIgnoreCase("-0"))
                tvBalance.setText(loanMonthlies.get(i).getBalance());
            else
                tvBalance.setText("Completed");
            tvInterest.setText(loanMonthlies.get(i).getInterest());
            tvMonth.setText(loanMonthlies.get(i).getMonth());
            tvYear.setText(loanMonthlies.get(i).getYear());
            tvSrNumber.setText((i+1)+"");
            tvPrinciple.setText(loanMonthlies.get(i).getPrincipleAmount());
            llLoanContainer.addView(view);
        }
    }
        /**
         * Cuts day, month and year into the fields from fixed positions 0-1, 3-4 and 6-9, so the
         * date must have at least 10 characters. The returned text has one added to the year and
         * serves only the log call in onCreate.
         */
        public String getDate(String date){
            day = date.substring(0, 2);
            month = date.substring(3, 5);
            year = date.substring(6, 10);
            return day + "-" + month + "-" + (Integer.parseInt(year)+1);
    }
    public String setPayoffDate(String startDate){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
        calendar.add(Calendar.MONTH,getIntent().getIntExtra("months",0));
        return calendar.get(Calendar.DAY_OF_MONTH) + "-" + calendar.get(Calendar.MONTH) + "-" + (calendar.get(Calendar.YEAR));
    }
}
