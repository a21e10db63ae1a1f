/*
 * Stores saved login accounts in the SQLite table base_user_account, one row per account value,
 * keyed by the "account" column. Every method takes the SQLiteOpenHelper as a parameter, opens a
 * database from it, runs a query and closes the database before returning, so nothing stays open
 * between calls. auto_login is written as the text "true" or "false" and parsed back into a
 * boolean when read. Errors are printed or logged, never thrown. Read methods return null or an
 * empty list when the helper is missing, no row exists or a step fails.
 */
package com.fenvatro.sdk.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvatro.sdk.models.account.LocalAccount;
import com.fenvatro.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Holds no fields, so one instance can be shared by callers; each call relies only on the helper
 * passed in.
 */
public class UserAccountDao {

    /**
     * 保存账号信息到数据库
     *
     * @param helper  数据库
     * @param account 账号信息
     */
    public void saveAccountInfo(SQLiteOpenHelper helper, LocalAccount account) {
        Logger.log("insertAccountInfo --> Account : " + account);
        try {
            // With no helper the call only logs and returns, without writing anything.
            if (helper == null) {
                Logger.log("数据库初始化失败");
            } else {
                ContentValues values = new ContentValues();
                // A null account throws here, inside the try, so the failure is only printed and
                // nothing is written.
                values.put("account", account.getAccount());
                values.put("password", account.getPassword());
                values.put("token", account.getToken());
                // The boolean is stored as text, and getAccountInfo and loadAccountData compare it
                // back against "true".
                if (account.isAutoLogin()) {
                    values.put("auto_login", "true");
                } else {
                    values.put("auto_login", "false");
                }
                // This column is the sort key in loadAccountData, so its value sets where the
                // account appears in the list.
                values.put("timestamp", account.getDate());

                SQLiteDatabase db = helper.getWritableDatabase();
                // Checks for an existing row before writing, which makes the save an upsert:
                // saving "abc" twice leaves one row, the second save overwriting password, token,
                // auto_login and timestamp.
                Cursor cursor = db.query("base_user_account", null, "account=?", new String[]{account.getAccount()}, null, null, null, null);
                if (cursor.getCount() > 0) {
                    Logger.log("数据库已存在当前用户数据，更新数据");
                    db.update("base_user_account", values, "account=?", new String[]{account.getAccount()});
                } else {
                    db.insert("base_user_account", null, values);
                }
                cursor.close();
                // The database is closed after every call; the next call gets it again from the
                // helper.
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新账号自动登录状态
     *
     * @param helper      数据库
     * @param account     账号
     * @param isAutoLogin 是否自动登录
     */
    public void updateAccountAutoLoginState(SQLiteOpenHelper helper, String account, boolean isAutoLogin) {
        Logger.log("updateAccountAutoLoginState --> Account : " + account + " , isAutoLogin : " + isAutoLogin);
        try {
            if (helper == null) {
                Logger.log("数据库初始化失败");
            } else {
                SQLiteDatabase db = helper.getReadableDatabase();
                // Only an existing row is changed; for an unknown account the method does nothing
                // and creates no row.
                Cursor cursor = db.query("base_user_account", null, "account=?", new String[]{account}, null, null, null, null);
                if (cursor.getCount() > 0) {
                    // The writable handle replaces the readable one, so the close below acts on
                    // the handle last assigned.
                    db = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    if (isAutoLogin) {
                        values.put("auto_login", "true");
                    } else {
                        values.put("auto_login", "false");
                    }
                    db.update("base_user_account", values, "account=?", new String[]{account});
                }
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新本地用户信息
     *
     * @param helper  数据库
     * @param account 账号信息
     */
    public void updateAccountInfo(SQLiteOpenHelper helper, LocalAccount account) {
        Logger.log("updateAccountInfo --> Account : " + account);
        try {
            if (helper == null) {
                Logger.log("数据库初始化失败");
            } else {
                SQLiteDatabase db = helper.getReadableDatabase();
                Cursor cursor = db.query("base_user_account", null, "account=?", new String[]{account.getAccount()}, null, null, null, null);
                // Unlike saveAccountInfo, this never inserts: an account with no stored row is
                // silently ignored.
                if (cursor.getCount() > 0) {
                    db = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    // The account column is not in the values, so the row keeps its key while the
                    // other four columns are overwritten.
                    values.put("password", account.getPassword());
                    values.put("token", account.getToken());
                    if (account.isAutoLogin()) {
                        values.put("auto_login", "true");
                    } else {
                        values.put("auto_login", "false");
                    }
                    values.put("timestamp", account.getDate());
                    db.update("base_user_account", values, "account=?", new String[]{account.getAccount()});
                }
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除本地缓存的账号
     *
     * @param helper  数据库
     * @param account 账号
     */
    public void deleteAccountInfo(SQLiteOpenHelper helper, String account) {
        Logger.log("deleteAccountInfo --> Account : " + account);
        try {
            if (helper == null) {
                Logger.log("数据库初始化失败");
            } else {
                SQLiteDatabase db = helper.getReadableDatabase();
                Cursor cursor = db.query("base_user_account", null, "account=?", new String[]{account}, null, null, null, null);
                // Deleting an account that is not stored is a no-op and does not count as an
                // error.
                if (cursor.getCount() > 0) {
                    db = helper.getWritableDatabase();
                    db.delete("base_user_account", "account=?", new String[]{account});
                }
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 通过账号查找账号信息
     *
     * @param helper  数据库
     * @param account 账号
     * @return 账号信息
     */
    public LocalAccount getAccountInfo(SQLiteOpenHelper helper, String account) {
        Logger.log("getAccountInfo --> Account : " + account);
        try {
            if (helper == null) {
                Logger.log("数据库初始化失败");
            } else {
                SQLiteDatabase db = helper.getReadableDatabase();
                Cursor cursor = db.query("base_user_account", null, "account=?", new String[]{account}, null, null, null, null);
                // Only the first matching row is read, even if getCount() reports more than one.
                if (cursor.getCount() > 0) {
                    Logger.log("getCount : " + cursor.getCount());
                    Logger.log("getColumnNames : " + Arrays.toString(cursor.getColumnNames()));
                    cursor.moveToNext();
                    LocalAccount localAccount = new LocalAccount();
                    localAccount.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                    localAccount.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                    localAccount.setToken(cursor.getString(cursor.getColumnIndex("token")));
                    // The match ignores case, so "TRUE" gives true; a NULL column throws, and the
                    // catch turns that into a null result.
                    localAccount.setAutoLogin(cursor.getString(cursor.getColumnIndex("auto_login")).toLowerCase(Locale.ROOT).equals("true"));
                    localAccount.setDate(cursor.getString(cursor.getColumnIndex("timestamp")));
                    cursor.close();
                    db.close();
                    return localAccount;
                }
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the helper is null, no row matches or an exception occurred, so callers
        // must check for null.
        return null;
    }

    /**
     * 得到缓存的所有账号列表
     *
     * @param helper 数据库
     * @return 账号列表
     */
    public List<LocalAccount> loadAccountData(SQLiteOpenHelper helper) {
        List<LocalAccount> list = new ArrayList<>();
        try {
            if (helper == null) {
                Logger.log("数据库初始化失败");
            } else {
                SQLiteDatabase db = helper.getReadableDatabase();
                // Sorts by timestamp in SQL's default ascending order, so the smallest stored
                // value comes first.
                Cursor cursor = db.query("base_user_account", null, null, null, null, null, "timestamp", null);
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        LocalAccount localAccount = new LocalAccount();
                        localAccount.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                        localAccount.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                        localAccount.setToken(cursor.getString(cursor.getColumnIndex("token")));
                        localAccount.setAutoLogin(cursor.getString(cursor.getColumnIndex("auto_login")).toLowerCase(Locale.ROOT).equals("true"));
                        localAccount.setDate(cursor.getString(cursor.getColumnIndex("timestamp")));
                        // Skips rows equal to one already added, going by LocalAccount's equals;
                        // the earlier row in timestamp order is the one kept.
                        if (!list.contains(localAccount)) {
                            list.add(localAccount);
                        }
                    }
                }
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            // An exception partway through the loop returns the accounts read up to that point
            // instead of an empty list.
            Logger.error(e);
        }
        return list;
    }
}
