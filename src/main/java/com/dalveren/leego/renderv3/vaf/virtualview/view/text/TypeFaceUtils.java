/*
 * Resolves Android Typeface objects for text views and keeps them in one shared SparseArray cache.
 * Roboto style constants serve directly as cache keys: obtainTypeface builds them through
 * createTypeface on a miss. Language-specific fonts use keys from TYPEFACE_VALUE_BASE upward and
 * are loaded by obtainTypefaceByDREFontStyle. The font-family, bold and font-weight lookups each
 * reduce their input to a DREFontStyle and then go through obtainTypefaceByDREFontStyle. Before
 * running its body, each method other than the constructor hands its arguments and its own index
 * to one of the ShPerf helpers, and returns early when that helper says so.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.leego.adapter.DREAdapter;
import com.dalveren.leego.adapter.font.DREFontStyle;
import com.dalveren.leego.adapter.font.DRELanguage;
import com.dalveren.leego.adapter.font.IFontProvider;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

/**
 * @describe 字体设置管理
 */
public final class TypeFaceUtils {
    /**
     * 以 {@link TypeFaceUtils#TYPEFACE_VALUE_BASE} 为基准值 生成 对应DRE 字体类型的缓存key
     */
    public static final int TYPEFACE_VALUE_BASE = 100;
    /**
     * 以下定义为 支持设置对应字体样式的缓存key 以及 字体样式区分值
     */
    public static final int TYPEFACE_ROBOTO_THIN = 0;
    /**
     * These values are also the cache keys in typefacesCache, so they must stay below
     * TYPEFACE_VALUE_BASE to stay apart from the language keys.
     */
    public static final int TYPEFACE_ROBOTO_LIGHT = 2;
    public static final int TYPEFACE_ROBOTO_REGULAR = 4;
    public static final int TYPEFACE_ROBOTO_ITALIC = 5;
    public static final int TYPEFACE_ROBOTO_MEDIUM = 6;
    public static final int TYPEFACE_ROBOTO_BOLD = 8;
    public static final int TYPEFACE_ROBOTO_BLACK = 10;

    /**
     * Every method except the constructor passes this value, its arguments and a per-method index
     * from 2 to 12 to ShPerfA, ShPerfB or ShPerfC before doing its own work.
     */
    public static IAFz3z perfEntry;

    /**
     * 缓存 用于记录 已创建的字体，以避免不必要的 字体解析
     */
    private static final SparseArray<Typeface> typefacesCache = new SparseArray<>(32);

    /**
     * Builds a new system Typeface for a Roboto constant on each call without caching it;
     * obtainTypeface is the caller that stores the result.
     */
    @NonNull
    private static Typeface createTypeface(@NonNull Context context, @RobotoTypeface int typefaceType) {
        // When the helper reports it handled the call, its value is returned and no typeface is
        // built below.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{context, new Integer(typefaceType)}, null, perfEntry, true, 2, new Class[]{Context.class, int.class}, Typeface.class)) {
            return (Typeface) ShPerfC.perf(new Object[]{context, new Integer(typefaceType)}, null, perfEntry, true, 2, new Class[]{Context.class, int.class}, Typeface.class);
        }
        // These values match Typeface.NORMAL, Typeface.BOLD and Typeface.ITALIC (0, 1 and 2),
        // which is what Typeface.create expects as its style argument.
        final int styleNormal = 0;
        final int styleBold = 1;
        final int styleItalic = 2;

        // Thin, light, medium and black select a named weight family, while italic and bold use
        // plain sans-serif with a style flag.
        switch (typefaceType) {
            case TYPEFACE_ROBOTO_THIN:
                return Typeface.create("sans-serif-thin", styleNormal);
            case TYPEFACE_ROBOTO_LIGHT:
                return Typeface.create("sans-serif-light", styleNormal);
            case TYPEFACE_ROBOTO_ITALIC:
                return Typeface.create("sans-serif", styleItalic);
            case TYPEFACE_ROBOTO_MEDIUM:
                return Typeface.create("sans-serif-medium", styleNormal);
            case TYPEFACE_ROBOTO_BOLD:
                return Typeface.create("sans-serif", styleBold);
            case TYPEFACE_ROBOTO_BLACK:
                return Typeface.create("sans-serif-black", styleNormal);
            case TYPEFACE_ROBOTO_REGULAR:
            // Any int outside the listed cases, for example 3, falls back to regular sans-serif,
            // so this method never returns null.
            default:
                return Typeface.create("sans-serif", styleNormal);
        }
    }

    /**
     * 检查对应语言和字体样式是否包含斜体
     *
     * @param language 语言
     */
    public static boolean hasItalicFont(@NonNull DRELanguage language) {
        AFz2aModel perf = ShPerfA.perf(new Object[]{language}, null, perfEntry, true, 3, new Class[]{DRELanguage.class}, boolean.class);
        if (perf.on) {
            return (Boolean) perf.result;
        }
        // Only the styles the language declares are checked, so an empty style list gives false.
        for (DREFontStyle dreFontStyle : language.getDreFontStyles()) {
            if(dreFontStyle==DREFontStyle.ITALIC){
                return true;
            }
        }
        return false;
    }

    /**
     * 检测 typeface 是否为该语言已缓存的字体
     */
    public static boolean isTypefaceFromDRELanguage(@NotNull DRELanguage language,@NotNull Typeface typeface){
        if (perfEntry != null) {
            Object[] obj=ShPerfB.perf(new Object[]{language, typeface}, null, perfEntry, true, 4, new Class[]{DRELanguage.class, Typeface.class}, boolean.class);
            if((Boolean)obj[0]){
                return (Boolean)obj[1];
            }
        }
        // The check uses reference identity against cached entries only: a style that was never
        // loaded through obtainTypefaceByDREFontStyle, or an equal font created elsewhere, yields
        // false.
        for (DREFontStyle dreFontStyle : language.getDreFontStyles()) {
            // This formula must stay identical to the one in obtainTypefaceByDREFontStyle, or no
            // cached typeface will ever match.
            final int cacheKey = TYPEFACE_VALUE_BASE + language.ordinal() * DREFontStyle.values().length + dreFontStyle.ordinal();
            if (typefacesCache.get(cacheKey) == typeface) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param context  用于 系统Typeface.create 的上下文
     * @param typefaceType {@link RobotoTypeface} 中指定的RobotoTypeface 字体类型
     * @return 指定的RobotoTypeface 字体
     */
    @NonNull
    public static Typeface obtainTypeface(@NonNull Context context, @RobotoTypeface int typefaceType) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{context, new Integer(typefaceType)}, null, perfEntry, true, 5, new Class[]{Context.class, int.class}, Typeface.class)) {
            return (Typeface) ShPerfC.perf(new Object[]{context, new Integer(typefaceType)}, null, perfEntry, true, 5, new Class[]{Context.class, int.class}, Typeface.class);
        }
        // A first call for a constant creates and stores the typeface, and later calls return that
        // same instance.
        Typeface typeface = typefacesCache.get(typefaceType);
        if (typeface == null) {
            typeface = createTypeface(context, typefaceType);
            typefacesCache.put(typefaceType, typeface);
        }
        return typeface;
    }

    /**
     * 根据语言的加粗需求设置Typeface
     */
    public static Typeface obtainTypefaceBold(@NonNull Context context, DRELanguage language) {
        AFz2aModel perf = ShPerfA.perf(new Object[]{context, language}, null, perfEntry, true, 6, new Class[]{Context.class, DRELanguage.class}, Typeface.class);
        if (perf.on) {
            return (Typeface) perf.result;
        }
        // Bold is just the BOLD style of the language, so the result can be null under the same
        // conditions as the delegated method.
        return obtainTypefaceByDREFontStyle(context, language, DREFontStyle.BOLD);
    }

    /**
     * 根据语言和FontStyle获取Typeface
     */
    public static Typeface obtainTypefaceByDREFontStyle(@NonNull Context context, DRELanguage language, DREFontStyle dreFontStyle) {
        if (perfEntry != null) {
            Object[] obj=ShPerfB.perf(new Object[]{context,language,dreFontStyle},null,perfEntry,true,7,new Class[]{Context.class,DRELanguage.class,DREFontStyle.class},Typeface.class);
            if((Boolean)obj[0]){
                return (Typeface)obj[1];
            }
        }
        // A null style returns before the provider or cache is consulted.
        if (dreFontStyle == null) {
            return null;
        }
        // Without a font provider for the default namespace there is no font source, so every
        // language lookup returns null.
        IFontProvider fontProvider = DREAdapter.getFontProvider("_HUMMER_SDK_NAMESPACE_DEFAULT_");
        if (fontProvider == null) {
            return null;
        }
        // Keys start at 100 so they stay clear of the Roboto keys 0 to 10 that share this cache.
        // For example, language ordinal 3 with style ordinal 1 gives key 100 + 3 * style count + 1.
        final int cacheKey = TYPEFACE_VALUE_BASE + language.ordinal() * DREFontStyle.values().length + dreFontStyle.ordinal();
        // A cache hit skips asking the provider for a resource id and skips loading the font
        // resource.
        Typeface typeface = typefacesCache.get(cacheKey);
        if (typeface != null) {
            return typeface;
        }
        // A null resource id leaves typeface null and stores nothing, so the provider is asked
        // again on the next call.
        Integer fontId = fontProvider.getFontResId(language, dreFontStyle);
        if (fontId != null) {
            try {
                // If loading throws, for example because the resource is missing, the exception is
                // reported and null is returned without caching. A null result from getFont is
                // stored, but it reads back as a miss and is loaded again next time.
                typeface = ResourcesCompat.getFont(context, fontId);
                typefacesCache.put(cacheKey, typeface);
            } catch (Exception e) {
                ExceptionReporter.INSTANCE.report(e);
            }
        }
        return typeface;
    }

    /**
     * 根据fontFamily设置Typeface
     */
    public static Typeface obtainTypefaceByFontFamily(@NonNull Context context, DRELanguage language, String fontFamily) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{context, language, fontFamily}, null, perfEntry, true, 8, new Class[]{Context.class, DRELanguage.class, String.class}, Typeface.class)) {
            return (Typeface) ShPerfC.perf(new Object[]{context, language, fontFamily}, null, perfEntry, true, 8, new Class[]{Context.class, DRELanguage.class, String.class}, Typeface.class);
        }
        IFontProvider fontProvider = DREAdapter.getFontProvider("_HUMMER_SDK_NAMESPACE_DEFAULT_");
        if (fontProvider == null) {
            return null;
        }
        // The provider translates the family name into a style for this language, and a name it
        // does not know ends the lookup with null.
        DREFontStyle fontStyle = fontProvider.getFontStyleByFontFamily(language, fontFamily);
        if (fontStyle == null) {
            return null;
        }
        return obtainTypefaceByDREFontStyle(context, language, fontStyle);
    }

    /**
     * 根据当前的 fontFamily 和 语言 获得最合适的 typeface
     */
    public static Typeface obtainTypefaceByFontFamilyWithBoldItalic(@NonNull Context context, DRELanguage language, String fontFamily, boolean bold, boolean italic) {
        // The two flags reach the helper as Byte values 1 or 0.
        AFz2aModel perf = ShPerfA.perf(new Object[]{context, language, fontFamily, new Byte(bold ? (byte) 1 : (byte) 0), new Byte(italic ? (byte) 1 : (byte) 0)}, null, perfEntry, true, 9, new Class[]{Context.class, DRELanguage.class, String.class, boolean.class, boolean.class}, Typeface.class);
        if (perf.on) {
            return (Typeface) perf.result;
        }
        IFontProvider fontProvider = DREAdapter.getFontProvider("_HUMMER_SDK_NAMESPACE_DEFAULT_");
        if (fontProvider == null) {
            return null;
        }
        // This overload lets the provider pick one style that accounts for bold and italic
        // together with the family name.
        DREFontStyle fontStyle = fontProvider.getFontStyleByFontFamily(language, fontFamily, bold, italic);
        if (fontStyle == null) {
            return null;
        }
        return obtainTypefaceByDREFontStyle(context, language, fontStyle);
    }

    /**
     * 根据 fontWeight 设置Typeface
     */
    public static Typeface obtainTypefaceByFontWeight(@NonNull Context context, DRELanguage language, String fontWeight) {
        if(perfEntry != null){
            Object[] obj=ShPerfB.perf(new Object[]{context,language,fontWeight},null,perfEntry,true,10,new Class[]{Context.class,DRELanguage.class,String.class},Typeface.class);
            if((Boolean)obj[0]){
                return (Typeface)obj[1];
            }
        }
        DREFontStyle dreFontStyle = null;
        // Only MYANMAR maps weights to styles; every other language leaves dreFontStyle null and
        // returns null. A null language throws NullPointerException at this switch.
        switch (language) {
            case MYANMAR: {
                // "normal", "medium" and "100" to "400" give REGULAR, and "bold" and "500" to
                // "700" give BOLD. Any other value, such as "800", "lighter" or null, matches
                // neither branch.
                if ("normal".equals(fontWeight)
                        || "medium".equals(fontWeight)
                        || "100".equals(fontWeight)
                        || "200".equals(fontWeight)
                        || "300".equals(fontWeight)
                        || "400".equals(fontWeight)
                ) {
                    dreFontStyle = DREFontStyle.REGULAR;
                } else if ("bold".equals(fontWeight)
                        || "500".equals(fontWeight)
                        || "600".equals(fontWeight)
                        || "700".equals(fontWeight)
                ) {
                    dreFontStyle = DREFontStyle.BOLD;
                }
            }
        }

        if (dreFontStyle == null) {
            return null;
        }
        return TypeFaceUtils.obtainTypefaceByDREFontStyle(context, language, dreFontStyle);
    }

    /**
     * 会采用Paint.ANTI_ALIAS_FLAG ，和 字体样式为 typefaceType
     *
     * @param textView     需要设置字体样式的textView
     * @param typefaceType 指定设置{@link RobotoTypeface} 的RobotoTypeface 字体类型
     */
    public static void setUpTypeface(@NonNull TextView textView, int typefaceType) {
        // The helper call's on flag ends the method before any typeface is resolved.
        if (ShPerfA.perf(new Object[]{textView, new Integer(typefaceType)}, null, perfEntry, true, 12, new Class[]{TextView.class, int.class}, void.class).on) {
            return;
        }
        // Going through obtainTypeface means repeated calls with the same constant reuse the
        // cached instance.
        Typeface typeface = obtainTypeface(textView.getContext(), typefaceType);
        setUpTypeface(textView, typeface);
    }

    /**
     * 会采用Paint.ANTI_ALIAS_FLAG和Paint.SUBPIXEL_TEXT_FLAG 两个标志来对当前字体进行处理
     */
    public static void setUpTypeface(@NonNull TextView textView, @NonNull Typeface typeface) {
        if (ShPerfC.checkNotNull(perfEntry)&&ShPerfC.on(new Object[]{textView,typeface},null, perfEntry, true, 11, new Class[]{TextView.class, Typeface.class}, void.class)) {
            ShPerfC.perf(new Object[]{textView,typeface},null, perfEntry, true, 11, new Class[]{TextView.class, Typeface.class}, void.class);
            return;
        }
        // The OR keeps the view's existing paint flags and only adds anti-aliasing and subpixel
        // positioning before the typeface is applied.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        textView.setTypeface(typeface);
    }

    /**
     * SOURCE retention makes this a lint-time check only; at runtime any int is accepted, and
     * createTypeface maps unknown values to regular sans-serif.
     */
    @IntDef({TYPEFACE_ROBOTO_THIN, TYPEFACE_ROBOTO_LIGHT, TYPEFACE_ROBOTO_REGULAR, TYPEFACE_ROBOTO_MEDIUM, TYPEFACE_ROBOTO_BOLD, TYPEFACE_ROBOTO_BLACK}) //限定 参数设置常量的值
    @Retention(RetentionPolicy.SOURCE)
    public @interface RobotoTypeface {
    }

    /**
     * All members are static, and the private constructor prevents creating an instance.
     */
    private TypeFaceUtils() {
    }
}
