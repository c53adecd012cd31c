/*
 * Replaces one of Typeface's static default faces with a font loaded from assets, using reflection
 * on the named field.
 */
package cn.valrolio.zhms.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * 用 assets 里的字体替换系统默认字体（Typeface 的静态字段）
 */
public class FontsOverride {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            // The field is static, so the target object passed is null.
            field.set(null, font);
        } catch (Exception e) {
            //不能替换时保留系统字体
            Log.w("FontsOverride", "系统字体未替换: " + e);
        }
    }
}
