/*
 * SQLiteOpenHelper whose database name and version come from Constants. It creates the
 * saved-account table once and does nothing when the version rises.
 */
package com.fenvatro.sdk.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvatro.sdk.models.Constants;

/**
 * The database of saved accounts: one row per account, auto_login "true"/"false", timestamp the
 * save time in milliseconds.
 */
public class SqlDataBaseHelper extends SQLiteOpenHelper {

    public SqlDataBaseHelper(Context context) {
        super(context, Constants.SQL_NAME, null, Constants.SQL_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // account is UNIQUE NOT NULL, so inserting a name that already exists fails unless the
        // caller replaces the row. auto_login is stored as text that defaults to 'false'.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Constants.SQL_TABLE_USER_ACCOUNT_NAME
                + " (account TEXT UNIQUE NOT NULL, password TEXT, token TEXT, auto_login TEXT NOT NULL DEFAULT 'false', timestamp TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
