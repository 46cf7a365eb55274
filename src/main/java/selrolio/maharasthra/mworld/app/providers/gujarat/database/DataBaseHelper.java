/*
 * Stores saved records in a single SQLite table and reads them back as InFo objects. InsertData
 * adds one row per record, and AlreadySaved tests whether a survey number and village pair is
 * present. getSavedData loads every row into a list, and deleteData removes rows by that same
 * pair. Each method opens the database and keeps the handle in the shared db field. InsertData and
 * getSavedData close it themselves; after deleteData the caller must close the helper.
 */
package selrolio.maharasthra.mworld.app.providers.gujarat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import selrolio.maharasthra.mworld.app.providers.gujarat.models.InFo;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * The auto-increment id is never read by these queries; rows are located by survey number plus
     * village instead.
     */
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_SURVEYNUMBER = "surveyNo";
    private static final String COLUMN_DISTRICTNAME = "districtName";
    private static final String COLUMN_TALUKANAME = "talukaName";
    private static final String COLUMN_VILLAGENAME = "villageName";
    private static final String COLUMN_HTMLCODE = "htmlCode";
    private static final String COLUMN_TYPE = "type";
    private static final String TABLE_NAME = "SaatBaar";
    private static final String DATABASE_NAME = "GujaretSaatBaar";
    /**
     * Raising this number makes onUpgrade run, and onUpgrade drops the table together with every
     * saved record.
     */
    private static final int DATABASE_VERSION = 1;

    //creating the actual database table
    private String TABLE_QUERY = "create table " + TABLE_NAME + "" +
            "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_SURVEYNUMBER + " TEXT," +
            COLUMN_DISTRICTNAME + " TEXT," +
            COLUMN_TALUKANAME + " TEXT," +
            COLUMN_VILLAGENAME + " TEXT," +
            COLUMN_HTMLCODE + " TEXT," +
            COLUMN_TYPE + " TEXT" +
            ")";

    private SQLiteDatabase db;
    private Context context;

    public DataBaseHelper(Context context) {
        super(context,DATABASE_NAME , null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // SQLiteOpenHelper calls this only when the database file does not yet exist, during the
        // first getWritableDatabase or getReadableDatabase call.
        db.execSQL(TABLE_QUERY);

        this.db = db;
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop the table
        String query1 = "DROP TABLE IF EXISTS " + TABLE_NAME;

        // The old table and all its rows are discarded; onCreate then rebuilds it empty.
        db.execSQL(query1);

        // re-create the database table
        onCreate(db);
    }


    public boolean InsertData(InFo m) {

        db = this.getWritableDatabase();           // Open database in writable mode

        ContentValues values = new ContentValues();

        values.put(COLUMN_SURVEYNUMBER, m.getSurveyNo());
        values.put(COLUMN_DISTRICTNAME, m.getDistrictName());
        values.put(COLUMN_TALUKANAME, m.getTalukaName());
        values.put(COLUMN_VILLAGENAME, m.getVillagetName());
        // Appending "" stores a null page as the text "null", so this column never receives SQL
        // NULL from here.
        values.put(COLUMN_HTMLCODE, m.getHtmlString()+"");
        values.put(COLUMN_TYPE, m.getType());

        // Nothing in the schema stops two rows sharing a survey number and village; AlreadySaved
        // is the check for that. insert returns -1 on failure, which makes the result false.
        long res = db.insert(TABLE_NAME, null, values);

        db.close();

        return res != -1;
    }

    public boolean AlreadySaved(String id,String village) {

        db = this.getReadableDatabase();  // Open database in readable mode

        // forming Cursor to query into table data base
        Cursor c = db.query(true, TABLE_NAME, new String[]{COLUMN_HTMLCODE},COLUMN_SURVEYNUMBER + "=? AND " + COLUMN_VILLAGENAME + "=?", new String[]{id, village},
                null, null, null, null);

        Log.d("countIDDD", String.valueOf(c.getCount()));
        // The survey number and village are bound as arguments, so quotes in them cannot break the
        // SQL. A pair stored once gives a count of 1 and returns true; a pair never stored gives 0
        // and returns false.
        boolean exists = (c.getCount() > 0);
        c.close();

        return exists;
    }

    public ArrayList<InFo> getSavedData() {

        ArrayList<InFo> res = new ArrayList<>();
        db = this.getReadableDatabase();           // Open database in readable mode

        // distinct is true and id is not selected, so two rows identical in all six columns come
        // back as a single record.
        Cursor c = db.query(true, TABLE_NAME, new String[]{COLUMN_SURVEYNUMBER, COLUMN_DISTRICTNAME, COLUMN_TALUKANAME,
                        COLUMN_VILLAGENAME, COLUMN_HTMLCODE,COLUMN_TYPE},
                null, null, null, null, null, null);

        Log.d("count", String.valueOf(c.getCount()));
        // An empty table skips the loop, and the method returns an empty list rather than null.
        if (c.getCount() > 0) {

            // move cursor in the forward direction
            for (int i = 0; i < c.getCount(); i++) {
                // A new cursor sits before the first row, so it must move before any column is
                // read.
                c.moveToNext();

                // fill in the data of each row of the table into the record object
                InFo record = new InFo();

                // Columns are found by name, so the order of the projection above does not matter.
                record.setSurveyNo(c.getString(c.getColumnIndex(COLUMN_SURVEYNUMBER)));
                record.setDistrictName(c.getString(c.getColumnIndex(COLUMN_DISTRICTNAME)));
                record.setTalukaName(c.getString(c.getColumnIndex(COLUMN_TALUKANAME)));
                record.setVillagetName(c.getString(c.getColumnIndex(COLUMN_VILLAGENAME)));
                record.setHtmlString(c.getString(c.getColumnIndex(COLUMN_HTMLCODE)));
                record.setType(c.getString(c.getColumnIndex(COLUMN_TYPE)));
                // add it to the array list
                res.add(record);
            }
        }

        c.close();
        // The database is closed before returning; the list holds plain copies of the strings and
        // needs no open cursor.
        db.close();

        return res;
    }

    public void deleteData(String id,String village) {
        db = this.getWritableDatabase();
        // Removes every row matching both values and leaves the database open; SavedListAdapter
        // calls helper.close() afterwards.
        db.delete(TABLE_NAME, COLUMN_SURVEYNUMBER + "=? AND " + COLUMN_VILLAGENAME + "=?", new String[]{id, village});
    }
}
