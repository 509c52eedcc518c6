/*
 * Keeps accounts in one SQLite table keyed by uid, each row holding the UserInfoModel as Gson JSON
 * and a logged_in flag. saveAccount clears the flag on every row and then writes the new row in
 * one transaction, so at most one row is logged in. Every public method is synchronized, and
 * init() must run before getInstance() returns non-null.
 */
package com.calvalio.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvalio.base.model.UserInfoModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that logged in on this device. One of them at most is the logged-in account, which
 * auto-login uses until logout.
 */
public class AccountDb extends SQLiteOpenHelper {
    private static final String TABLE = "account";

    private static AccountDb instance;

    private final Context appContext;

    public static synchronized void init(Context context) {
        Context appContext = context.getApplicationContext();
        // A new helper is built only on the first call or for a different application context, so
        // repeated init() calls reuse the open one.
        if (instance == null || instance.appContext != appContext) {
            instance = new AccountDb(appContext);
        }
    }

    public static AccountDb getInstance() {
        return instance;
    }

    private AccountDb(Context context) {
        // Version 1 with an empty onUpgrade: onCreate runs only when the database file does not
        // yet exist.
        super(context, "gsc_account.db", null, 1);
        appContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (uid TEXT PRIMARY KEY, login_type TEXT, user_name TEXT,"
                + " user_info TEXT, logged_in INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores the account, with the given login type, and makes it the logged-in one.
     */
    public synchronized void saveAccount(String uid, String loginType, String userName, UserInfoModel userInfo) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Clearing the old flag inside the same transaction means that if a later step throws,
            // for example on a null userInfo, the clear is rolled back too.
            logout(db);
            ContentValues values = new ContentValues();
            values.put("uid", uid);
            values.put("login_type", loginType);
            values.put("user_name", userName);
            // Also writes the type into the caller's model, so the caller's object and the stored
            // JSON agree on login_type.
            userInfo.login_type = loginType;
            values.put("user_info", new Gson().toJson(userInfo));
            values.put("logged_in", 1);
            // CONFLICT_REPLACE deletes a row with the same uid and inserts a new one, which gets a
            // new rowid and so comes first in getAccounts().
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The logged-in account, or null after logout or before any login.
     */
    public synchronized UserInfoModel getLoginUser() {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"user_info"},
                "logged_in = ?", new String[]{"1"}, null, null, null)) {
            // Each call parses a fresh object, so changing the result does not change the stored
            // row.
            return cursor.moveToFirst() ? new Gson().fromJson(cursor.getString(0), UserInfoModel.class) : null;
        }
    }

    /**
     * Marks the stored account as real-named.
     */
    public synchronized void updateRealNameState(String uid) {
        SQLiteDatabase db = getWritableDatabase();
        try (Cursor cursor = db.query(TABLE, new String[]{"user_info"}, "uid = ?", new String[]{uid},
                null, null, null)) {
            if (cursor.moveToFirst()) {
                UserInfoModel userInfo = new Gson().fromJson(cursor.getString(0), UserInfoModel.class);
                // Only the JSON copy changes; logged_in and the other columns stay, and an unknown
                // uid changes nothing.
                userInfo.real_name_status = "1";
                ContentValues values = new ContentValues();
                values.put("user_info", new Gson().toJson(userInfo));
                db.update(TABLE, values, "uid = ?", new String[]{uid});
            }
        }
    }

    /**
     * The stored accounts, the last logged in first.
     */
    public synchronized List<UserInfoModel> getAccounts() {
        List<UserInfoModel> accounts = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"user_info"}, null, null, null, null,
                "rowid DESC")) {
            while (cursor.moveToNext()) {
                accounts.add(new Gson().fromJson(cursor.getString(0), UserInfoModel.class));
            }
        }
        return accounts;
    }

    public synchronized void removeAccounts(String loginType) {
        // Deletes every row of that type, including a logged-in one, after which getLoginUser()
        // returns null.
        getWritableDatabase().delete(TABLE, "login_type = ?", new String[]{loginType});
    }

    public synchronized void logout() {
        logout(getWritableDatabase());
    }

    /**
     * Takes the database from the caller so saveAccount can run it inside its own transaction.
     */
    private void logout(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("logged_in", 0);
        db.update(TABLE, values, "logged_in = ?", new String[]{"1"});
    }
}
