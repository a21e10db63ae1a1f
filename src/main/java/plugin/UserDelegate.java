/*
 * Routes activity lifecycle, account and real-name calls to a user plugin that PluginLoader
 * creates once for the user plugin type. Every method has the same shape. When the plugin is null
 * it reports CODE_OTHER_ERROR with a fixed message through MergeSdkCore; otherwise it logs and
 * delegates, and any exception from the plugin is caught and logged so it never reaches the
 * caller. onStop can replace the plugin with a fixed class loaded by name when login switching is
 * on for channel id 2, and every later call then goes to the replacement.
 */
package plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cyvatix.merge.models.Constants;
import com.cyvatix.merge.models.MergeCode;
import com.cyvatix.merge.models.MergeUserExtraData;

import merge.listeners.MergeActivityCallback;
import com.cyvatix.merge.utils.Logger;
import sdk.merge.MergeSdkCore;

public class UserDelegate implements MergeActivityCallback {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    public static volatile UserDelegate instance;

    public static UserDelegate getInstance() {
        if (instance == null) {
            synchronized (UserDelegate.class) {
                if (instance == null) {
                    instance = new UserDelegate();
                }
            }
        }

        return instance;
    }

    public MergeActivityCallback userPlugin;

    /**
     * Runs once per process through getInstance. PluginLoader must already hold the user type
     * mapping; otherwise userPlugin stays null and every method below only reports an error.
     */
    public UserDelegate() {
        try {
            userPlugin = (MergeActivityCallback) PluginLoader.getInstance().createPluginByType(Constants.Plugin.PLUGIN_TYPE_USER);
            Logger.log("User Plugin : " + userPlugin);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        try {
            // The null check is repeated in every method because construction may leave userPlugin
            // null; MergeSdkCore is notified on each call, so a missing plugin produces one error
            // report per event.
            if (userPlugin == null) {
                MergeSdkCore.getInstance().notifyResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            } else {
                Logger.log("Plugin , User --> exit");

                // Only the plugin's onCreate is called; the activity is not kept in this delegate.
                userPlugin.onCreate(activity);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onStart(Activity activity) {
        try {
            if (userPlugin == null) {
                MergeSdkCore.getInstance().notifyResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            } else {

                Logger.log("Plugin , User --> onRestart");
                userPlugin.onStart(activity);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onResume(Activity activity) {
        try {
            if (userPlugin == null) {
                MergeSdkCore.getInstance().notifyResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            } else {
                Logger.log("Plugin , User --> onStart");

                userPlugin.onResume(activity);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    @Override
    public void onPause(Activity activity) {
        try {
            if (userPlugin == null) {
                MergeSdkCore.getInstance().notifyResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            } else {

                Logger.log("Plugin , User --> onCreate");
                userPlugin.onPause(activity);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onStop(Activity activity) {
        try {
            if (userPlugin == null) {
                MergeSdkCore.getInstance().notifyResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            } else {

                Logger.log("Plugin , User --> init");
                // Checked on every onStop, so each qualifying stop creates a fresh instance by
                // reflection and overwrites the field. If reflection fails the field becomes null:
                // the call below throws NullPointerException, which is logged, and every later
                // method reports the null-plugin error.
                if (MergeSdkCore.getInstance().isSwitchLogin() && MergeSdkCore.getInstance().getSdkChannelId() == 2) {
                    userPlugin = (MergeActivityCallback) PluginLoader.getInstance().createPluginByName("com.cyvatix.channel.hg6kw.Hg6kwUser");
                }

                // The stop event goes to whichever plugin is current after the possible switch, so
                // a freshly created replacement receives onStop as its first callback from this
                // delegate.
                userPlugin.onStop(activity);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void logout() {
        try {
            if (userPlugin == null) {
                MergeSdkCore.getInstance().notifyResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            } else {
                Logger.log("Plugin , User --> logout");

                userPlugin.logout();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        try {
            if (userPlugin == null) {
                MergeSdkCore.getInstance().notifyResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            } else {
                Logger.log("Plugin , User --> onDestroy");

                userPlugin.onRestart(activity);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        try {
            if (userPlugin == null) {
                MergeSdkCore.getInstance().notifyResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            } else {
                Logger.log("Plugin , User --> onStop");

                userPlugin.onDestroy(activity);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void exit() {
        try {
            if (userPlugin == null) {
                MergeSdkCore.getInstance().notifyResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            } else {
                Logger.log("Plugin , User --> switchLogin");

                userPlugin.exit();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        try {
            if (userPlugin == null) {
                MergeSdkCore.getInstance().notifyResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            } else {
                Logger.log("Plugin , User --> onPause");

                // Returns nothing, so callers cannot learn from this delegate whether the plugin
                // handled the back press.
                userPlugin.onBackPressed(activity);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 调起登录界面
     */
    @Override
    public void showFloat() {
        try {
            if (userPlugin == null) {
                MergeSdkCore.getInstance().notifyResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            } else {
                Logger.log("Plugin , User --> login");

                userPlugin.showFloat();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            if (userPlugin == null) {
                MergeSdkCore.getInstance().notifyResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            } else {
                Logger.log("Plugin , User --> onConfigurationChanged");

                userPlugin.onConfigurationChanged(newConfig);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (userPlugin == null) {
                MergeSdkCore.getInstance().notifyResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            } else {
                Logger.log("Plugin , User --> onActivityResult");

                // The request code, result code and Intent reach the plugin unchanged; the
                // delegate does not filter by request code.
                userPlugin.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        try {
            if (userPlugin == null) {
                MergeSdkCore.getInstance().notifyResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            } else {
                Logger.log("Plugin , User --> onNewIntent");

                userPlugin.onNewIntent(intent);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            if (userPlugin == null) {
                MergeSdkCore.getInstance().notifyResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            } else {
                Logger.log("Plugin , User --> onRequestPermissionsResult");


                // Permission names and grant results are forwarded as received; no permission
                // handling happens here.
                userPlugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public boolean isSupported() {
        try {
            if (userPlugin == null) {
                MergeSdkCore.getInstance().notifyResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            } else {
                Logger.log("Plugin , User --> supportRealNameMethod");
                // Returns false on a null plugin or an exception as well as on a refusal, so
                // SdkBaseHandler.realNameRegister treats all three as an unsupported channel.
                return userPlugin.isSupported();
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            if (userPlugin == null) {
                MergeSdkCore.getInstance().notifyResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            } else {
                Logger.log("Plugin , User --> onWindowFocusChanged");


                userPlugin.onWindowFocusChanged(hasFocus);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onSaveState(Bundle outState) {
        try {
            if (userPlugin == null) {
                MergeSdkCore.getInstance().notifyResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            } else {
                Logger.log("Plugin , User --> onSaveInstanceState");

                // The plugin receives the caller's Bundle, so anything it writes ends up in the
                // saved state.
                userPlugin.onSaveState(outState);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onPageShow(Activity activity) {
        try {
            if (userPlugin == null) {
                MergeSdkCore.getInstance().notifyResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            } else {
                Logger.log("Plugin , User --> onResume");


                userPlugin.onPageShow(activity);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 提交玩家信息
     */
    @Override
    public void submitExtraData(MergeUserExtraData extraData) {
        try {
            if (userPlugin == null) {
                MergeSdkCore.getInstance().notifyResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            } else {
                Logger.log("Plugin , User --> submitExtraData");

                // The extra data object is passed through without any check of its fields.
                userPlugin.submitExtraData(extraData);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    @Override
    public void onAccountChanged(String data) {
        try {
            if (userPlugin == null) {
                MergeSdkCore.getInstance().notifyResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            } else {
                Logger.log("Plugin , User --> realNameRegister");

                // Reached from SdkBaseHandler.realNameRegister with the real-name message, but
                // only after isSupported returned true.
                userPlugin.onAccountChanged(data);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
