/*
 * Resolves resource ids by name and type with getIdentifier in the app's own package, and builds
 * color and string lookups on those ids.
 */
package com.cyvatix.extension.common.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package; an unknown name gives the id 0.
 */
public class ResourceHelper {

    private static int getId(Context context, String name, String type) {
        // Because this searches the app's package, platform resources are not found here; those
        // need "android" as the package, as DimensionsUtils does.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getDimenId(Context context, String name) {
        return getId(context, name, "dimen");
    }

    public static int getAnimId(Context context, String name) {
        return getId(context, name, "anim");
    }

    /** The ARGB value of the named color. */
    public static int getColor(Context context, String name) {
        // An unknown name gives id 0, and getColor then throws Resources.NotFoundException.
        return context.getResources().getColor(getColorId(context, name));
    }

    public static String getString(Context context, String name) {
        // An unknown string name likewise gives id 0 and makes getString throw.
        return context.getResources().getString(getStringId(context, name));
    }
}
