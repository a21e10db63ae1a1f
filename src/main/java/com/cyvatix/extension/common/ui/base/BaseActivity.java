/*
 * Base activity whose onCreate runs a fixed setup order: prepare the window, set the layout a
 * subclass names, then let the subclass bind views and load data. Subclasses also get a toast
 * helper callable from any thread, and final helpers that turn resource names into ids through
 * ResourceHelper.
 */
package com.cyvatix.extension.common.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cyvatix.extension.common.utils.ResourceHelper;
import com.cyvatix.extension.common.utils.ScreenUtils;

/**
 * @Description: 基于 Activity 根类
 *
 * =============================
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置Activity窗口
        ScreenUtils.SetWindowScreen(getWindow());

        // The window preparation runs before the framework's own onCreate and before any content
        // view is set.
        super.onCreate(savedInstanceState);

        setContentView(initLayoutId());
        // initView runs only after setContentView, so subclasses can look up views there; initData
        // runs last and can rely on those views.
        initView();
        initData();
    }

    /**
     * 提供初始化布局Id抽象方法
     * @return 布局Id
     */
    protected abstract int initLayoutId();

    /**
     * 提供初始化控件抽象方法
     */
    protected abstract void initView();


    /**
     * 提供初始化数据抽象方法
     */
    protected abstract void initData();

    /**
     * Toast封装方法
     * @param message 内容
     */
    protected void showToast(final String message) {
        // Activity.runOnUiThread runs the action at once on the UI thread and posts it from any
        // other thread, so background callers can show a toast.
        runOnUiThread(() -> {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * These final lookups resolve names to ids through ResourceHelper against this activity.
     */
    public final int loadLayout(@NonNull String layoutName) {
        return ResourceHelper.getLayoutId(this, layoutName);
    }

    public final int loadId(@NonNull String idName) {
        return ResourceHelper.getViewId(this, idName);
    }

    public final int loadDrawable(@NonNull String drawableName) {
        return ResourceHelper.getDrawableId(this, drawableName);
    }

    public final int loadStyle(@NonNull String styleName) {
        return ResourceHelper.getStyleId(this, styleName);
    }

    public final int loadString(@NonNull String stringName) {
        return ResourceHelper.getStringId(this, stringName);
    }

    public final int loadColor(@NonNull String colorName) {
        return ResourceHelper.getColorId(this, colorName);
    }

    public final int loadDimen(@NonNull String dimenName) { return ResourceHelper.getDimenId(this, dimenName); }

    public final int loadAnim(@NonNull String animName) { return ResourceHelper.getAnimId(this, animName); }

    public final String getString(@NonNull String stringName) {
        // Resolves the name to an id first, then uses the int overload from Context.
        return getString(loadString(stringName));
    }
}
