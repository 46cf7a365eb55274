/*
 * Lets the user pick a unit from a stored list and enter a value, then rebuilds the list's adapter
 * from the unit list, the chosen unit's multiplier and that value. The value is typed in a dialog
 * with a small calculator whose keys are all routed to this fragment's onClick. onClick keeps a
 * state machine in FirstBit and signBit and builds the operand being typed in MainValue, while the
 * display shows the whole expression. The chosen multiplier is kept in shared preferences under
 * base_multiplier, written by onCreateView and showUnits and read back by resetAdapter.
 */
package selrolio.maharasthra.mworld.app.providers.unitconverter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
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

public class FragmentUnitConerter extends Fragment implements View.OnClickListener {

    /**
     * Replaced, not updated, each time the unit or value changes; each rebuild is set on
     * lvUnitConverter again.
     */
    MainUnitConverterAdapter mainAdapter;

    ListView lvUnitConverter;

    TextView etValue;

    TextView etUnitName;

    Toolbar toolbar;

    /**
     * Units given to every main adapter; a lone placeholder named NA unless the database query
     * returns a list.
     */
    ArrayList<UnitConverter> list;

    /**
     * Digit, operator and edit keys are looked up again each time the value dialog opens, since
     * they live in that dialog's layout.
     */
    TextView btnLeft, btnRight, btnDot, btn0, btn1, btn2, btn3, btn4, btn5, btn6,
            btn7, btn8, btn9, btnDel, btnEql, btnMul, btnMinus, btnPlus, btnDivide, btnC;

    TextView tvUnitValueDisplay;
    /**
     * val1 holds the first operand and, after any computation, the unrounded running result; val2
     * holds the second operand; ans is the last computed result.
     */
    double mulPlier, ans, val1, val2, baseM;

    TextView tvval, tvsel;
    /**
     * 0= (reset)
     * 1= x
     * 2= op
     * 3= = found
     */

    int FirstBit;
    /**
     * 0----- val1
     * 1 ---- val2
     */
    int signBit;
    /**
     * Label of the pending operator key, matched in getAns against "+", "-", "*" and "/"; empty
     * when no operator is pending.
     */
    String sign;
    /**
     * Text of the operand being typed only, kept apart from the display, which also holds the
     * earlier operand and operator.
     */
    String MainValue;
    long reserveLongOne = 0L, reserveLongTwo = 0L;

    /**
     * Holds base_multiplier as a string; onCreateView writes "1" before any read, so
     * resetAdapter's parse never sees the empty default.
     */
    SharedPreferences pref;

    /**
     * Wires the value field to the calculator dialog and the unit field to showUnits, then shows
     * the unit list computed for a value of 1.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_unit_converter, container, false);

        pref = getActivity().getSharedPreferences(Constants.APP_PREFERENCE_NAME, getActivity().MODE_PRIVATE);
        // commit writes synchronously, so the key exists before the user can reach resetAdapter.
        pref.edit().putString("base_multiplier", "1").commit();
        tvsel = (TextView) view.findViewById(R.id.tvUnitSelKey);
        tvval = (TextView) view.findViewById(R.id.tvUnitValueKey);
        lvUnitConverter = (ListView) view.findViewById(R.id.lv_unitconverter);
        ColorDrawable divider = new ColorDrawable(getResources().getColor(R.color.divider));

        lvUnitConverter.setDivider(divider);
        lvUnitConverter.setDividerHeight(1);

        etValue = (TextView) view.findViewById(R.id.et_unit_value);
        etValue.setText("1");

        etValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (etUnitName.length() < 1) {
                    Toast.makeText(getActivity(), "Select Unit", Toast.LENGTH_SHORT).show();
                } else {

                    // A fresh dialog per click, so its keys and display always belong to the
                    // dialog on screen.
                    final Dialog valueDialog = new Dialog(getActivity());
                    // Window features must be requested before setContentView adds content, so
                    // this call has to come first.
                    valueDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    valueDialog.setContentView(R.layout.unit_converter_value_edit);

                    // The state is cleared here instead of calling reset(), because reset() writes
                    // to tvUnitValueDisplay, which is only looked up two lines below.
                    ans = val1 = val2 = 0;
                    signBit = FirstBit = 0;
                    sign = "";
                    MainValue = "0";
                    tvUnitValueDisplay = (TextView) valueDialog.findViewById(R.id.tvCalcDisplay);
                    tvUnitValueDisplay.setText("0");

                    Button btnCencel = (Button) valueDialog.findViewById(R.id.btnUnitValueCencel);
                    Button btOk = (Button) valueDialog.findViewById(R.id.btnUnitValueOk);
                    btnCencel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            valueDialog.dismiss();
                        }
                    });
                    btOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            valueDialog.dismiss();
                            // The value is accepted only when the display does not start or end
                            // with "." and holds no operator. Otherwise the dialog closes and
                            // the current value is kept. The accepted text is then parsed as a
                            // double, or right after equals the unrounded result is taken.
                            if (!tvUnitValueDisplay.getText().toString().endsWith(".") &&
                                    !tvUnitValueDisplay.getText().toString().startsWith(".") &&
                                    !tvUnitValueDisplay.getText().toString().endsWith("+") &&
                                    tvUnitValueDisplay.length() > 0 && tvUnitValueDisplay.getText().toString().matches("-?[0-9.]+")) {
                                etValue.setText(tvUnitValueDisplay.getText());
                                // For 10 / 3 = the field shows "3.3" while the adapter receives
                                // val1, about 3.333.
                                resetAdapter(FirstBit == 3 ? val1 : Double.parseDouble(etValue.getText().toString()));
                            }

                        }
                    });
                    btn0 = (TextView) valueDialog.findViewById(R.id.tvCalcBtn0);
                    // Every key uses the fragment as listener; onClick tells them apart by view
                    // id.
                    btn0.setOnClickListener(FragmentUnitConerter.this);

                    btn1 = (TextView) valueDialog.findViewById(R.id.tvCalcBtn1);
                    btn1.setOnClickListener(FragmentUnitConerter.this);

                    btn2 = (TextView) valueDialog.findViewById(R.id.tvCalcBtn2);
                    btn2.setOnClickListener(FragmentUnitConerter.this);

                    btn3 = (TextView) valueDialog.findViewById(R.id.tvCalcBtn3);
                    btn3.setOnClickListener(FragmentUnitConerter.this);

                    btn4 = (TextView) valueDialog.findViewById(R.id.tvCalcBtn4);
                    btn4.setOnClickListener(FragmentUnitConerter.this);

                    btn5 = (TextView) valueDialog.findViewById(R.id.tvCalcBtn5);
                    btn5.setOnClickListener(FragmentUnitConerter.this);

                    btn6 = (TextView) valueDialog.findViewById(R.id.tvCalcBtn6);
                    btn6.setOnClickListener(FragmentUnitConerter.this);

                    btn7 = (TextView) valueDialog.findViewById(R.id.tvCalcBtn7);
                    btn7.setOnClickListener(FragmentUnitConerter.this);

                    btn8 = (TextView) valueDialog.findViewById(R.id.tvCalcBtn8);
                    btn8.setOnClickListener(FragmentUnitConerter.this);

                    btn9 = (TextView) valueDialog.findViewById(R.id.tvCalcBtn9);
                    btn9.setOnClickListener(FragmentUnitConerter.this);

                    btnPlus = (TextView) valueDialog.findViewById(R.id.tvCalcBtnPlus);
                    btnPlus.setOnClickListener(FragmentUnitConerter.this);

                    btnMinus = (TextView) valueDialog.findViewById(R.id.tvCalcBtnMinus);
                    btnMinus.setOnClickListener(FragmentUnitConerter.this);

                    btnMul = (TextView) valueDialog.findViewById(R.id.tvCalcBtnRndMul);
                    btnMul.setOnClickListener(FragmentUnitConerter.this);

                    btnDivide = (TextView) valueDialog.findViewById(R.id.tvCalcBtnDev);
                    btnDivide.setOnClickListener(FragmentUnitConerter.this);

                    btnEql = (TextView) valueDialog.findViewById(R.id.tvCalcBtnEq);
                    btnEql.setOnClickListener(FragmentUnitConerter.this);

                    btnC = (TextView) valueDialog.findViewById(R.id.tvCalcBtnC);
                    btnC.setOnClickListener(FragmentUnitConerter.this);

                    btnDot = (TextView) valueDialog.findViewById(R.id.tvCalcBtnDot);
                    btnDot.setOnClickListener(FragmentUnitConerter.this);

                    btnDel = (TextView) valueDialog.findViewById(R.id.tvCalcBtnDel);
                    btnDel.setOnClickListener(FragmentUnitConerter.this);


                    valueDialog.show();
                }
            }
        });

        etUnitName = (TextView) view.findViewById(R.id.et_unit_name);
        etUnitName.setText("Sq. Meter");
        etUnitName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUnits();
            }
        });


        list = new ArrayList<>();

        UnitConverter unitConverter = new UnitConverter();
        unitConverter.setUnitName("NA");

        list.add(unitConverter);

        UnitsDB unitsDB = new UnitsDB(getActivity());

        // If the query returns null, the NA placeholder stays, so list.get(0) below still has an
        // entry.
        if (unitsDB.getUnits() != null) {
            list = unitsDB.getUnits();
        }


        // The first unit's multiplier and a value of 1 seed the list before any unit has been
        // picked.
        mainAdapter = new MainUnitConverterAdapter(getActivity(), list, list.get(0).getUnitMultiplier(), 1);
        lvUnitConverter.setAdapter(mainAdapter);


        return view;
    }

    /**
     * Shows a dialog listing the stored units; picking one saves its multiplier, sets the unit
     * label and resets the value to 1 before rebuilding the main list.
     */
    public void showUnits() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.unit_name_list_dialog, null);

        dialog.setView(view);

        TextView title = (TextView) view.findViewById(R.id.tv_dialog_title);
        title.setText("Select Unit");

        UnitsDB unitsDB = new UnitsDB(getActivity());

        ListView lvDialogList = (ListView) view.findViewById(R.id.lv_unit_name_list_dialog);

        // The dialog lists a fresh query result, while the rebuilt main adapter keeps using list
        // from onCreateView.
        UnitNamesAdapter adapter = new UnitNamesAdapter(getActivity(), unitsDB.getUnits());


        lvDialogList.setAdapter(adapter);

        final AlertDialog alertDialog = dialog.create();


        alertDialog.show();

        lvDialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UnitConverter converter = (UnitConverter) parent.getItemAtPosition(position);
                pref.edit().putString("base_multiplier", "1").commit();
                // The multiplier is stored as its string form, e.g. 2.5 becomes "2.5", and
                // resetAdapter parses it back.
                pref.edit().putString("base_multiplier", converter.getUnitMultiplier() + "").commit();
                etUnitName.setText(converter.getUnitName());
                mulPlier = converter.getUnitMultiplier();
                Log.i("value in activity", converter.getUnitValue() + "");
                // A multiplier divided by itself gives 1.0, so after each pick the field shows
                // "1.0", and that parsed value feeds the adapter below.
                etValue.setText((converter.getUnitMultiplier() / converter.getUnitMultiplier()) + "");
                mainAdapter = new MainUnitConverterAdapter(getActivity(), list, converter.getUnitMultiplier(), Double.parseDouble(etValue.getText().toString()));
                lvUnitConverter.setAdapter(mainAdapter);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds the main list with the saved base multiplier and the given number, which goes in
     * the same slot that showUnits fills with the shown value.
     */
    public void resetAdapter(double multiplier) {
        mainAdapter = new MainUnitConverterAdapter(getActivity(), list, Double.parseDouble(pref.getString("base_multiplier", "")), multiplier);
        lvUnitConverter.setAdapter(mainAdapter);
    }

    /**
     * Calculator key dispatch for the value dialog: digits and dot extend the current operand,
     * operators and equals run getAns, C clears and Del trims one character.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tvCalcBtn0:
            case R.id.tvCalcBtn1:
            case R.id.tvCalcBtn2:
            case R.id.tvCalcBtn3:
            case R.id.tvCalcBtn4:
            case R.id.tvCalcBtn5:
            case R.id.tvCalcBtn6:
            case R.id.tvCalcBtn7:
            case R.id.tvCalcBtn8:
            case R.id.tvCalcBtn9:
            case R.id.tvCalcBtnDot:
                // Right after an operator a new operand starts from "0"; right after equals the
                // whole calculation starts over.
                if (FirstBit == 2)
                    MainValue = "0";
                else if (FirstBit == 3) {
                    reset();
                }


                // A display showing just "0" is replaced by the key rather than appended to, so no
                // leading zero remains; after reset() this branch runs.
                if (!tvUnitValueDisplay.getText().equals("0")) {


                    if (((TextView) view).getText().toString().equals(".")) {
                        // The dot check uses MainValue rather than the display, because the
                        // display may hold a dot from the earlier operand, e.g. "1.5+2" still
                        // accepts ".".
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

                // Typing after an operator moves to state 1, so the next operator or equals
                // computes instead of only storing an operand.
                if (signBit != 0)
                    FirstBit = signBit = 1;
                break;
            case R.id.tvCalcBtnPlus:
            case R.id.tvCalcBtnMinus:
            case R.id.tvCalcBtnRndMul:
            case R.id.tvCalcBtnDev:
                // getAns runs first so the finished operand is stored and, in state 1, the pending
                // operation is folded into val1.
                getAns();


                // Two operators in a row: the previous operator character is cut off so the new
                // one replaces it, e.g. "5+" then "*" shows "5*".
                if (FirstBit == 2)
                    if (tvUnitValueDisplay.length() > 0) {
                        String st = tvUnitValueDisplay.getText().toString().substring(0, tvUnitValueDisplay.getText().toString().length() - 1);
                        tvUnitValueDisplay.setText(st);
                    }


                signBit = 1;
                sign = ((TextView) view).getText().toString();
                FirstBit = 2;

                // The operator is shown, but MainValue keeps the old operand until the next digit,
                // which resets it to "0".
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

                // Right after an operator Del does nothing, so a pending operator can't be
                // deleted.
                if (FirstBit != 2) {
                    if (tvUnitValueDisplay.length() > 0) {
                        String st = tvUnitValueDisplay.getText().toString().substring(0, tvUnitValueDisplay.getText().toString().length() - 1);

                        tvUnitValueDisplay.setText(st);

                        // Trimming "-5" would leave "-", which can't be parsed, so it falls back
                        // to "0" like an empty display.
                        if (tvUnitValueDisplay.length() == 0 || st.equals("-")) {
                            tvUnitValueDisplay.setText("0");
                        }
                    }
                    // Deleting the whole second operand leaves its operator pending again.
                    if (signBit != 0 && tvUnitValueDisplay.getText().toString().endsWith(sign)) {
                        FirstBit = 2;
                    }
                    // MainValue is trimmed in step with the display, and a lone "-" or empty
                    // string becomes "0" so getAns can still parse it.
                    if (MainValue.length() > 0) {
                        MainValue = MainValue.substring(0, MainValue.length() - 1);
                        if (MainValue.length() == 0 || MainValue.equals("-")) {
                            MainValue = "0";
                        }
                    }
                }
                break;
            case R.id.tvCalcBtnEq:
                // For 7 - 2 =, getAns stores val2 = 2, computes 5 and shows "5"; state 3 then lets
                // OK take val1 and makes the next digit start over.
                getAns();
                FirstBit = 3;
                break;

        }


    }

    /**
     * Returns the calculator to its opening state: no operands, no operator and a display of "0".
     */
    public void reset() {
        ans = val1 = val2 = 0;
        signBit = FirstBit = 0;
        tvUnitValueDisplay.setText("0");
        MainValue = "0";
        sign = "";
    }

    /**
     * Stores MainValue as the current operand and, once both operands are in, computes the pending
     * operation and shows the result.
     */
    public void getAns() {
        // signBit picks the slot: 0 before any operator fills val1; after one, it fills val2.
        if (signBit == 0) {
            val1 = Double.parseDouble(MainValue);

        } else {
            val2 = Double.parseDouble(MainValue);

        }

        // Only state 1, a second operand typed after an operator, computes; states 0, 2 and 3 just
        // store the operand.
        if (FirstBit == 1) {
            if (sign.equalsIgnoreCase("+")) {
                ans = val1 + val2;
            } else if (sign.equalsIgnoreCase("-")) {
                ans = val1 - val2;
            } else if (sign.equalsIgnoreCase("*")) {
                ans = val1 * val2;
            } else if (sign.equalsIgnoreCase("/")) {
                // With a zero divisor ans is not computed; reset() clears it, so the lines below
                // show "0" and val1 becomes 0.
                if (val2 != 0)
                    ans = val1 / val2;
                else {
                    Toast.makeText(getActivity(), "Error Calculating", Toast.LENGTH_SHORT).show();
                    reset();
                }
            }
            // The display is rounded to at most one decimal place, e.g. 10/3 shows "3.3". The
            // unrounded result stays in val1 for chaining.
            // The digits are written with a "." in every locale, so OK and the keys read them back.
            DecimalFormat decimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            tvUnitValueDisplay.setText(String.valueOf("" + decimalFormat.format(ans)));
            val1 = ans;
        }
    }

}
