/*
 * Keeps one shared database helper and account DAO, and routes every account read and write
 * through them once init has created both. init also imports accounts from an older
 * comma-separated SharedPreferences entry, decoding each record and storing it through
 * saveAccountInfo. Each public operation first checks that the helper and DAO exist and only logs
 * a message if either is missing. Each one also catches any Exception, so reads fall back to null
 * or an empty list instead of throwing.
 */
package com.fenvatro.sdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.fenvatro.sdk.inner.utils.Base64;
import com.fenvatro.sdk.models.account.LocalAccount;
import com.fenvatro.sdk.sql.SqlDataBaseHelper;
import com.fenvatro.sdk.sql.UserAccountDao;
import com.fenvatro.sdk.utils.Logger;
import com.cyvatix.extension.common.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class SqlManager {
    private static SqlManager instance;

    private SqlDataBaseHelper mHelper;
    private UserAccountDao mUserAccountDao;

    private SqlManager() {
        Logger.log("Constructor");
    }

    /**
     * Creates the instance lazily; the second null check inside the class lock keeps two threads
     * that both saw null from each building an instance.
     */
    public static SqlManager getInstance() {
        if (instance == null) {
            synchronized (SqlManager.class) {
                if (instance == null) {
                    instance = new SqlManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before the other methods: until then mHelper and mUserAccountDao are null, so every
     * operation only logs. The null checks let repeated calls keep the existing helper and DAO.
     */
    public void init(Context context) {
        try {
            if (mHelper == null)
                mHelper = new SqlDataBaseHelper(context);
            if (mUserAccountDao == null)
                mUserAccountDao = new UserAccountDao();
            // 先尝试从 SharedPreferences 中读取是否存在旧缓存数据
            String oldCacheAccountData = SharedPreferencesUtils.loadCacheData(context, "data_sdk_preferences_account", "qiqu_account_info_list", "");
            // 旧缓存中含有 Base64 编码的密码，不输出其内容
            Logger.log("oldCacheAccountData : " + (TextUtils.isEmpty(oldCacheAccountData) ? "empty" : "present"));
            if (oldCacheAccountData != null && !TextUtils.isEmpty(oldCacheAccountData)) {
                // Entries are separated by commas and each has the form account:password:flag, so
                // "amy::1" splits into "amy", "" and "1" and gives an empty password with
                // auto-login on.
                String[] splits = oldCacheAccountData.split(",");
                for (String split : splits) {
                    String[] accountArray = split.split(":");
                    String account = accountArray[0];
                    // Only the flag "2" turns auto-login off; any other value leaves it on.
                    boolean isAutoLogin = !TextUtils.equals(accountArray[2], "2");
                    String password = accountArray[1];
                    // An empty password is kept as it is, while a non-empty one is Base64-decoded
                    // and built into a String with the platform default charset.
                    if (!TextUtils.isEmpty(accountArray[1]))
                        password = new String(Base64.decode(password));

                    LocalAccount localAccount = new LocalAccount();
                    localAccount.setAccount(account);
                    localAccount.setPassword(password);
                    localAccount.setAutoLogin(isAutoLogin);
                    Logger.log("old Cache --> Account : " + localAccount);
                    saveAccountInfo(localAccount);
                }
            }
        } catch (Exception e) {
            // A record with fewer than three colon-separated fields throws here, which stops the
            // loop; records saved before it remain stored.
            Logger.error(e);
        }
    }

    /**
     * Passes the helper to the DAO on each call, so the DAO decides how the row is written and how
     * duplicates are handled.
     */
    public void saveAccountInfo(LocalAccount localAccount) {
        try {
            if (mHelper != null) {
                if (mUserAccountDao != null) {
                    mUserAccountDao.saveAccountInfo(mHelper, localAccount);
                } else {
                    Logger.log("数据库-用户表初始化失败");
                }
            } else {
                Logger.log("数据库初始化失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only the auto-login flag of the record matched by account, through the DAO.
     */
    public void updateAccountAutoLoginState(String account, boolean autoLoginState) {
        try {
            if (mHelper != null) {
                if (mUserAccountDao != null) {
                    mUserAccountDao.updateAccountAutoLoginState(mHelper, account, autoLoginState);
                } else {
                    Logger.log("数据库-用户表初始化失败");
                }
            } else {
                Logger.log("数据库初始化失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateAccountInfo(LocalAccount localAccount) {
        try {
            if (mHelper != null) {
                if (mUserAccountDao != null) {
                    mUserAccountDao.updateAccountInfo(mHelper, localAccount);
                } else {
                    Logger.log("数据库-用户表初始化失败");
                }
            } else {
                Logger.log("数据库初始化失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAccountInfo(String account) {
        try {
            if (mHelper != null) {
                if (mUserAccountDao != null) {
                    mUserAccountDao.deleteAccountInfo(mHelper, account);
                } else {
                    Logger.log("数据库-用户表初始化失败");
                }
            } else {
                Logger.log("数据库初始化失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the DAO's result, or null when init has not run or the lookup throws.
     */
    public LocalAccount getAccountInfo(String account) {
        try {
            if (mHelper != null) {
                if (mUserAccountDao != null) {
                    return mUserAccountDao.getAccountInfo(mHelper, account);
                } else {
                    Logger.log("数据库-用户表初始化失败");
                }
            } else {
                Logger.log("数据库初始化失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<LocalAccount> loadAccountData() {
        // A fresh list is returned on every path, so callers never get null; it stays empty when
        // init has not run or the load fails.
        List<LocalAccount> accountList = new ArrayList<>();
        try {
            if (mHelper != null) {
                if (mUserAccountDao != null) {
                    List<LocalAccount> accountData = mUserAccountDao.loadAccountData(mHelper);
                    Logger.log("loadAccountData --> " + accountData);
                    // If the DAO returns null, addAll throws and the catch leaves the list empty.
                    accountList.addAll(accountData);
                } else {
                    Logger.log("数据库-用户表初始化失败");
                }
            } else {
                Logger.log("数据库初始化失败");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return accountList;
    }
}
