/*
 * Maps a small set of integer weight codes to Android Typefaces, caches them, and applies them to
 * TextViews. A request goes from setUpTypeface(TextView, int) through obtainTypeface, which checks
 * a static cache and on a miss calls the context-aware createTypeface; that picks bundled Burmese
 * fonts for the "my" language and system sans-serif families otherwise. Every method first offers
 * its boxed arguments to a ShPerf helper through perfEntry, and when that call reports it handled
 * the request, its result replaces the method body.
 */
package com.dalveren.leego.vaf.virtualview.view.text;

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
import com.dalveren.br.R;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class TypeFaceUtils {

    public static final int TYPEFACE_ROBOTO_THIN = 0;
    public static final int TYPEFACE_ROBOTO_LIGHT = 2;
    public static final int TYPEFACE_ROBOTO_REGULAR = 4;
    public static final int TYPEFACE_ROBOTO_ITALIC = 5;
    public static final int TYPEFACE_ROBOTO_MEDIUM = 6;
    public static final int TYPEFACE_ROBOTO_BOLD = 8;
    public static final int TYPEFACE_ROBOTO_BLACK = 10;

    /**
     * SOURCE retention means the constraint is checked only by lint, so any int can still reach
     * these methods at runtime, which is why each switch has a default branch.
     */
    @IntDef({TYPEFACE_ROBOTO_THIN, TYPEFACE_ROBOTO_LIGHT, TYPEFACE_ROBOTO_REGULAR,
            TYPEFACE_ROBOTO_ITALIC, TYPEFACE_ROBOTO_MEDIUM, TYPEFACE_ROBOTO_BOLD, TYPEFACE_ROBOTO_BLACK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RobotoTypeface {}

    /**
     * Keyed only by weight code, not by context or locale, so the first call for a given code
     * fixes the Typeface returned for that code afterwards.
     */
    private static final SparseArray<Typeface> typefacesCache = new SparseArray<>(32);

    // Picks the bundled Burmese font resource matching the requested weight
    @NonNull
    private static Typeface createShpBurmeseTypeface(@RobotoTypeface int typefaceType, Context context) {
        // The arguments are boxed into an Object[] alongside their Class types and the index 2,
        // which identifies this method; each method here passes its own index (2 to 7).
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{ new Integer(typefaceType), context }, null, perfEntry, true, 2, new Class[]{ int.class, Context.class }, Typeface.class)) {
            return (Typeface) ShPerfC.perf(new Object[]{ new Integer(typefaceType), context }, null, perfEntry, true, 2, new Class[]{ int.class, Context.class }, Typeface.class);
        } else {
            int resId;
            // Only two bundled weights exist for the first four codes, while medium and bold share
            // the bold file; code 10 (black) and any unlisted value such as 3 fall to the default
            // resource.
            switch (typefaceType) {
                case TypeFaceUtils.TYPEFACE_ROBOTO_THIN:
                case TypeFaceUtils.TYPEFACE_ROBOTO_LIGHT:
                case TypeFaceUtils.TYPEFACE_ROBOTO_REGULAR:
                case TypeFaceUtils.TYPEFACE_ROBOTO_ITALIC:
                    resId = R.font.shp_burmese;
                    break;
                case TypeFaceUtils.TYPEFACE_ROBOTO_MEDIUM:
                    resId = R.font.shp_burmese_bold;
                    break;
                case TypeFaceUtils.TYPEFACE_ROBOTO_BOLD:
                    resId = R.font.shp_burmese_bold;
                    break;
                default:
                    resId = R.font.shp_burmese_r;
            }
            // With a null context no resource can be loaded, so this returns Typeface.DEFAULT
            // rather than a system sans-serif family.
            if (context != null) {
                Typeface typeface = ResourcesCompat.getFont(context, resId);
                // ResourcesCompat.getFont may return null, and the @NonNull contract is kept by
                // substituting Typeface.DEFAULT.
                return typeface == null ? Typeface.DEFAULT : typeface;
            } else {
                return Typeface.DEFAULT;
            }
        }
    }

    // Uses the Burmese fonts when the device language is Burmese ("my"), system fonts otherwise
    private static Typeface createTypeface(@RobotoTypeface int typefaceType, Context context) {
        if (perfEntry != null) {
            // The returned array holds a Boolean handled flag at element 0 and the replacement
            // result at element 1.
            Object[] perfResult = ShPerfB.perf(new Object[]{ new Integer(typefaceType), context }, null, perfEntry, true, 4, new Class[]{ int.class, Context.class }, Typeface.class);
            if ((Boolean) perfResult[0]) {
                return (Typeface) perfResult[1];
            }
        }
        if (context != null) {
            try {
                // Only the language part of the configuration locale is compared, so "my" matches
                // whatever its region, and the comparison ignores case.
                String strLanguage = context.getResources().getConfiguration().locale.getLanguage();
                if ("my".equalsIgnoreCase(strLanguage)) {
                    return createShpBurmeseTypeface(typefaceType, context);
                }
                return createTypeface(typefaceType);
            } catch (Exception ignored) {
                return createTypeface(typefaceType);
            }
        } else {
            return createTypeface(typefaceType);
        }
    }

    @NonNull
    public static Typeface obtainTypeface(@RobotoTypeface int typefaceType, Context context) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{ new Integer(typefaceType), context }, null, perfEntry, true, 5, new Class[]{ int.class, Context.class }, Typeface.class)) {
            return (Typeface) ShPerfC.perf(new Object[]{ new Integer(typefaceType), context }, null, perfEntry, true, 5, new Class[]{ int.class, Context.class }, Typeface.class);
        } else {
            // SparseArray.get returns null for an absent key, which is treated as a cache miss.
            Typeface typeface = typefacesCache.get(typefaceType);
            if (typeface == null) {
                typeface = createTypeface(typefaceType, context);
                typefacesCache.put(typefaceType, typeface);
            }
            return typeface;
        }
    }

    public static void setUpTypeface(@NonNull TextView textView, @RobotoTypeface int typefaceType) {
        // The default path runs when no perfEntry is set or when the handled flag at element 0 is
        // false.
        if (perfEntry == null || !(Boolean) ShPerfB.perf(new Object[]{ textView, new Integer(typefaceType) }, null, perfEntry, true, 7, new Class[]{ TextView.class, int.class }, Void.TYPE)[0]) {
            setUpTypeface(textView, obtainTypeface(typefaceType, textView.getContext()));
        }
    }

    public static void setUpTypeface(@NonNull TextView textView, @NonNull Typeface typeface) {
        // Unlike the other methods, this one calls ShPerfA.perf without first checking perfEntry,
        // and only the model's on field decides whether the body runs.
        AFz2aModel perfModel = ShPerfA.perf(new Object[]{ textView, typeface }, null, perfEntry, true, 6, new Class[]{ TextView.class, Typeface.class }, Void.TYPE);
        if (!perfModel.on) {
            // OR-ing into the current flags keeps any existing paint flags, such as underline,
            // while adding anti-aliasing and subpixel positioning.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            textView.setTypeface(typeface);
        }
    }

    @NonNull
    private static Typeface createTypeface(@RobotoTypeface int typefaceType) {
        AFz2aModel perfModel = ShPerfA.perf(new Object[]{ new Integer(typefaceType) }, null, perfEntry, true, 3, new Class[]{ int.class }, Typeface.class);
        if (perfModel.on) {
            return (Typeface) perfModel.result;
        } else {
            // Italic and bold are expressed as styles on the plain "sans-serif" family, while the
            // other weights select a named family; unlisted codes get regular sans-serif.
            switch (typefaceType) {
                case TYPEFACE_ROBOTO_THIN:
                    return Typeface.create("sans-serif-thin", Typeface.NORMAL);
                case TYPEFACE_ROBOTO_LIGHT:
                    return Typeface.create("sans-serif-light", Typeface.NORMAL);
                case TYPEFACE_ROBOTO_REGULAR:
                    return Typeface.create("sans-serif", Typeface.NORMAL);
                case TYPEFACE_ROBOTO_ITALIC:
                    return Typeface.create("sans-serif", Typeface.ITALIC);
                case TYPEFACE_ROBOTO_MEDIUM:
                    return Typeface.create("sans-serif-medium", Typeface.NORMAL);
                case TYPEFACE_ROBOTO_BOLD:
                    return Typeface.create("sans-serif", Typeface.BOLD);
                case TYPEFACE_ROBOTO_BLACK:
                    return Typeface.create("sans-serif-black", Typeface.NORMAL);
                default:
                    return Typeface.create("sans-serif", Typeface.NORMAL);
            }
        }
    }

    /**
     * The private constructor prevents instantiation, so all access goes through the static
     * methods.
     */
    private TypeFaceUtils() {}

    /**
     * Public, mutable and static, so assigning it affects every later call in the class.
     */
    public static IAFz3z perfEntry;
}
