/*
 * Stores saved land-record pages in a single SQLite table keyed by an autoincrement id, holding
 * survey number, district, taluka, village, the page HTML and a type. Each public method opens the
 * database itself, so callers need no setup step. Rows are looked up and deleted by the survey
 * number and village pair rather than by id. InsertData and getSavedData close the database when
 * done, and the db field is reassigned on every call.
 */
package selrolio.maharasthra.mworld.app.providers.selrolioNew.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import selrolio.maharasthra.mworld.app.providers.gujarat.models.InFo;

public class DataBaseHelper extends SQLiteOpenHelper {


    private static final String DATABASE_NAME = "MaharastraSaatBaar";
    private static final String TABLE_NAME = "SaatBaar";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_SURVEYNUMBER = "surveyNo";
    private static final String COLUMN_DISTRICTNAME = "districtName";
    private static final String COLUMN_TALUKANAME = "talukaName";
    private static final String COLUMN_VILLAGENAME = "villageName";
    private static final String COLUMN_HTMLCODE = "htmlCode";
    private static final String COLUMN_TYPE = "type";
    /**
     * Raising this version makes onUpgrade drop and recreate the table, discarding every saved
     * row.
     */
    private static final int DATABASE_VERSION = 1;
    private String TABLE_QUERY = "create table " + TABLE_NAME +
            "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_SURVEYNUMBER + " TEXT," +
            COLUMN_DISTRICTNAME + " TEXT," +
            COLUMN_TALUKANAME + " TEXT," +
            COLUMN_VILLAGENAME + " TEXT," +
            COLUMN_HTMLCODE + " TEXT," +
            COLUMN_TYPE + " TEXT)";
    private SQLiteDatabase db;
    private Context context;


    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, on the first getReadableDatabase or
        // getWritableDatabase call.
        db.execSQL(TABLE_QUERY);
        this.db = db;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String query1 = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(query1);
        onCreate(db);
    }

    public boolean InsertData(InFo m) {
        db = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_SURVEYNUMBER, m.getSurveyNo());
        contentValues.put(COLUMN_DISTRICTNAME, m.getDistrictName());
        contentValues.put(COLUMN_TALUKANAME, m.getTalukaName());
        contentValues.put(COLUMN_VILLAGENAME, m.getVillagetName());
        // Concatenating with an empty string turns a null HTML value into the text "null" instead
        // of a SQL NULL.
        contentValues.put(COLUMN_HTMLCODE, m.getHtmlString() + "");
        contentValues.put(COLUMN_TYPE, m.getType());

        long res = db.insert(TABLE_NAME, null, contentValues);
        db.close();

        // insert returns the new row id, or -1 on failure, so true means one row was added.
        return res != -1;
    }

    /**
     * True when any row matches both survey number and village.
     */
    public boolean AlreadySaved(String id, String village) {
        db = getReadableDatabase();
        // Only the row count matters; the selected column is never read. Values are bound through
        // ? placeholders, so quotes in a survey number or village need no escaping.
        Cursor c = db.query(true, TABLE_NAME, new String[]{COLUMN_HTMLCODE}, COLUMN_SURVEYNUMBER + "=? AND " + COLUMN_VILLAGENAME + "=?",
                new String[]{id, village}, null, null, null, null);
        Log.d("countIDDD", String.valueOf(c.getCount()));
        boolean saved = c.getCount() > 0;
        c.close();
        return saved;

    }

    public ArrayList<InFo> getSavedData() {
        ArrayList<InFo> res = new ArrayList<>();
        db = getReadableDatabase();
        InFo record;
        // distinct=true with the id column left out collapses rows saved twice with identical
        // values into one entry.
        Cursor c = db.query(true, TABLE_NAME, new String[]{COLUMN_SURVEYNUMBER, COLUMN_DISTRICTNAME, COLUMN_TALUKANAME, COLUMN_VILLAGENAME, COLUMN_HTMLCODE, COLUMN_TYPE}, null, null, null, null, null, null);
        Log.d("count", String.valueOf(c.getCount()));
        if (c.getCount() > 0) {
            for (int i = 0; i < c.getCount(); i++) {
                // The cursor starts before the first row, so moveToNext is called before each
                // read; with 3 rows it visits rows 0, 1 and 2.
                c.moveToNext();
                record = new InFo();
                record.setSurveyNo(c.getString(c.getColumnIndex(COLUMN_SURVEYNUMBER)));
                record.setDistrictName(c.getString(c.getColumnIndex(COLUMN_DISTRICTNAME)));
                record.setTalukaName(c.getString(c.getColumnIndex(COLUMN_TALUKANAME)));
                record.setVillagetName(c.getString(c.getColumnIndex(COLUMN_VILLAGENAME)));
                record.setHtmlString(c.getString(c.getColumnIndex(COLUMN_HTMLCODE)));
                record.setType(c.getString(c.getColumnIndex(COLUMN_TYPE)));
                res.add(record);
            }
        }
        c.close();
        db.close();
        return res;
    }

    /**
     * Removes all rows matching both values; a pair with no rows deletes nothing.
     */
    public void deleteData(String id, String village) {
        db = getWritableDatabase();
        db.delete(TABLE_NAME, COLUMN_SURVEYNUMBER + "=? AND " + COLUMN_VILLAGENAME + "=?", new String[]{id, village});
    }
}
