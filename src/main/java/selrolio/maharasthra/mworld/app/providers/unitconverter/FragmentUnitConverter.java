/*
 * Shows a list of units with converted amounts, and lets the user pick the source unit and type
 * the amount through a small four-function calculator dialog. Units come from UnitsDB. The picked
 * unit's multiplier is kept in SharedPreferences under "base_multiplier", and each change of unit
 * or amount builds a new MainUnitConverterAdapter from a multiplier and the amount. Every
 * calculator key goes to onClick, which edits the operand text MainValue and the display, while
 * getAns folds operands into val1 and val2 and applies the pending sign. The fields signBit and
 * FirstBit carry the calculator state between key presses, and opening the amount dialog clears
 * them.
 */
package selrolio.maharasthra.mworld.app.providers.unitconverter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import selrolio.maharasthra.mworld.app.R;
import selrolio.maharasthra.mworld.app.providers.unitconverter.adapter.MainUnitConverterAdapter;
import selrolio.maharasthra.mworld.app.providers.unitconverter.adapter.UnitNamesAdapter;
import selrolio.maharasthra.mworld.app.providers.unitconverter.database.UnitsDB;
import selrolio.maharasthra.mworld.app.providers.unitconverter.model.UnitConverter;
import selrolio.maharasthra.mworld.app.providers.unitconverter.util.Constants;

/**
 * Acts as its own click listener for the calculator keys, so the key views are wired to this
 * instance each time the amount dialog opens.
 */
public class FragmentUnitConverter extends Fragment implements View.OnClickListener {
    TextView btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnPlus, btnMinus, btnMul, btnDivide, btnLeft, btnRight, btnEql, btnDel, btnC, btnDot;
    TextView etValue, tvUnitValueDisplay;
    /**
     * sign is the pending operator exactly as its key shows it; MainValue is the text of the
     * operand being typed, with "0" meaning nothing typed yet.
     */
    String sign, MainValue;
    /**
     * val1 is the left operand and running result, val2 the right operand, and ans the last
     * computed result before rounding.
     */
    double ans, val1, val2, baseM;
    long spareCounterA = 0, spareCounterB = 0;
    /**
     * signBit is 0 until an operator is pressed and 1 after it. FirstBit is 0 while typing the
     * first operand, 2 right after an operator, 1 while typing the operand after it, and 3 right
     * after equals.
     */
    int signBit, FirstBit;
    private Activity context;
    ListView lvUnitConverter;
    SharedPreferences pref;
    Toolbar toolbar;
    TextView etUnitName, tvsel, tvval;
    ArrayList<UnitConverter> list;
    MainUnitConverterAdapter mainAdapter;
    /**
     * Multiplier of the unit last picked in showUnits.
     */
    double mulPlier;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_unit_converter, container, false);
        context = getActivity();

        LinearLayout layout = (LinearLayout) v.findViewById(R.id.unitconverter_layout);


        pref = context.getSharedPreferences(Constants.APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Storing "1" on each view creation gives resetAdapter a value it can parse even before
        // any unit has been picked.
        pref.edit().putString("base_multiplier", "1").commit();
        tvsel = (TextView) v.findViewById(R.id.tvUnitSelKey);
        tvval = (TextView) v.findViewById(R.id.tvUnitValueKey);

        lvUnitConverter = (ListView) v.findViewById(R.id.lv_unitconverter);
        ColorDrawable divider = new ColorDrawable(this.getResources().getColor(R.color.divider));
        lvUnitConverter.setDivider(divider);
        lvUnitConverter.setDividerHeight(1);

        etValue = (TextView) v.findViewById(R.id.et_unit_value);
        etValue.setText("1");
        etValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // etUnitName is preset to "Sq. Meter" below, so this toast appears only if that
                // text has been emptied.
                if (etUnitName.length() < 1) {
                    Toast.makeText(context, "Select Unit", Toast.LENGTH_SHORT).show();

                } else {

                    final Dialog valueDialog = new Dialog(context);
                    valueDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    // Each opening starts the calculator from a clean state with a "0" display, so
                    // a result or pending sign from an earlier dialog does not carry into the new
                    // entry.
                    ans = val1 = val2 = signBit = FirstBit = 0;

                    sign = "";
                    MainValue = "0";
                    View valueView = LayoutInflater.from(context).inflate(R.layout.unit_converter_value_edit, null);
                    valueDialog.setContentView(valueView);

                    tvUnitValueDisplay = (TextView) valueView.findViewById(R.id.tvCalcDisplay);
                    tvUnitValueDisplay.setText("0");

                    Button btnCencel = (Button) valueView.findViewById(R.id.btnUnitValueCencel);
                    Button btOk = (Button) valueView.findViewById(R.id.btnUnitValueOk);
                    btnCencel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            valueDialog.dismiss();
                        }
                    });

                    btOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (tvUnitValueDisplay.length() > 0) {
                                // The local ans shadows the numeric field of the same name and
                                // holds the display text.
                                String ans = tvUnitValueDisplay.getText().toString();
                                // Only a plain number passes: any operator (a minus sign
                                // included), a trailing "." or a leading "." is refused. So "5+3"
                                // must be finished with equals first, and a negative result such
                                // as 3-5 = "-2" is refused.
                                if (ans.contains("*") || ans.contains("/") || ans.contains("+") || ans.contains("-") || ans.endsWith(".") || ans.endsWith("+") || ans.startsWith(".")) {
                                    Toast.makeText(context, "invalid Input", Toast.LENGTH_LONG).show();
                                } else {
                                    // The field shows the rounded text, but after equals the
                                    // adapter gets val1 instead: 7/3 shows "2.3" while the rows
                                    // are built from 2.333…. In any other state the shown text is
                                    // parsed.
                                    etValue.setText(ans);
                                    // Convert to Base; right after equals the unrounded result
                                    resetAdapter(FirstBit == 3 ? val1 : Double.parseDouble(etValue.getText().toString()));
                                    valueDialog.dismiss();
                                }
                            } else {
                                Toast.makeText(context, "invalid Input", Toast.LENGTH_LONG).show();
                            }

                        }
                    });
                    // Digits and operators alike are handed to this fragment's onClick. The view
                    // fields are reassigned on each opening, so they point into the current
                    // dialog.
                    btn0 = (TextView) valueView.findViewById(R.id.tvCalcBtn0);
                    btn0.setOnClickListener(FragmentUnitConverter.this);
                    btn1 = (TextView) valueView.findViewById(R.id.tvCalcBtn1);
                    btn1.setOnClickListener(FragmentUnitConverter.this);
                    btn2 = (TextView) valueView.findViewById(R.id.tvCalcBtn2);
                    btn2.setOnClickListener(FragmentUnitConverter.this);
                    btn3 = (TextView) valueView.findViewById(R.id.tvCalcBtn3);
                    btn3.setOnClickListener(FragmentUnitConverter.this);
                    btn4 = (TextView) valueView.findViewById(R.id.tvCalcBtn4);
                    btn4.setOnClickListener(FragmentUnitConverter.this);
                    btn5 = (TextView) valueView.findViewById(R.id.tvCalcBtn5);
                    btn5.setOnClickListener(FragmentUnitConverter.this);
                    btn6 = (TextView) valueView.findViewById(R.id.tvCalcBtn6);
                    btn6.setOnClickListener(FragmentUnitConverter.this);
                    btn7 = (TextView) valueView.findViewById(R.id.tvCalcBtn7);
                    btn7.setOnClickListener(FragmentUnitConverter.this);
                    btn8 = (TextView) valueView.findViewById(R.id.tvCalcBtn8);
                    btn8.setOnClickListener(FragmentUnitConverter.this);
                    btn9 = (TextView) valueView.findViewById(R.id.tvCalcBtn9);
                    btn9.setOnClickListener(FragmentUnitConverter.this);
                    btnPlus = (TextView) valueView.findViewById(R.id.tvCalcBtnPlus);
                    btnPlus.setOnClickListener(FragmentUnitConverter.this);
                    btnMinus = (TextView) valueView.findViewById(R.id.tvCalcBtnMinus);
                    btnMinus.setOnClickListener(FragmentUnitConverter.this);
                    btnMul = (TextView) valueView.findViewById(R.id.tvCalcBtnRndMul);
                    btnMul.setOnClickListener(FragmentUnitConverter.this);
                    btnDivide = (TextView) valueView.findViewById(R.id.tvCalcBtnDev);
                    btnDivide.setOnClickListener(FragmentUnitConverter.this);
                    btnEql = (TextView) valueView.findViewById(R.id.tvCalcBtnEq);
                    btnEql.setOnClickListener(FragmentUnitConverter.this);
                    btnC = (TextView) valueView.findViewById(R.id.tvCalcBtnC);
                    btnC.setOnClickListener(FragmentUnitConverter.this);
                    btnDot = (TextView) valueView.findViewById(R.id.tvCalcBtnDot);
                    btnDot.setOnClickListener(FragmentUnitConverter.this);
                    btnDel = (TextView) valueView.findViewById(R.id.tvCalcBtnDel);
                    btnDel.setOnClickListener(FragmentUnitConverter.this);
                    valueDialog.show();
                }
            }
        });
        etUnitName = (TextView) v.findViewById(R.id.et_unit_name);
        etUnitName.setText("Sq. Meter");
        etUnitName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUnits();
            }
        });

        // for unit converter
        list = new ArrayList<UnitConverter>();
        // The "NA" placeholder keeps list non-empty when UnitsDB returns null, so list.get(0)
        // below has an element.
        UnitConverter unitConverter = new UnitConverter();
        unitConverter.setUnitName("NA");
        list.add(unitConverter);

        UnitsDB unitsDB = new UnitsDB(context);

        if (unitsDB.getUnits() != null) {
            list = unitsDB.getUnits();
        }

        // The first view is built from the first unit's multiplier and an amount of 1, matching
        // the "1" put in etValue.
        mainAdapter = new MainUnitConverterAdapter(context, list, list.get(0).getUnitMultiplier(), 1);
        lvUnitConverter.setAdapter(mainAdapter);

        return v;
    }

    /**
     * Opens a dialog listing units from a fresh UnitsDB query. Picking one stores its multiplier
     * as the base, resets the amount and rebuilds the main list; list itself stays as loaded in
     * onCreateView.
     */
    public void showUnits() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.unit_name_list_dialog, null);
        dialog.setView(view);
        TextView tvDialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        tvDialogTitle.setText("Select Unit");

        UnitsDB unitsDB = new UnitsDB(context);

        final ListView lvDialogList = (ListView) view.findViewById(R.id.lv_unit_name_list_dialog);
        UnitNamesAdapter adapter = new UnitNamesAdapter(context, unitsDB.getUnits());
        lvDialogList.setAdapter(adapter);

        final AlertDialog alertDialog = dialog.create();
        alertDialog.show();

        lvDialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UnitConverter converter = (UnitConverter) parent.getItemAtPosition(position);

                pref.edit().putString("base_multiplier", "1").commit();
                // The second write replaces the first. The stored text is what resetAdapter reads
                // back with Double.parseDouble.
                pref.edit().putString("base_multiplier", "" + converter.getUnitMultiplier()).commit();

                etUnitName.setText(converter.getUnitName());
                mulPlier = converter.getUnitMultiplier();
                Log.i("value in activity", "" + converter.getUnitValue());
                // Dividing the multiplier by itself puts "1.0" in the amount field for any nonzero
                // multiplier, so the new list starts at one of the picked unit.
                etValue.setText("" + converter.getUnitMultiplier() / converter.getUnitMultiplier());
                mainAdapter = new MainUnitConverterAdapter(context, list, converter.getUnitMultiplier(), Double.parseDouble(etValue.getText().toString()));
                lvUnitConverter.setAdapter(mainAdapter);

                alertDialog.dismiss();
            }
        });

    }

    /**
     * Rebuilds the list adapter from the stored base multiplier and the given amount. The
     * calculator's OK button calls it with the entered amount.
     */
    public void resetAdapter(double multiplier) {
        mainAdapter = new MainUnitConverterAdapter(context, list, Double.parseDouble(pref.getString("base_multiplier", "")), multiplier);
        lvUnitConverter.setAdapter(mainAdapter);
    }

    /**
     * Dispatches every calculator key by view id. Trace of 5 + 3 =: "5" sets MainValue to "5"; "+"
     * makes val1 5, shows "5+" and sets FirstBit 2; "3" restarts MainValue, shows "5+3" and sets
     * FirstBit 1; "=" makes val2 3 and ans 8, shows "8" and sets FirstBit 3.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCalcBtn7:
            case R.id.tvCalcBtn8:
            case R.id.tvCalcBtn9:
            case R.id.tvCalcBtn4:
            case R.id.tvCalcBtn5:
            case R.id.tvCalcBtn6:
            case R.id.tvCalcBtn1:
            case R.id.tvCalcBtn2:
            case R.id.tvCalcBtn3:
            case R.id.tvCalcBtn0:
            case R.id.tvCalcBtnDot:
                // Right after an operator, the next operand restarts from "0" while the display
                // keeps the first operand and sign. Right after equals, a digit starts a new
                // calculation from a cleared display.
                if (FirstBit == 2) {
                    MainValue = "0";
                } else if (FirstBit == 3) {
                    reset();
                }
                // A display of exactly "0" is replaced rather than appended to, so "0" then "7"
                // shows "7", not "07". A "." on a "0" display shows "." alone, which the OK check
                // refuses as a leading dot.
                if (!tvUnitValueDisplay.getText().equals("0")) {
                    // The dot test looks at MainValue, the current operand only, so "1.5+2.5" is
                    // accepted while a second dot inside 1.5 is dropped.
                    if (((TextView) view).getText().toString().equals(".")) {
                        if (!MainValue.contains(".")) {
                            tvUnitValueDisplay.setText(tvUnitValueDisplay.getText().toString() + ((TextView) view).getText().toString());
                        }
                    } else {
                        tvUnitValueDisplay.setText(tvUnitValueDisplay.getText().toString() + ((TextView) view).getText().toString());
                    }
                } else {
                    tvUnitValueDisplay.setText(((TextView) view).getText().toString());
                }

                if (MainValue.equalsIgnoreCase("0")) {
                    // A leading "." is kept as "0." so the operand still parses.
                    MainValue = ((TextView) view).getText().toString().equals(".") ? "0." : ((TextView) view).getText().toString();
                } else {
                    if (((TextView) view).getText().toString().equalsIgnoreCase(".")) {
                        if (!MainValue.contains(".")) {
                            MainValue = MainValue + ((TextView) view).getText().toString();
                        }
                    } else {
                        MainValue = MainValue + ((TextView) view).getText().toString();
                    }
                }


                if (signBit != 0) {
                    //If Sign Present Then Work With Right Value
                    FirstBit = 1;
                    signBit = 1;
                }
                break;
            case R.id.tvCalcBtnPlus:
            case R.id.tvCalcBtnDev:
            case R.id.tvCalcBtnMinus:
            case R.id.tvCalcBtnRndMul:
                // getAns stores the operand just typed and, once a second operand is complete,
                // folds it in. So 5+3 then "-" shows "8" here and "8-" below, with val1 8.
                getAns();

                // A second operator in a row replaces the first: "5+" then "-" strips the "+" and
                // ends as "5-".
                if (FirstBit == 2) {
                    if (tvUnitValueDisplay.length() > 0) {
                        String st = tvUnitValueDisplay.getText().toString().substring(0, tvUnitValueDisplay.getText().toString().length() - 1);
                        tvUnitValueDisplay.setText(st);
                    }

                }
                // After equals, an operator continues from the result: "8" then "*" shows "8*",
                // and val1 still holds 8 because getAns did not recompute.
                signBit = 1;
                sign = ((TextView) view).getText().toString();
                FirstBit = 2;

                tvUnitValueDisplay.setText(tvUnitValueDisplay.getText().toString() + sign);
                break;
            case R.id.tvCalcBtnC:
                reset();
                break;
            case R.id.tvCalcBtnDel:
                // After equals the shown result becomes the operand that is trimmed.
                if (FirstBit == 3) {
                    MainValue = tvUnitValueDisplay.getText().toString();
                    signBit = FirstBit = 0;
                }
                // While an operator is pending (FirstBit 2), Del changes nothing, so the operator
                // itself cannot be removed with this key.
                if (FirstBit != 2) {
                    if (tvUnitValueDisplay.length() > 0) {
                        String st = tvUnitValueDisplay.getText().toString().substring(0, tvUnitValueDisplay.getText().toString().length() - 1);
                        tvUnitValueDisplay.setText(st);
                        // Trimming "-2" would leave a lone "-", so it is shown as "0"; MainValue
                        // gets the same treatment below.
                        if (tvUnitValueDisplay.length() == 0 || st.equals("-")) {
                            tvUnitValueDisplay.setText("0");
                        }
                    }
                    // Deleting the whole second operand leaves its operator pending again.
                    if (signBit != 0 && tvUnitValueDisplay.getText().toString().endsWith(sign)) {
                        FirstBit = 2;
                    }
                    // MainValue is trimmed alongside the display. For "5+3" the display becomes
                    // "5+" and MainValue goes from "3" to "0", which the next digit replaces.
                    if (MainValue.length() > 0) {
                        MainValue = MainValue.substring(0, MainValue.length() - 1);
                        if (MainValue.length() == 0 || MainValue.equals("-")) {
                            MainValue = "0";
                        }
                    }
                }
                break;
            case R.id.tvCalcBtnEq:
                getAns();
                // FirstBit 3 makes the next digit clear the calculator, the next operator chain
                // from val1, and the OK button use val1.
                FirstBit = 3;
                break;
        }

    }


    /**
     * Returns the calculator to its opening state. The unit field, the list and the stored
     * multiplier are left as they are.
     */
    public void reset() {
        ans = val1 = val2 = signBit = FirstBit = 0;
        tvUnitValueDisplay.setText("0");
        MainValue = "0";
        sign = "";
    }

    /**
     * The typed operand goes to val1 before any operator and to val2 after one. Arithmetic runs
     * only while FirstBit is 1, that is once a second operand has been typed, so a repeated equals
     * or an operator right after equals does not recompute.
     */
    public void getAns() {
        if (signBit == 0) {
            val1 = Double.parseDouble(MainValue);
        } else {
            val2 = Double.parseDouble(MainValue);
        }

        if (FirstBit == 1) {
            if (sign.equalsIgnoreCase("+")) {
                ans = val1 + val2;
            } else if (sign.equalsIgnoreCase("-")) {
                ans = val1 - val2;
            } else if (sign.equalsIgnoreCase("*")) {
                ans = val1 * val2;
            } else if (sign.equalsIgnoreCase("/")) {
                if(val2 != 0){
                    ans = val1 / val2;
                }
                else {
                    // On division by zero, reset sets ans to 0, so the formatting below still
                    // runs, shows "0" and leaves val1 at 0.
                    Toast.makeText(context, "Error Calculating", Toast.LENGTH_SHORT).show();
                    reset();
                }
            }
            // "#.#" keeps at most one fractional digit, so 10 / 3 shows "3.3". A chained result is
            // still carried at full precision, because val1 takes ans and not the rounded text.
            // The digits are written with a "." in every locale, so OK and the keys read them back.
            DecimalFormat decimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            // For example, 8.0 shows "8" and 7/3 shows "2.3".
            tvUnitValueDisplay.setText(String.valueOf(""+decimalFormat.format(ans)));
            val1 = ans;
        }
    }
}
