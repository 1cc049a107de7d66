/*
 * SQLite helper for callers.db. onCreate makes the callers table, insert adds one row from a
 * RowItems, and getAll reads every row back. Rows come back ordered by _id, which is insertion
 * order because _id autoincrements.
 */
package miletor.vidname.newstudioapp.newdatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import miletor.vidname.newstudioapp.DataBase.RowItems;

import java.util.ArrayList;
import java.util.List;

/**
 * The callers added by the user, kept in one SQLite table in the order they were saved.
 */
public class DBManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "callers.db";
    private static final String TABLE = "callers";

    public DBManager(Context context) {
        // Schema version 1. A higher version would call onUpgrade, which leaves the table as it
        // is.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT, image TEXT, video TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(RowItems item) {
        ContentValues values = new ContentValues();
        values.put("name", item.getName());
        values.put("number", item.getNumber());
        values.put("image", item.getImage());
        values.put("video", item.getVideo());
        // SQLiteDatabase.insert returns -1 on failure. That result is not checked, so a failed
        // write simply never shows up in getAll.
        getWritableDatabase().insert(TABLE, null, values);
    }

    public List<RowItems> getAll() {
        List<RowItems> list = new ArrayList<>();
        // Columns are read by index 0 to 3 in the order named here. Only the constant table name
        // is concatenated into the SQL.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT name, number, image, video FROM " + TABLE + " ORDER BY _id", null);
        // An empty table gives an empty list, not null.
        while (cursor.moveToNext()) {
            list.add(new RowItems(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return list;
    }
}
