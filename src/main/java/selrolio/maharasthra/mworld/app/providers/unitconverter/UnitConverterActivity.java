/*
 * Shows a list of units whose values MainUnitConverterAdapter computes from a base multiplier and
 * an amount, and lets the user change either one. Picking a unit in the dialog from showUnits
 * stores that unit's multiplier under "base_multiplier" in shared preferences and rebuilds the
 * adapter with an amount of one. Tapping the amount opens a keypad dialog whose digit, operator,
 * equals, clear and delete keys all go to onClick, which builds the current operand and runs a
 * two-operand calculator through getAns and reset. Confirming a valid number rebuilds the adapter
 * through resetAdapter, which reads the stored multiplier back, so onCreate writes a starting
 * value before any keypad can open.
 */
package selrolio.maharasthra.mworld.app.providers.unitconverter;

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

/**
 * The keypad state lives in fields between clicks, and each opening of the keypad rebinds the key
 * fields and clears that state, so one keypad dialog is in use at a time.
 */
public class UnitConverterActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * tvUnitValueDisplay is assigned only when the keypad dialog opens, so onClick, reset and
     * getAns may run only while that dialog exists.
     */
    TextView etUnitName,etValue,tvUnitValueDisplay,tvsel,tvval;

    /**
     * Loaded once in onCreate; every adapter built later reuses this list, while the unit dialog
     * in showUnits reads its own list from UnitsDB.
     */
    ArrayList<UnitConverter> list;

    ListView lvUnitConverter;

    MainUnitConverterAdapter mainAdapter;

    Typeface tf;
    Toolbar toolbar;
    SharedPreferences pref;

    TextView btn0,btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9;
    TextView btnPlus,btnMinus,btnMul,btnDivide,btnEql,btnC,btnDel;
    TextView btnDot,btnLeft,btnRight;

    //calculator variables
    double val1 = 0.0;
    /**
     * val1 holds the first operand and, after each computed step, the running result; val2 holds
     * the operand typed after an operator.
     */
    double val2 = 0.0;
    /**
     * Latest computed result; reset and each new keypad set it back to 0.
     */
    double ans = 0.0;
    /**
     * 0 until an operator key is pressed, then 1; getAns uses it to decide whether MainValue is
     * parsed into val1 or val2.
     */
    int signBit = 0;
    /**
     * Entry state: 0 while typing the first operand, 1 while typing the operand after an operator,
     * 2 right after an operator key, 3 right after equals. getAns computes only in state 1.
     */
    int FirstBit = 0;
    /**
     * Text of the last operator key; getAns compares it with "+", "-", "*" and "/", and it is
     * empty after reset.
     */
    String sign;
    /**
     * The operand being typed, kept apart from the display, which shows the whole expression; "0"
     * stands for an empty operand.
     */
    String MainValue;

    double baseM;
    long spareLongOne=0,spareLongTwo=0;
    double mulPlier;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_converter);

        LinearLayout layout = (LinearLayout) findViewById(R.id.unitconverter_layout);

        pref = getSharedPreferences(Constants.APP_PREFERENCE_NAME,MODE_PRIVATE);
        // Written on every creation so resetAdapter can always parse it, even before a unit is
        // chosen; an earlier unit choice is overwritten here.
        pref.edit().putString("base_multiplier","1").commit();

        tf = Typeface.createFromAsset(getAssets(), "Font/SharpSansNo1_Extrabold.ttf");

        toolbar = (Toolbar) findViewById(R.id.toolbar_uc);
        final TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title_uc);
        mTitle.setTypeface(tf);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mTitle.setText("Unit Convertor");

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

        ColorDrawable divider = new ColorDrawable(getResources().getColor(R.color.divider));
        lvUnitConverter.setDivider(divider);
        lvUnitConverter.setDividerHeight(1);

        etValue = (TextView) findViewById(R.id.et_unit_value);
        // Starts at one, matching the amount 1.0 given to the first adapter at the end of
        // onCreate.
        etValue.setText("1");


        etValue.setTypeface(tf);

        etValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // etUnitName is filled with a default name later in onCreate, before any click can
                // run, so this toast appears only if that text has become empty.
                if(etUnitName.length() <1){
                    Toast.makeText(UnitConverterActivity.this,"Select Unit",Toast.LENGTH_SHORT).show();
                }else{
                    final Dialog valueDialog = new Dialog(UnitConverterActivity.this);
                    valueDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

                    // Each opening starts a fresh calculation, and the display starts at "0", the
                    // value the key handlers treat as empty.
                    ans = val1 = val2 = 0.0;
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
                            // The dialog closes before the check, so rejected input closes the
                            // keypad with no message and leaves the amount unchanged. The regex
                            // allows an optional leading minus followed by digits and dots only,
                            // so "3*" or "1+2" is refused.
                            valueDialog.dismiss();
                            // incomplete input, such as an operator, is ignored
                            if((tvUnitValueDisplay.getText().toString().endsWith("."))||(tvUnitValueDisplay.getText().toString().startsWith("."))||(tvUnitValueDisplay.getText().toString().endsWith("+"))||(tvUnitValueDisplay.length()<=0)
                                    || !tvUnitValueDisplay.getText().toString().matches("-?[0-9.]+")){

                            }else{
                                // After equals the field shows the rounded result while the
                                // conversion uses val1: 2/3 then OK shows 0.7 but converts 0.666….
                                etValue.setText(tvUnitValueDisplay.getText());
                                // The confirmed display text becomes the amount, converted from
                                // the stored base multiplier; right after equals the unrounded
                                // result is converted.
                                resetAdapter(FirstBit == 3 ? val1 : Double.parseDouble(etValue.getText().toString()));
                            }
                        }
                    });

                    // All keypad keys share the activity as listener, so onClick tells them apart
                    // by view id.
                    btn0 = (TextView) valueView.findViewById(R.id.tvCalcBtn0);
                    btn0.setTypeface(tf);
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
                    // Shown only after every key is wired, so no tap can reach a key without a
                    // listener.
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

        // A one-entry placeholder list, kept when UnitsDB returns null, so list.get(0) below has
        // an element.
        list = new ArrayList<UnitConverter>();
        UnitConverter unitConverter = new UnitConverter();
        unitConverter.setUnitName("NA");
        list.add(unitConverter);

        UnitsDB unitsDB = new UnitsDB(this);

        // When the database yields a list it replaces the placeholder.
        if(unitsDB.getUnits()!= null){
            list = unitsDB.getUnits();
        }

        // The first unit's multiplier is the base and the amount is 1.0, matching the "1" shown in
        // etValue.
        mainAdapter = new MainUnitConverterAdapter(this,list,list.get(0).getUnitMultiplier(),1.0);
        lvUnitConverter.setAdapter(mainAdapter);
    }

    /**
     * Builds and shows the unit picker from a fresh UnitsDB query; choosing a unit stores its
     * multiplier, shows its name, resets the amount to one and rebuilds the main list.
     */
    public void showUnits(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        View view = LayoutInflater.from(this).inflate(R.layout.unit_name_list_dialog, null);
        dialog.setView(view);

        TextView tvDialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        tvDialogTitle.setText("Select Unit");

        UnitsDB unitsDB = new UnitsDB(this);

        ListView lvDialogList = (ListView) view.findViewById(R.id.lv_unit_name_list_dialog);
        UnitNamesAdapter adapter = new UnitNamesAdapter(this,unitsDB.getUnits());
        lvDialogList.setAdapter(adapter);

        final AlertDialog alertDialog = dialog.create();

        alertDialog.show();

        lvDialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UnitConverter converter = (UnitConverter) parent.getItemAtPosition(position);
                pref.edit().putString("base_multiplier", "1").commit();
                // Of the two writes the second one stays, so the stored string is the chosen
                // unit's multiplier, which resetAdapter later parses back with Double.parseDouble.
                pref.edit().putString("base_multiplier", ""+converter.getUnitMultiplier()).commit();
                etUnitName.setText(converter.getUnitName());
                mulPlier=converter.getUnitMultiplier();
                Log.i("value in activity","" + converter.getUnitValue());
                // A multiplier divided by itself is one for any nonzero multiplier, so every
                // choice resets the amount to one.
                etValue.setText(""+converter.getUnitMultiplier()/converter.getUnitMultiplier());
                // Built from the activity's list, not the dialog's list, with the chosen
                // multiplier as base and the amount just written.
                mainAdapter = new MainUnitConverterAdapter(UnitConverterActivity.this, list, converter.getUnitMultiplier(), Double.parseDouble(etValue.getText().toString()));

                lvUnitConverter.setAdapter(mainAdapter);
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Its argument takes the amount position, the same one where onCreate passes 1.0, while the
     * base comes from preferences; the empty default would not parse, so this relies on the write
     * in onCreate.
     */
    public void resetAdapter(double multiplier){
        mainAdapter = new MainUnitConverterAdapter(this,list,Double.parseDouble(pref.getString("base_multiplier","")),multiplier);
        lvUnitConverter.setAdapter(mainAdapter);
    }

    /**
     * Handles every keypad key except OK and Cancel, updating the display, MainValue and the entry
     * state for each press.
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

                // A digit after an operator starts a new operand; a digit after equals starts a
                // whole new calculation.
                if(FirstBit == 2){
                    MainValue="0";
                }else if(FirstBit == 3){
                    reset();
                }

                // A display of "0" is replaced rather than appended to, so typing 5 on a fresh
                // keypad shows 5, not 05.
                if (tvUnitValueDisplay.getText().equals("0")) {
                    tvUnitValueDisplay.setText(((TextView) view).getText().toString());
                } else {
                    // The dot test looks only at MainValue, so each operand may have its own dot:
                    // "1.5+2." is allowed, but a second dot in 2.5 is not.
                    if((((TextView) view).getText().toString()).equals(".")){
                        if(!MainValue.contains(".")){
                            tvUnitValueDisplay.setText(tvUnitValueDisplay.getText().toString() + ((TextView) view).getText().toString());
                        }
                    }else{
                        tvUnitValueDisplay.setText(tvUnitValueDisplay.getText().toString() + ((TextView) view).getText().toString());
                    }
                }

                // MainValue follows the same rule, so typed leading zeros vanish: 0 then 5 leaves
                // "5".
                if (MainValue.equalsIgnoreCase("0")) {
                    // A leading "." is kept as "0." so the operand still parses.
                    MainValue = ((TextView) view).getText().toString().equals(".") ? "0." : ((TextView) view).getText().toString();
                } else {
                    if((((TextView) view).getText().toString()).equalsIgnoreCase(".")){
                        if(!MainValue.contains(".")){
                            MainValue = MainValue + ((TextView) view).getText().toString();
                        }
                    }else{
                        MainValue = MainValue + ((TextView) view).getText().toString();
                    }
                }

                // The first digit after an operator moves to state 1, so the next operator or
                // equals computes.
                if (signBit != 0) {
                    FirstBit = 1;
                    signBit = 1;
                }
                break;
            case R.id.tvCalcBtnPlus:
            case R.id.tvCalcBtnDev:
            case R.id.tvCalcBtnMinus:
            case R.id.tvCalcBtnRndMul:
                // getAns runs first so chains compute as they go: 1 + 2 + parses val2 = 2, shows
                // 3, stores val1 = 3, and the display then becomes "3+".
                getAns();
                // Two operators in a row replace each other: "3+" then * trims the "+" and shows
                // "3*".
                if(FirstBit == 2){
                    if(tvUnitValueDisplay.length() > 0){
                        String st = tvUnitValueDisplay.getText().toString().substring(0, tvUnitValueDisplay.getText().toString().length() - 1);
                        tvUnitValueDisplay.setText(st);
                    }
                }
                signBit = 1;
                sign = ((TextView) view).getText().toString();
                FirstBit = 2;
                tvUnitValueDisplay.setText(tvUnitValueDisplay.getText().toString()+sign);
                break;
            case R.id.tvCalcBtnEq:
                getAns();
                // From state 3 a digit resets the calculator, while an operator continues from
                // val1, so 1+2= then *2= gives 6.
                FirstBit = 3;
                break;
            case R.id.tvCalcBtnC:
                reset();
                break;
            // In state 2 nothing is deleted, so a freshly typed operator stays until a digit
            // follows.
            case R.id.tvCalcBtnDel:
                // After equals the shown result becomes the operand that is trimmed.
                if (FirstBit == 3) {
                    MainValue = tvUnitValueDisplay.getText().toString();
                    signBit = FirstBit = 0;
                }
                if(FirstBit != 2){
                    if(tvUnitValueDisplay.length() > 0){
                        String st = tvUnitValueDisplay.getText().toString().substring(0, tvUnitValueDisplay.getText().toString().length() - 1);
                        tvUnitValueDisplay.setText(st);
                        // Falls back to "0" when the display empties or only a minus remains, e.g.
                        // deleting from "-5".
                        if (tvUnitValueDisplay.length() == 0 || st.equals("-")){
                            tvUnitValueDisplay.setText("0");
                        }
                    }
                    // Deleting the whole second operand leaves its operator pending again.
                    if (signBit != 0 && tvUnitValueDisplay.getText().toString().endsWith(sign)) {
                        FirstBit = 2;
                    }
                    // MainValue is trimmed along with the display, so "12" becomes "1" in both; an
                    // emptied operand returns to "0".
                    if(MainValue.length() > 0){
                        MainValue = MainValue.substring(0,MainValue.length() - 1);
                        if (MainValue.length() == 0 || MainValue.equals("-")){
                            MainValue = "0";
                        }
                    }
                }
                break;
        }

    }

    /**
     * Used by the C key, by a digit typed after equals and after a division by zero; it clears
     * every calculator field and the display.
     */
    public void reset(){
        ans = val1 = val2 = 0.0;
        signBit = FirstBit = 0;
        tvUnitValueDisplay.setText("0");
        MainValue="0";
        sign="";
    }

    /**
     * Parses MainValue into the operand chosen by signBit and, only in state 1, applies sign to
     * val1 and val2, shows the rounded result and stores the exact result in val1.
     */
    public void getAns() {

        if (signBit == 0) {
            val1 = Double.parseDouble(MainValue);
        } else {
            val2 = Double.parseDouble(MainValue);
        }

        // In states 0, 2 and 3 the operand is only parsed and nothing is computed or shown.
        if (FirstBit == 1) {
            if (sign.equalsIgnoreCase("+")) {
                ans = val1 + val2;

            } else if (sign.equalsIgnoreCase("-")) {
                ans = val1 - val2;

            } else if (sign.equalsIgnoreCase("*")) {
                ans = val1 * val2;

            } else if (sign.equalsIgnoreCase("/")) {
                // A zero divisor shows a toast and resets; ans is then 0, so the lines below show
                // "0" and val1 becomes 0.
                if (val2 != 0) {
                    ans = val1 / val2;
                } else {
                    Toast.makeText(UnitConverterActivity.this, "Error Calculating", Toast.LENGTH_SHORT).show();
                    reset();
                }
            }
            // The display is rounded to at most one decimal place, e.g. 2/3 shows 0.7 and 4/2
            // shows 2. Only the display is rounded.
            // The digits are written with a "." in every locale, so OK and the keys read them back.
            DecimalFormat decimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

            tvUnitValueDisplay.setText(String.valueOf("" + decimalFormat.format(ans)));
            // The exact result becomes the first operand for the next operator, and OK after
            // equals converts this value.
            val1=ans;

        }
    }
}
