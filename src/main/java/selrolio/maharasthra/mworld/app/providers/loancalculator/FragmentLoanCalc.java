/*
 * Runs the loan input screen: amount, interest rate, duration, a toggle for years or months, and a
 * start date picked from a dialog. A picked date goes through setDT into the years, months and
 * days fields, and setDateTimeLbl writes it as day-month-year. Calculate first runs isValid, then
 * converts the duration to months. It then starts LoanCalcResult with the extras "loanamount" and
 * "percentage" as doubles, "months" as an int, and "lstartdate" as the label text. A native ad is
 * requested each time the view is created.
 */
package selrolio.maharasthra.mworld.app.providers.loancalculator;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.Calendar;
import java.util.HashMap;

import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.providers.unitconverter.util.Constants;
import selrolio.maharasthra.mworld.app.util.Log;

public class FragmentLoanCalc extends Fragment {

    private EditText etLoanAmount, etIntRate, etLoadDuration;
    private ToggleButton btnPeriod;
    private TextView tvStartDate;
    private Button btnCalculate;
    /**
     * Filled only by the date listener; months holds the 1-based month.
     */
    private int years, months, days;
    private FragmentActivity context;
    private SharedPreferences pref;
    private Toolbar toolbar;


    // date pick codes
    Calendar c = Calendar.getInstance();
    HashMap< Integer, Dialog > mDialogs = new HashMap<>();
    Typeface tf;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_loan_calculator, container, false);
        // The host activity is kept for building intents and reading preferences.
        context = getActivity();


        NativeExpressAdView mAdView = v.findViewById(R.id.adViewNew);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        LinearLayout linearLayout = v.findViewById(R.id.loan_container);
        pref = context.getSharedPreferences(Constants.APP_PREFERENCE_NAME, Context.MODE_PRIVATE);

        // Must run after inflation, since it looks up the views inside v.
        initControll(v);

        return v;
    }

    // function for initializing the views
    public void initControll(View v) {
        etLoanAmount = v.findViewById(R.id.et_loan_amount);
        etIntRate = v.findViewById(R.id.et_loan_interest_rate);
        etLoadDuration = v.findViewById(R.id.et_loan_duration);

        btnPeriod = v.findViewById(R.id.btnLoanPeriod);

        // Only the label texts change here; Calculate reads btnPeriod.isChecked() directly to
        // decide between years and months.
        btnPeriod.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                //set the text on and use other text constraint
                if (isChecked){
                    btnPeriod.setTextOn("YEARS");
                }// else other text case constraint
                else {
                    btnPeriod.setTextOff("MONTHS");
                }

            }
        });


        tvStartDate = v.findViewById(R.id.tv_loan_start_date);
        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens at the date in c, which was fixed when the fragment was
                // created. Picks go to setDT, not back into c.
                new DatePickerDialog(getActivity(),setDT,c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        btnCalculate = v.findViewById(R.id.btn_loan_calculate);
        btnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The parses below depend on isValid having parsed the same strings successfully;
                // otherwise nothing happens and no message is shown.
                if (isValid()) {
                    int tempMonth=0;
                    // calculate months on there period
                    if (!btnPeriod.isChecked()){
                        // isValid has checked that every figure parses.
                        tempMonth=Integer.parseInt(etLoadDuration.getText().toString());
                    }
                    else {
                        // Checked means years, so a duration of 5 becomes 60 months; unchecked
                        // passes 5 through as 5 months.
                        tempMonth=Integer.parseInt(etLoadDuration.getText().toString()) * 12;
                    }

                    Intent intent = new Intent(context, LoanCalcResult.class);
                    // The amount and rate are trimmed here exactly as isValid trims them, so input
                    // that validated also parses.
                    intent.putExtra("loanamount", Double.parseDouble(etLoanAmount.getText().toString().trim()));
                    intent.putExtra("percentage", Double.parseDouble(etIntRate.getText().toString().trim()));
                    intent.putExtra("months", tempMonth);
                    // The label is passed in the day-month-year form built by setDateTimeLbl.
                    intent.putExtra("lstartdate", tvStartDate.getText().toString());
                    Log.d("DATEEE", tvStartDate.getText().toString());
                    startActivity(intent);
                }
            }
        });
    }

    // setting the date lable to the text view to show the date
    public void setDateTimeLbl(){

        // Day and month are zero-padded to two digits: day 7 and month 3 become "07-03-" followed
        // by the year.
        String Day=String.valueOf(days);
        if (Day.length()==1)
            Day = "0" + Day;


        String Month=String.valueOf(months);
        if (Month.length()==1)
            Month = "0" + Month;

        tvStartDate.setText(Day+"-"+Month+"-"+years);
    }

    private DatePickerDialog.OnDateSetListener setDT=new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            years=year;
            // DatePicker months run from 0 to 11, so adding 1 makes January 1.
            months=(monthOfYear + 1);
            days=dayOfMonth;

            setDateTimeLbl();
        }
    };

    // validation for check the all the fields are not empty and hold numbers
    public boolean isValid(){
        // length counts characters, so text made only of spaces passes here but fails the trimmed
        // parse below. The start date label stays empty until a date is picked, so Calculate does
        // nothing before one is chosen.
        if (etLoanAmount.length()<1){
            return false;
        }else if (etLoadDuration.length()<1){
            return false;
        } else if (etIntRate.length()<1){
            return false;
        } else if (tvStartDate.length()<1){
            return false;
        }
        try {
            // The duration is parsed untrimmed, so " 5" is rejected even though spaces around the
            // amount and rate are accepted.
            Integer.parseInt(etLoadDuration.getText().toString());
            Double.parseDouble(etLoanAmount.getText().toString().trim());
            Double.parseDouble(etIntRate.getText().toString().trim());
        } catch (NumberFormatException e) {
            // a lone "." or a duration past the int range is no figure
            return false;
        }
        return true;
    }
}
