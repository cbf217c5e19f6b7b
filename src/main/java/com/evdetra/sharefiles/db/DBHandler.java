/*
 * Stores transfers in one SQLite table and reads them back. addHistory inserts one History per
 * call. getAllHistory returns them all, newest first. The database file is created on first use
 * through onCreate.
 */
package com.evdetra.sharefiles.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdetra.sharefiles.models.History;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every transfer in one table, so the history page outlives the app.
 */
public class DBHandler extends SQLiteOpenHelper {

    /**
     * Table name shared by the create statement, the insert and the query.
     */
    private static final String TABLE = "history";

    public DBHandler(Context context) {
        // Version 1; raising it makes SQLiteOpenHelper call onUpgrade on existing databases.
        super(context, "sharefiles.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is assigned by SQLite and never read back; it only breaks ties in the sort order.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER, name TEXT, type TEXT, path TEXT, size INTEGER, status TEXT, flag INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addHistory(History history) {
        ContentValues values = new ContentValues();
        values.put("date", history.getDate());
        values.put("name", history.getName());
        values.put("type", history.getType());
        values.put("path", history.getPath());
        values.put("size", history.getSize());
        values.put("status", history.getStatus());
        values.put("flag", history.getFlag());
        // Opens or creates the database on first call.
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Every stored row, newest first.
     */
    public List<History> getAllHistory() {
        List<History> list = new ArrayList<>();
        // Sorted by date, then by id, so two rows with the same date come back with the later
        // insert first.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"date", "name", "type", "path", "size", "status", "flag"}, null, null, null, null, "date DESC, id DESC");
        while (cursor.moveToNext()) {
            // Column indexes follow the projection above: date, name, type, path, size, status,
            // flag.
            list.add(new History(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4), cursor.getString(5), cursor.getInt(6)));
        }
        cursor.close();
        return list;
    }
}
