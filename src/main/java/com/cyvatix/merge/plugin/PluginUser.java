/*
 * Routes the SDK's user operations (init, login, switch login, logout, extra data, exit, real
 * name) and the host activity's lifecycle callbacks to one IUser delegate loaded through
 * PluginFactory. A lazily created singleton holds that delegate, and every method checks it for
 * null, logs the call and forwards its arguments unchanged. When the delegate is null, the method
 * reports CODE_OTHER_ERROR through MergeManager.onResult instead of calling it. Exceptions from
 * the delegate are logged and swallowed. Because init may swap the delegate for another class, it
 * has to run before the other calls for the swap to take effect.
 */
package com.cyvatix.merge.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cyvatix.merge.interfaces.plugin.IUser;
import com.cyvatix.merge.manager.MergeManager;
import com.cyvatix.merge.models.Constants;
import com.cyvatix.merge.models.MergeCode;
import com.cyvatix.merge.models.MergeUserExtraData;
import com.cyvatix.merge.utils.Logger;

/**
 * @Desc : 用户服务接口
 */
public class PluginUser implements IUser {

    /**
     * The delegate that every call goes through. It stays null if creation in the constructor
     * throws, including a ClassCastException from the cast. It is reassigned in init without
     * locking.
     */
    private IUser userPlugin;
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread cannot
     * see a reference to a partly constructed instance.
     */
    private static volatile PluginUser instance = null;

    /**
     * Failures from initPlugin or the cast are only logged, so construction still succeeds with a
     * null delegate and each later call reports an error instead.
     */
    private PluginUser() {
        try {
            userPlugin = (IUser) PluginFactory.getInstance().initPlugin(Constants.Plugin.PLUGIN_TYPE_USER);
            Logger.log("User Plugin : " + userPlugin);
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each building a separate instance.
     */
    public static PluginUser getInstance() {
        if (instance == null) {
            synchronized (PluginUser.class) {
                if (instance == null) {
                    instance = new PluginUser();
                }
            }
        }
        return instance;

    }

    @Override
    public void init(Activity activity) {
        try {
            if (null != userPlugin) {
                Logger.log("Plugin , User --> init");
                // When switch login is on and the channel id is 2, the delegate is replaced by the
                // class loaded by name here, and all later calls use it. If that load throws, the
                // catch leaves the previous delegate in place and neither delegate receives init.
                if (MergeManager.getInstance().isSwitchLogin()&&MergeManager.getInstance().getSdkChannelId()== 2)
                {
                    userPlugin = (IUser) PluginFactory.getInstance().initPlugin("com.cyvatix.channel.hg6kw.Hg6kwUser");
                }
                // init goes to whichever delegate is current after the possible swap above.
                userPlugin.init(activity);
            } else {
                // A missing delegate is reported through the result callback rather than thrown,
                // so the caller learns of it only through onResult.
                MergeManager.getInstance().onResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void login() {
        try {
            if (null != userPlugin) {
                Logger.log("Plugin , User --> login");
                // Login results are not returned here. Any outcome has to come from the delegate
                // itself.
                userPlugin.login();
            } else {
                MergeManager.getInstance().onResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void switchLogin() {
        try {
            if (null != userPlugin) {
                Logger.log("Plugin , User --> switchLogin");
                // The same null check and exception handling as login. Only the delegate method
                // called differs.
                userPlugin.switchLogin();
            } else {
                MergeManager.getInstance().onResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void logout() {
        try {
            if (null != userPlugin) {
                Logger.log("Plugin , User --> logout");
                userPlugin.logout();
            } else {
                MergeManager.getInstance().onResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void submitExtraData(MergeUserExtraData mergeUserExtraData) {
        try {
            if (null != userPlugin) {
                Logger.log("Plugin , User --> submitExtraData");
                // The extra data object is passed as received, with no null check here.
                userPlugin.submitExtraData(mergeUserExtraData);
            } else {
                MergeManager.getInstance().onResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void exit(Activity activity) {
        try {
            if (null != userPlugin) {
                Logger.log("Plugin , User --> exit");
                // The activity is forwarded unchanged, and any exception from the delegate's exit
                // is logged, not rethrown.
                userPlugin.exit(activity);
            } else {
                MergeManager.getInstance().onResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void realName(String name) {
        try {
            if (null != userPlugin) {
                Logger.log("Plugin , User --> realNameRegister");
                // The name is forwarded unchanged. Whether the delegate can handle it can be
                // checked first with supportRealNameMethod.
                userPlugin.realName(name);
            } else {
                MergeManager.getInstance().onResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            }
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    @Override
    public boolean supportRealNameMethod() {
        try {
            if (null != userPlugin) {
                Logger.log("Plugin , User --> supportRealNameMethod");
                // The delegate's answer is returned directly, skipping the fallback below.
                return userPlugin.supportRealNameMethod();
            } else {
                // After reporting the error, control falls through to return false.
                MergeManager.getInstance().onResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        // Reached when the delegate is null or threw, so either failure looks the same to the
        // caller as "not supported".
        return false;
    }

    //////////////// 生命周期
    @Override
    public void onCreate(Activity activity) {
        // This and the lifecycle methods below repeat the same pattern. With no delegate, each
        // event sends its own error through onResult, so a missing plugin reports once per
        // lifecycle event.
        try {
            if (null != userPlugin) {
                Logger.log("Plugin , User --> onCreate");
                // The activity is passed straight to the delegate, which gets no other notice of
                // creation from this class.
                userPlugin.onCreate(activity);
            } else {
                MergeManager.getInstance().onResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onStart(Activity activity) {
        try {
            if (null != userPlugin) {
                Logger.log("Plugin , User --> onStart");
                userPlugin.onStart(activity);
            } else {
                MergeManager.getInstance().onResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onPause(Activity activity) {
        try {
            if (null != userPlugin) {
                Logger.log("Plugin , User --> onPause");
                userPlugin.onPause(activity);
            } else {
                MergeManager.getInstance().onResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            }
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    @Override
    public void onResume(Activity activity) {
        try {
            if (null != userPlugin) {
                Logger.log("Plugin , User --> onResume");
                userPlugin.onResume(activity);
            } else {
                MergeManager.getInstance().onResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onStop(Activity activity) {
        try {
            if (null != userPlugin) {
                Logger.log("Plugin , User --> onStop");
                userPlugin.onStop(activity);
            } else {
                MergeManager.getInstance().onResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        try {
            if (null != userPlugin) {
                Logger.log("Plugin , User --> onDestroy");
                // A failure in the delegate's teardown is logged and swallowed, so the activity's
                // own destroy path continues.
                userPlugin.onDestroy(activity);
            } else {
                MergeManager.getInstance().onResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            }
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    @Override
    public void onRestart(Activity activity) {
        try {
            if (null != userPlugin) {
                Logger.log("Plugin , User --> onRestart");
                userPlugin.onRestart(activity);
            } else {
                MergeManager.getInstance().onResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        try {
            if (null != userPlugin) {
                Logger.log("Plugin , User --> onNewIntent");
                // The new intent is forwarded as is, and this class reads nothing from it.
                userPlugin.onNewIntent(intent);
            } else {
                MergeManager.getInstance().onResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (null != userPlugin) {
                Logger.log("Plugin , User --> onActivityResult");
                // Codes are forwarded unfiltered, so the delegate must recognize its own request
                // codes and ignore the rest.
                userPlugin.onActivityResult(requestCode, resultCode, data);
            } else {
                MergeManager.getInstance().onResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            if (null != userPlugin) {
                Logger.log("Plugin , User --> onRequestPermissionsResult");
                // The permission and grant arrays are passed through unchanged. By Android's
                // contract they are index-aligned, so permissions[i] pairs with grantResults[i].
                userPlugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
            } else {
                MergeManager.getInstance().onResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            }
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            if (null != userPlugin) {
                Logger.log("Plugin , User --> onSaveInstanceState");
                // The same bundle the activity is saving is handed over, so anything the delegate
                // writes into it is saved with the activity's state.
                userPlugin.onSaveInstanceState(outState);
            } else {
                MergeManager.getInstance().onResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            if (null != userPlugin) {
                Logger.log("Plugin , User --> onWindowFocusChanged");
                // Only the focus flag reaches the delegate, not which window changed.
                userPlugin.onWindowFocusChanged(hasFocus);
            } else {
                MergeManager.getInstance().onResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            if (null != userPlugin) {
                Logger.log("Plugin , User --> onConfigurationChanged");
                // The new configuration is forwarded unchanged. With no delegate, an error is
                // reported as for the other lifecycle events.
                userPlugin.onConfigurationChanged(newConfig);
            } else {
                MergeManager.getInstance().onResult(MergeCode.CODE_OTHER_ERROR, "User Plugin NULL");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
