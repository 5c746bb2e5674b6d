/*
 * Keeps a search history in its own SQLite file with a single table of time and content text. Rows
 * are added with the current time, read back one per distinct content, and deleted either by exact
 * time or all at once. Callers normally reach it through getInstance, which keeps one helper for
 * the process.
 */
package com.seldato.mykitchen.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.seldato.mykitchen.support.utils.DateUtil;

import java.util.ArrayList;

public class HistorySQLiteHelper extends SQLiteOpenHelper {

    /**
     * Public and not final, so changing these changes the file and table that later calls use.
     */
    public static String DB_NAME = "History.db";
    public static String TB_NAME = "allHistory";
    private static HistorySQLiteHelper instance = null;

    /**
     * Builds the helper on the first call and returns it after that; the context passed to later
     * calls is not used.
     */
    public static HistorySQLiteHelper getInstance(Context context) {
        if (null == instance) {
            instance = new HistorySQLiteHelper(context);
        }
        return instance;
    }

    public HistorySQLiteHelper(Context context) {
        // Schema version 1 and an empty onUpgrade, so a new version number would not change the
        // table.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No primary key or unique constraint, so the same content can be stored many times.
        db.execSQL("create table " + TB_NAME + " ( time varchar, content varchar)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<History> getHistory() {

        ArrayList<History> historyList = new ArrayList<History>();
        SQLiteDatabase db = getWritableDatabase();
        // Grouping by content gives one History per distinct text; if "rice" was saved twice, one
        // entry comes back and SQLite picks which time it carries.
        Cursor cursor = db
                .query(TB_NAME, new String[]{"time",
                                "content"}, null, null, "content",
                        null, null);
        int time = cursor.getColumnIndex("time");
        int content = cursor.getColumnIndex("content");
        // An empty table closes the cursor and returns an empty list.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return historyList;
        }
        do {
            History history = new History();
            history.setTime(cursor.getString(time));
            history.setContent(cursor.getString(content));
            historyList.add(history);
        } while (cursor.moveToNext());
        cursor.close();
        return historyList;
    }

    public void addHistory(boolean isRemember, String content) {
        // With isRemember false nothing is written.
        if (isRemember) {
            String time = DateUtil.getNow();
            SQLiteDatabase db = getWritableDatabase();
            String SQL = "insert into  " + TB_NAME + "(time,content)"
                    + "values(?,?);";
            Log.e("add_sqlite", SQL);
            try {
                // Values are bound as parameters, so quotes in content do not alter the statement.
                db.execSQL(SQL, new Object[]{time, content});
                Log.e("sqlite", "插入了记录");
            } catch (SQLException e) {
                Log.e("splite", "插入失败");
            }

        }
    }

    public void deleteHistroy(String time) {
        // Removes every row whose time string matches exactly, so two entries saved with the same
        // time both go.
        String SQL = "delete from " + TB_NAME + " where time = ?";
        SQLiteDatabase dbHelper = getWritableDatabase();
        Log.e("delete_single_record",SQL);
        try {
            dbHelper.execSQL(SQL, new Object[]{time});
            Log.e("delete_single_record", "success");
        } catch (Exception e) {
            Log.e("delete_single_record", "failed");
        }
    }

    public void deleteAllHistroy() {
        // Removes every row but keeps the table, so addHistory works again straight away.
        String SQL = "delete from " + TB_NAME;
        SQLiteDatabase dbHelper = getWritableDatabase();
        Log.e("delete_single_record",SQL);
        try {
            dbHelper.execSQL(SQL);
            Log.e("delete_single_record", "success");
        } catch (Exception e) {
            Log.e("delete_single_record", "failed");
        }
    }

}
