/*
 * Keeps the area units in a SQLite table that is created and seeded the first time the database is
 * opened, and reads them back as UnitConverter objects in insertion order. getUnits opens, queries
 * and closes the database on each call.
 */
package selrolio.maharasthra.mworld.app.providers.unitconverter.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import selrolio.maharasthra.mworld.app.providers.unitconverter.model.UnitConverter;

/**
 * The area units, each with its size in square metres, created and filled on first use.
 */
public class UnitsDB extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "Units";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "units";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_MULTIPLIER = "multiplier";

    /**
     * NAMES runs parallel to SQUARE_METRES: the name at index i is stored with the size at index
     * i, so both arrays must keep the same length and order.
     */
    private static final String[] NAMES = {"Sq. Meter", "Sq. Feet", "Sq. Yard", "Are", "Guntha", "Acre", "Hectare"};
    // A guntha is 121 square yards and an acre 40 guntha.
    private static final double[] SQUARE_METRES = {1, 0.09290304, 0.83612736, 100, 101.17141056, 4046.8564224, 10000};

    public UnitsDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids follow insertion order, which is the order getUnits sorts on.
        db.execSQL("create table " + TABLE_NAME + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_NAME + " TEXT," + COLUMN_MULTIPLIER + " REAL)");
        // onCreate runs only when the database is first created, so later edits to the arrays
        // reach an existing database only through a version change handled in onUpgrade.
        for (int i = 0; i < NAMES.length; i++) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME, NAMES[i]);
            values.put(COLUMN_MULTIPLIER, SQUARE_METRES[i]);
            db.insert(TABLE_NAME, null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<UnitConverter> getUnits() {
        ArrayList<UnitConverter> units = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // The query selects only the name and multiplier, sorted by id, so in the loop below
        // column 0 is the name and column 1 the multiplier.
        Cursor c = db.query(TABLE_NAME, new String[]{COLUMN_NAME, COLUMN_MULTIPLIER}, null, null, null, null, COLUMN_ID);
        while (c.moveToNext()) {
            UnitConverter unit = new UnitConverter();
            unit.setUnitName(c.getString(0));
            unit.setUnitMultiplier(c.getDouble(1));
            units.add(unit);
        }
        c.close();
        // Because the database is closed here, each call reopens it through getReadableDatabase.
        db.close();
        return units;
    }
}
