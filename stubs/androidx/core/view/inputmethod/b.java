package androidx.core.view.inputmethod;

import com.dalveren.addon.commonerrorhandler.bridge.react.ChooseCoverArtViewModel;

/**
 * Stand-in for an obfuscated factory that no published library holds: it keeps the object it was
 * made with (the common error add-on's factory) in {@code a}.
 */
public class b implements ChooseCoverArtViewModel.ImagePickerHelperFactory {
    public final Object a;

    public b(Object a) {
        this.a = a;
    }
}
