/*
 * Shows a month-by-month repayment schedule for a loan whose figures arrive as Intent extras.
 * onCreate copies the summary values into header TextViews, then walks the months extra once,
 * charging each month's interest on the running balance and recording month, year, interest,
 * principal and remaining balance in LoanMonthly objects. A second pass inflates one row view per
 * object into the row container, showing "Completed" in place of a zero balance. The start date
 * extra has to be parsed before the schedule loop, because its month and year seed the calendar
 * that labels each row.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.providers.loancalculator.model.LoanMonthly;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MonthlyCalculate extends ActionBarActivity {
    private TextView tvLoanAmount,tvDurationOfLoan,tvIntrestRate,tvMonthlyPayment,tvTotalPayment,tvTotalInterestPaid,tvStartDate,tvPayOffDate;
    /**
     * Two-digit day and month and four-digit year cut from the start date extra in onCreate;
     * setPayoffDate reads day, so it relies on onCreate having run first.
     */
    private String day,month,year;
    private ListView lvMonthlyList;
    private LinearLayout llLoanContainer;
    Toolbar toolbar;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_calculate);
        RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.monthly_container);
        toolbar = (Toolbar) findViewById(R.id.toolbar_monthly_loan);

        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Gives at most three decimals and drops trailing zeros, so 1234.5 prints as "1234.5". A
        // balance within 0.0005 of zero prints as "0" or "-0", and the row loop turns that into
        // "Completed".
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
        llLoanContainer = (LinearLayout) findViewById(R.id.monthly_row_container);
        // A missing months extra falls back to 0, which shows 0 here and builds no rows below.
        tvDurationOfLoan.setText(getIntent().getIntExtra("months",0)+"");
        tvLoanAmount.setText(getIntent().getStringExtra("loanamount"));

        tvIntrestRate.setText(getIntent().getStringExtra("percentage"));
        // Each money extra is a String that must parse as a double; a missing or non-numeric value
        // throws here, before any row is built.
        tvMonthlyPayment.setText(""+String.format("%.3f",Double.parseDouble(getIntent().getStringExtra("monthly_payment"))));
        tvTotalPayment.setText(""+String.format("%.3f",Double.parseDouble(getIntent().getStringExtra("total_pay"))));
        tvTotalInterestPaid.setText(""+String.format("%.3f",Double.parseDouble(getIntent().getStringExtra("total_interest_paid"))));
        tvStartDate.setText(getIntent().getStringExtra("lstartdate"));
        tvPayOffDate.setText(getIntent().getStringExtra("pay_off"));
        int months= getIntent().getIntExtra("months",0);
        // The start date is read by fixed positions, so it must be at least 10 characters: day at
        // 0-1, month at 3-4 and year at 6-9, whatever the separators are. A shorter string throws
        // StringIndexOutOfBoundsException.
        day = getIntent().getStringExtra("lstartdate").substring(0, 2);
        month = getIntent().getStringExtra("lstartdate").substring(3, 5);
        year = getIntent().getStringExtra("lstartdate").substring(6, 10);

        Log.i("getdate",day+"-"+month+"-"+year);

        ArrayList<LoanMonthly> loanMonthlies = new ArrayList<>();


        LoanMonthly loanMonthly = new LoanMonthly();
        double monthly_payment =  Double.parseDouble(getIntent().getStringExtra("monthly_payment"));
        double loanamount = Double.parseDouble(getIntent().getStringExtra("loanamount"));
        // percentage is an annual rate in percent; the loop divides it by 12 and by 100 to get the
        // monthly rate.
        double rate = Double.parseDouble(getIntent().getStringExtra("percentage"));
        String[] monthsStr = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};

        Calendar calendar = Calendar.getInstance();
        // The rows show only month and year, so the day is the 1st, which every month has; the
        // start day would carry a day past the earlier month's length into the start month.
        calendar.set(Calendar.DAY_OF_MONTH,1);
        // One month before the start, so the first row lands on the start month
        calendar.set(Calendar.MONTH,Integer.parseInt(month)-2);
        calendar.set(Calendar.YEAR,Integer.parseInt(year));
        int initial = Integer.parseInt(month);
        for (int i = 0; i < months; i++) {
            loanMonthly = new LoanMonthly();
            // Interest for the month is charged on the balance still owed: a balance of 100000 at
            // a rate of 12 gives 100000*12/1200 = 1000.
            double intrest = (loanamount * rate) / (12 * 100);
            // The rest of the fixed payment repays principal. A payment of 1500 leaves 500, so the
            // next month starts from 99500 and owes 995 in interest.
            double principalAmount = monthly_payment - intrest;
            // Advancing before reading makes the first row show the start month, since the
            // calendar began one month early. For start month 01 the MONTH value is -1, which the
            // lenient Calendar reads as December of the year before, and this add brings it to
            // January of the start year.
            calendar.add(Calendar.MONTH,1);
            loanMonthly.setMonth(monthsStr[calendar.get(Calendar.MONTH)]);
            loanMonthly.setYear(calendar.get(Calendar.YEAR)+"");
            loanMonthly.setInterest(decimalFormat.format(intrest));
            loanMonthly.setPrincipleAmount(decimalFormat.format(principalAmount));
            // The balance shown is what remains after this month's principal, the same value
            // loanamount takes at the end of the iteration.
            loanMonthly.setBalance(decimalFormat.format(loanamount-principalAmount));
            loanMonthlies.add(loanMonthly);
            loanamount = loanamount - principalAmount;
        }

        for (int i = 0; i < loanMonthlies.size(); i++) {
            // Each row is inflated with no parent and then appended to the container, so rows
            // appear in schedule order and are numbered from 1.
            View view = LayoutInflater.from(this).inflate(R.layout.single_loan_payment,null);
            TextView tvSrNumber = (TextView)view.findViewById(R.id.tv_sr_number);
            TextView tvBalance = (TextView)view.findViewById(R.id.tv_monthly_balance);
            TextView tvInterest = (TextView)view.findViewById(R.id.tv_monthly_interest);
            TextView tvPrinciple = (TextView)view.findViewById(R.id.tv_monthly_principle_amount);
            TextView tvMonth = (TextView)view.findViewById(R.id.tv_monthly_month);
            TextView tvYear = (TextView)view.findViewById(R.id.tv_monthly_year);

            // The comparison is on formatted text, so only balances that round to zero at three
            // decimals count as paid off.
            if(!loanMonthlies.get(i).getBalance().equalsIgnoreCase("0") && !loanMonthlies.get(i).getBalance().equalsIgnoreCase("-0"))
                tvBalance.setText(loanMonthlies.get(i).getBalance());
             else
                tvBalance.setText("Completed");
            tvSrNumber.setText((i+1)+"");
            tvInterest.setText(loanMonthlies.get(i).getInterest());
            tvMonth.setText(loanMonthlies.get(i).getMonth());
            tvYear.setText(loanMonthlies.get(i).getYear());
            tvPrinciple.setText(loanMonthlies.get(i).getPrincipleAmount());
            llLoanContainer.addView(view);
        }
    }
    public String setPayoffDate(String startDate){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
        calendar.add(Calendar.MONTH,getIntent().getIntExtra("months",0));
        return calendar.get(Calendar.DAY_OF_MONTH) + "-" + calendar.get(Calendar.MONTH) + "-" + (calendar.get(Calendar.YEAR));
    }
}
