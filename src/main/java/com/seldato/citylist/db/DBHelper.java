/*
 * Keeps a one-table SQLite database of city names and pinyin and fills it from a bundled asset.
 * onCreate only makes the table. createDataBase must be called afterwards to load rows, and it
 * does nothing once the table holds any row.
 */
package com.seldato.citylist.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 城市数据库：city 表（_id, name, pinyin），数据来自 assets/citylist.txt
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "city.db";
    private static final String CITY_FILE = "citylist.txt";
    private Context context;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists city (_id integer primary key autoincrement, name text, pinyin text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 城市表为空时从 assets 中的城市列表导入，每行“城市名,拼音”
     */
    public void createDataBase() throws IOException {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("select count(*) from city", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        // Any existing row skips the import, so repeated calls don't duplicate cities.
        if (count > 0) {
            return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(CITY_FILE), "UTF-8"));
        // All inserts share one transaction. A read error ends it without
        // setTransactionSuccessful, which rolls back every row, so the table stays empty and the
        // next call retries.
        db.beginTransaction();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Example: 北京,beijing gives name 北京 and pinyin beijing. A line with no comma is
                // skipped, and fields after the second are ignored.
                String[] item = line.trim().split(",");
                if (item.length < 2) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("name", item[0].trim());
                values.put("pinyin", item[1].trim());
                db.insert("city", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            reader.close();
        }
    }
}
