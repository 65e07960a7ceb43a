/*
 * Wraps the app's database with two kinds of call. queryData and getData run SQL text exactly as
 * the caller built it. insertConstants and the m_q_sh methods compile caller-given SQL with ?
 * placeholders and bind the values into it. Callers supply every statement, table names included.
 */
package com.valmera.price_ishchilar;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

/**
 * The app's SQLite helper. Splash.createTables makes the tables, so onCreate and onUpgrade add
 * none; values are always bound as parameters.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public void queryData(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    public Cursor getData(String sql) {
        // Passes no selection arguments, and the caller must close the cursor, as Asosiy_oyna
        // does.
        return getReadableDatabase().rawQuery(sql, null);
    }

    public void insertConstants(String user_id, String fio, String nomi, String login, String parol,
                                String viloyat_id, String viloyat_nomi, String shahar_id, String shahar_nomi,
                                String manzil, String telefon, String telefon2, String mac_id, String tel_id,
                                String turi, String holati, String latitude, String longitude, String query) {
        // The query must hold 18 placeholders in the order of the values below; AppTestBase's
        // INSERT_QUERY is one such query.
        SQLiteStatement statement = getWritableDatabase().compileStatement(query);
        String[] values = {user_id, fio, nomi, login, parol, viloyat_id, viloyat_nomi, shahar_id, shahar_nomi,
                manzil, telefon, telefon2, mac_id, tel_id, turi, holati, latitude, longitude};
        // Every value goes in as text, bound to indexes 1 to 18 in array order.
        statement.bindAllArgsAsStrings(values);
        statement.executeInsert();
    }

    /**
     * value fills the single ? of query; the next method fills two.
     */
    public void m_q_sh_1_t_k(String value, String query) {
        getWritableDatabase().execSQL(query, new Object[]{value});
    }

    public void m_q_sh_2_t_k(String value1, String value2, String query) {
        getWritableDatabase().execSQL(query, new Object[]{value1, value2});
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
