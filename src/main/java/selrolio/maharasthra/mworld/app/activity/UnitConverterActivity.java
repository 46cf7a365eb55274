/*
 * Shows a list of units, each converted from one chosen base unit and amount, and lets the user
 * change both. Tapping the unit name opens a picker. The picker stores the picked unit's
 * multiplier under "base_multiplier" in shared preferences and rebuilds the list for one of that
 * unit. Tapping the amount opens a small calculator dialog whose keys all go to onClick, which
 * drives getAns and reset through the shared fields MainValue, sign, val1, val2, signBit and
 * FirstBit. Its OK button copies a plain number back and calls resetAdapter, which rebuilds the
 * list from the stored multiplier and that amount.
 */
package selrolio.maharasthra.mworld.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

public class UnitConverterActivity extends ActionBarActivity implements View.OnClickListener {

    ListView lvUnitConverter;
    TextView etUnitName, etValue, tvsel, tvval;
    MainUnitConverterAdapter mainAdapter;
    Toolbar toolbar;
    SharedPreferences pref;

    /**
     * Units shown in the main list; loaded once in onCreate and reused by every later adapter.
     */
    ArrayList<UnitConverter> list;
    Typeface tf;

    /**
     * Multiplier of the unit last picked in showUnits.
     */
    double mulPlier;

    /**
     * Calculator state. signBit is 0 while the first operand is typed and 1 once an operator has
     * been pressed, which tells getAns whether MainValue goes to val1 or val2. FirstBit is the
     * step: 0 while typing the first operand, 2 just after an operator, 1 once digits follow that
     * operator so getAns may compute, and 3 just after equals.
     */
    int signBit, FirstBit;
    /**
     * val1 is the left operand and, after each computation, the running result; val2 is the right
     * operand; ans is the last result.
     */
    double val1 = 0, val2 = 0, ans = 0;
    /**
     * sign is the pending operator as the text of its key. MainValue is the operand being typed,
     * kept apart from the display, which holds the whole expression.
     */
    String sign = "", MainValue = "0";
    /**
     * Bound anew to the views of each calculator dialog when it opens, so onClick always works on
     * the latest dialog.
     */
    TextView tvUnitValueDisplay, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn0, btnMinus, btnPlus, btnMul, btnDivide, btnDot, btnDel, btnC, btnEql;

    long spareCount = 0, spareTotal = 0;
    double baseM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_converter);

        LinearLayout layout = (LinearLayout) findViewById(R.id.unitconverter_layout);

        pref = getSharedPreferences(Constants.APP_PREFERENCE_NAME, MODE_PRIVATE);
        // Reset on every creation so that resetAdapter, which parses this key, finds a number
        // before any unit is picked.
        pref.edit().putString("base_multiplier", "1").commit();

        tf = Typeface.createFromAsset(getAssets(), "Font/SharpSansNo1_Extrabold.ttf");
        toolbar = (Toolbar) findViewById(R.id.toolbar_uc);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title_uc);
        mTitle.setTypeface(tf);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mTitle.setText(getResources().getText(R.string.unint_converter));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvsel = (TextView) findViewById(R.id.tvUnitSelKey);
        tvval = (TextView) findViewById(R.id.tvUnitValueKey);

        tvsel.setTypeface(tf);
        tvval.setTypeface(tf);

        lvUnitConverter = (ListView) findViewById(R.id.lv_unitconverter);
        ColorDrawable divider = new ColorDrawable(this.getResources().getColor(R.color.divider));
        lvUnitConverter.setDivider(divider);
        lvUnitConverter.setDividerHeight(1);
        etValue = (TextView) findViewById(R.id.et_unit_value);
        // The starting amount, matching the value 1 given to the first adapter below.
        etValue.setText("1");
        etValue.setTypeface(tf);
        etValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // etUnitName is assigned further down in onCreate; this listener only runs after
                // onCreate returns, so the field is set by then.
                if (etUnitName.length() < 1)
                    Toast.makeText(UnitConverterActivity.this, "Select Unit", Toast.LENGTH_SHORT).show();
                else {
                    final Dialog valueDialog = new Dialog(UnitConverterActivity.this);
                    // Android requires window features to be requested before content is set, so
                    // this call comes before setContentView.
                    valueDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

                    // Each opening starts a fresh calculation; otherwise state left from an
                    // earlier dialog would make the first key append to an old operand or
                    // operator.
                    ans = val1 = val2 = 0;
                    signBit = FirstBit = 0;
                    sign = "";
                    MainValue = "0";

                    View valueView = LayoutInflater.from(UnitConverterActivity.this).inflate(R.layout.unit_converter_value_edit, null);
                    valueDialog.setContentView(valueView);
                    tvUnitValueDisplay = (TextView) valueView.findViewById(R.id.tvCalcDisplay);
                    tvUnitValueDisplay.setText("0");
                    tvUnitValueDisplay.setTypeface(tf);

                    Button btnCencel = (Button) valueView.findViewById(R.id.btnUnitValueCencel);
                    btnCencel.setTypeface(tf);
                    Button btOk = (Button) valueView.findViewById(R.id.btnUnitValueOk);
                    btOk.setTypeface(tf);

                    btnCencel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            valueDialog.dismiss();
                        }
                    });
                    btOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog closes first, so a rejected entry is dropped without a
                            // message and the previous amount stays.
                            valueDialog.dismiss();
                            // Rejects text that parseDouble below cannot read or that is
                            // unfinished, such as "5." or ".5", an operator, or an empty
                            // display.
                            if (tvUnitValueDisplay.getText().toString().endsWith(".") || tvUnitValueDisplay.getText().toString().startsWith(".") ||
                                    tvUnitValueDisplay.getText().toString().endsWith("+") || tvUnitValueDisplay.length() <= 0
                                    || !tvUnitValueDisplay.getText().toString().matches("-?[0-9.]+"))
                                return;
                            etValue.setText(tvUnitValueDisplay.getText());
                            // Right after equals the unrounded result is converted.
                            resetAdapter(FirstBit == 3 ? val1 : Double.parseDouble(etValue.getText().toString()));
                        }
                    });

                    // Calculator buttons
                    btn0 = (TextView) valueView.findViewById(R.id.tvCalcBtn0);
                    btn0.setTypeface(tf);
                    // Every key uses the activity as its listener, so all presses meet in onClick,
                    // which tells them apart by view id.
                    btn0.setOnClickListener(UnitConverterActivity.this);
                    btn1 = (TextView) valueView.findViewById(R.id.tvCalcBtn1);
                    btn1.setTypeface(tf);
                    btn1.setOnClickListener(UnitConverterActivity.this);
                    btn2 = (TextView) valueView.findViewById(R.id.tvCalcBtn2);
                    btn2.setTypeface(tf);
                    btn2.setOnClickListener(UnitConverterActivity.this);
                    btn3 = (TextView) valueView.findViewById(R.id.tvCalcBtn3);
                    btn3.setTypeface(tf);
                    btn3.setOnClickListener(UnitConverterActivity.this);
                    btn4 = (TextView) valueView.findViewById(R.id.tvCalcBtn4);
                    btn4.setTypeface(tf);
                    btn4.setOnClickListener(UnitConverterActivity.this);
                    btn5 = (TextView) valueView.findViewById(R.id.tvCalcBtn5);
                    btn5.setTypeface(tf);
                    btn5.setOnClickListener(UnitConverterActivity.this);
                    btn6 = (TextView) valueView.findViewById(R.id.tvCalcBtn6);
                    btn6.setTypeface(tf);
                    btn6.setOnClickListener(UnitConverterActivity.this);
                    btn7 = (TextView) valueView.findViewById(R.id.tvCalcBtn7);
                    btn7.setTypeface(tf);
                    btn7.setOnClickListener(UnitConverterActivity.this);
                    btn8 = (TextView) valueView.findViewById(R.id.tvCalcBtn8);
                    btn8.setTypeface(tf);
                    btn8.setOnClickListener(UnitConverterActivity.this);
                    btn9 = (TextView) valueView.findViewById(R.id.tvCalcBtn9);
                    btn9.setTypeface(tf);
                    btn9.setOnClickListener(UnitConverterActivity.this);

                    btnPlus = (TextView) valueView.findViewById(R.id.tvCalcBtnPlus);
                    btnPlus.setTypeface(tf);
                    btnPlus.setOnClickListener(UnitConverterActivity.this);
                    btnMinus = (TextView) valueView.findViewById(R.id.tvCalcBtnMinus);
                    btnMinus.setTypeface(tf);
                    btnMinus.setOnClickListener(UnitConverterActivity.this);
                    btnMul = (TextView) valueView.findViewById(R.id.tvCalcBtnRndMul);
                    btnMul.setTypeface(tf);
                    btnMul.setOnClickListener(UnitConverterActivity.this);
                    btnDivide = (TextView) valueView.findViewById(R.id.tvCalcBtnDev);
                    btnDivide.setTypeface(tf);
                    btnDivide.setOnClickListener(UnitConverterActivity.this);

                    btnEql = (TextView) valueView.findViewById(R.id.tvCalcBtnEq);
                    btnEql.setTypeface(tf);
                    btnEql.setOnClickListener(UnitConverterActivity.this);

                    btnC = (TextView) valueView.findViewById(R.id.tvCalcBtnC);
                    btnC.setTypeface(tf);
                    btnC.setOnClickListener(UnitConverterActivity.this);
                    btnDot = (TextView) valueView.findViewById(R.id.tvCalcBtnDot);
                    btnDot.setTypeface(tf);
                    btnDot.setOnClickListener(UnitConverterActivity.this);
                    btnDel = (TextView) valueView.findViewById(R.id.tvCalcBtnDel);
                    btnDel.setTypeface(tf);
                    btnDel.setOnClickListener(UnitConverterActivity.this);
                    valueDialog.show();
                }
            }
        });
        etUnitName = (TextView) findViewById(R.id.et_unit_name);
        etUnitName.setText("Sq. Meter");
        etUnitName.setTypeface(tf);
        etUnitName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUnits();
            }
        });

        // A single "NA" row keeps list.get(0) below valid when the database returns null;
        // otherwise the database list replaces it.
        list = new ArrayList<>();
        UnitConverter unitConverter = new UnitConverter();
        unitConverter.setUnitName("NA");
        list.add(unitConverter);
        UnitsDB unitsDB = new UnitsDB(this);
        if (unitsDB.getUnits() != null) {
            list = unitsDB.getUnits();
        }
        // The first list uses the first row's multiplier as its base, with an amount of 1.
        mainAdapter = new MainUnitConverterAdapter(this, list, list.get(0).getUnitMultiplier(), 1);
        lvUnitConverter.setAdapter(mainAdapter);
    }

    /**
     * Opens a picker over the units from a new UnitsDB query. Picking one makes it the base unit
     * at an amount of one and closes the picker.
     */
    public void showUnits() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(UnitConverterActivity.this);
        LayoutInflater inflater = LayoutInflater.from(UnitConverterActivity.this);
        View view = inflater.inflate(R.layout.unit_name_list_dialog, null);

        dialog.setView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        tvTitle.setText("Select Unit");
        UnitsDB unitsDB = new UnitsDB(UnitConverterActivity.this);
        ListView lvDialogList = (ListView) view.findViewById(R.id.lv_unit_name_list_dialog);
        UnitNamesAdapter adapter = new UnitNamesAdapter(UnitConverterActivity.this, unitsDB.getUnits());
        lvDialogList.setAdapter(adapter);
        final AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        lvDialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UnitConverter unitConverter = (UnitConverter) parent.getItemAtPosition(position);
                //save to prefernce
                pref.edit().putString("base_multiplier", "1").commit();
                // Stored as the decimal text of the double, which resetAdapter parses back when
                // the amount changes later.
                pref.edit().putString("base_multiplier", unitConverter.getUnitMultiplier() + "").commit();
                etUnitName.setText(unitConverter.getUnitName());
                mulPlier = unitConverter.getUnitMultiplier();
                Log.i("value in activity", unitConverter.getUnitValue() + "");
                // For a nonzero multiplier the quotient is 1.0, so the amount shows "1.0". A zero
                // multiplier gives "NaN", which parseDouble below still reads.
                etValue.setText("" + (unitConverter.getUnitMultiplier() / unitConverter.getUnitMultiplier()));
                // Built from the in-memory list loaded in onCreate, not from the fresh query used
                // for the picker rows.
                mainAdapter = new MainUnitConverterAdapter(UnitConverterActivity.this, list, unitConverter.getUnitMultiplier(), Double.parseDouble(etValue.getText().toString()));
                lvUnitConverter.setAdapter(mainAdapter);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds the list for amount eValue in the unit whose multiplier was last stored; onCreate
     * writes the key first. For example, after picking a unit with multiplier 0.3048 and entering
     * 5, the adapter gets 0.3048 and 5.
     */
    public void resetAdapter(double eValue) {
        mainAdapter = new MainUnitConverterAdapter(UnitConverterActivity.this, list, Double.parseDouble(pref.getString("base_multiplier", "")), eValue);
        lvUnitConverter.setAdapter(mainAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCalcBtn1:
            case R.id.tvCalcBtn2:
            case R.id.tvCalcBtn3:
            case R.id.tvCalcBtn4:
            case R.id.tvCalcBtn5:
            case R.id.tvCalcBtn6:
            case R.id.tvCalcBtn7:
            case R.id.tvCalcBtn8:
            case R.id.tvCalcBtn9:
            case R.id.tvCalcBtn0:
            case R.id.tvCalcBtnDot:

                // FirstBit 2 means an operator was just pressed, so this key starts the second
                // operand. FirstBit 3 means a result is shown, so the key starts a new
                // calculation.
                if (FirstBit == 2) {
                    MainValue = "0";
                } else if (FirstBit == 3) {
                    reset();
                }

                // A display showing "0" is replaced rather than appended to. A dot is added only
                // when the current operand has none; the check is on MainValue because the display
                // may also hold the first operand's dot.
                if (!(tvUnitValueDisplay.getText().equals("0")))
                    if (((TextView) view).getText().toString().equals(".")) {
                        if (!MainValue.contains(".")) {
                            tvUnitValueDisplay.setText(tvUnitValueDisplay.getText().toString() + ((TextView) view).getText().toString());
                        }
                    } else {
                        tvUnitValueDisplay.setText(tvUnitValueDisplay.getText().toString() + ((TextView) view).getText().toString());
                    }
                else
                    tvUnitValueDisplay.setText(((TextView) view).getText().toString());

                if (MainValue.equalsIgnoreCase("0"))
                    // A leading "." is kept as "0." so the operand still parses.
                    MainValue = ((TextView) view).getText().toString().equals(".") ? "0." : ((TextView) view).getText().toString();
                else {
                    if (((TextView) view).getText().toString().equalsIgnoreCase(".")) {
                        if (!MainValue.contains(".")) {
                            MainValue += ((TextView) view).getText().toString();
                        }
                    } else
                        MainValue += ((TextView) view).getText().toString();
                }
                // Digits after an operator move FirstBit to 1, which lets the next getAns compute.
                // For example, 12, + and 3 leave val1 at 12, sign "+", MainValue "3" and FirstBit
                // 1, and equals then shows 15.
                if (signBit != 0) {
                    FirstBit = 1;
                    signBit = 1;
                }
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

                // Right after an operator Del does nothing; the operator can only be replaced by
                // pressing another one.
                if (FirstBit != 2) {
                    if (tvUnitValueDisplay.length() > 0) {
                        String st = tvUnitValueDisplay.getText().toString().substring(0, tvUnitValueDisplay.getText().toString().length() - 1);
                        tvUnitValueDisplay.setText(st);
                        // The last character is cut, and an empty display or a lone minus sign
                        // falls back to "0".
                        if (tvUnitValueDisplay.length() == 0 || st.equals("-"))
                            tvUnitValueDisplay.setText("0");
                    }

                    // Deleting the whole second operand leaves its operator pending again.
                    if (signBit != 0 && tvUnitValueDisplay.getText().toString().endsWith(sign)) {
                        FirstBit = 2;
                    }
                    // MainValue is trimmed along with the display so the operand that getAns
                    // parses matches what is shown.
                    if (MainValue.length() > 0) {
                        MainValue = MainValue.substring(0, MainValue.length() - 1);
                        if (MainValue.length() == 0 || MainValue.equals("-"))
                            MainValue = "0";
                    }
                }
                break;
            case R.id.tvCalcBtnPlus:
            case R.id.tvCalcBtnDev:
            case R.id.tvCalcBtnMinus:
            case R.id.tvCalcBtnRndMul:
                // getAns first stores the current operand. If digits followed an operator, it
                // folds the pending operation into val1. For example, 12 + 3 then * shows 15 and
                // continues as "15*".
                getAns();
                // Two operators in a row: the earlier one is cut from the display so the new key
                // replaces it. getAns has parsed MainValue, still the first operand's text, into
                // val2, but with FirstBit 2 nothing is computed.
                if (FirstBit == 2) {
                    if (tvUnitValueDisplay.length() > 0) {
                        String st = tvUnitValueDisplay.getText().toString().substring(0, tvUnitValueDisplay.getText().toString().length() - 1);
                        tvUnitValueDisplay.setText(st);
                    }
                }
                signBit = 1;
                // After equals (FirstBit 3) getAns computes nothing, so the result already in val1
                // becomes the left operand of this operator.
                sign = ((TextView) view).getText().toString();
                FirstBit = 2;
                tvUnitValueDisplay.setText(tvUnitValueDisplay.getText().toString() + sign);
                break;
            case R.id.tvCalcBtnEq:
                getAns();
                // State 3 makes the next digit start over, lets Del edit the result, and makes OK
                // pass the unrounded val1.
                FirstBit = 3;
                break;
        }
    }

    /**
     * Returns the calculator to its opening state with a "0" display. Used by the C key, by a
     * digit after equals, and on division by zero.
     */
    public void reset() {
        ans = val1 = val2 = 0;
        signBit = FirstBit = 0;
        tvUnitValueDisplay.setText("0");
        MainValue = "0";
        sign = "";
    }

    /**
     * Stores MainValue into val1 before any operator and into val2 after one, then applies sign
     * only when FirstBit is 1. The result replaces val1, so operators chain left to right without
     * precedence: 2 + 3 * 4 gives 20.
     */
    public void getAns() {
        if (signBit == 0)
            val1 = Double.parseDouble(MainValue);
        else
            val2 = Double.parseDouble(MainValue);

        if (FirstBit == 1) {

            // sign holds the key's text, so only keys labelled "+", "-", "*" or "/" match these
            // branches; any other sign leaves ans as it was.
            if (sign.equalsIgnoreCase("+"))
                ans = val1 + val2;
            else if (sign.equalsIgnoreCase("-"))
                ans = val1 - val2;
            else if (sign.equalsIgnoreCase("*"))
                ans = val1 * val2;
            else if (sign.equalsIgnoreCase("/")) {
                // On division by zero an error is shown and the calculator resets. ans is then 0,
                // so the display below shows "0" and val1 becomes 0.
                if (val2 != 0)
                    ans = val1 / val2;
                else {
                    Toast.makeText(UnitConverterActivity.this, "Error Calculating", Toast.LENGTH_SHORT).show();
                    reset();
                }
            }
            // "#.#" keeps at most one decimal place in the display. For example, 10 / 3 shows
            // "3.3", while val1 keeps the full 3.333...
            // The digits are written with a "." in every locale, so OK and the keys read them back.
            DecimalFormat decimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            tvUnitValueDisplay.setText(String.valueOf(decimalFormat.format(ans) + ""));
            val1 = ans;
        }
    }
}
