package androidx.core;

import android.view.View;

import com.dalveren.core.imageloader.RequestBuilder;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.react.modules.imageview.bridge.ImageSource;
import com.dalveren.react.modules.imageview.bridge.request.MmsDataRequest;
import com.dalveren.sz.bizcommon.mixtab.in.MixTabInterface;

/**
 * Stand-in for an obfuscated view-binding helper: finds a view by id under a binding's root.
 * Also the obfuscated holder of the DRE error module's switches and rates per error type (error:
 * f, g_3, h, i; non-fatal: j, k, l_2, m; critical non-fatal: n, o, p, q): two switches, then the
 * sample rate and the attribute sample rate per thousand, which the module's tasks take from the config.
 * u() registers the mix tab's manager as the mix-tab service. y(url, headers), e(request) and
 * q(builder, source) make the React image loader's sources and set them on a request.
 */
public class e {
    /** The styleable of the cloud video view's attributes; no layout of the app sets them. */
    public static final int[] y = {};
    public static volatile boolean f = true;
    public static volatile boolean g_3 = true;
    public static volatile int h;
    public static volatile int i;
    public static volatile boolean j = true;
    public static volatile boolean k = true;
    public static volatile int l_2;
    public static volatile int m;
    public static volatile boolean n = true;
    public static volatile boolean o = true;
    public static volatile int p;
    public static volatile int q;

    public static <T extends View> T h(View rootView, int id) {
        return rootView.findViewById(id);
    }

    /** Whether the text is null or empty. */
    public static boolean m(String text) {
        return text == null || text.isEmpty();
    }

    /** The text, or "" for null. */
    public static String t(String text) {
        return text == null ? "" : text;
    }

    public static ImageSource y(String url, java.util.Map<String, String> headers) {
        return ImageSource.fromUrl(url, headers);
    }

    public static ImageSource e(MmsDataRequest request) {
        return ImageSource.fromMms(request);
    }

    public static <T> RequestBuilder<T> q(RequestBuilder<T> builder, ImageSource source) {
        return source.load(builder);
    }

    public static void u(MixTabInterface manager) {
        ServiceRouter.register(MixTabInterface.class, () -> manager);
    }
}
