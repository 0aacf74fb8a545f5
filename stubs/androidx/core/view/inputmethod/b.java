package androidx.core.view.inputmethod;

import com.dalveren.addon.commonerrorhandler.bridge.react.ChooseCoverArtViewModel;
import com.dalveren.sz.mediasdk.coverchoose.mvp.CoverArtTextEditView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for an obfuscated factory that no published library holds: it keeps the object it was
 * made with (the common error add-on's factory) in {@code a}. Made with the cover page's art text
 * editor, it is that editor's colour pick: the picked colour goes to the editor's text.
 */
public class b implements ChooseCoverArtViewModel.ImagePickerHelperFactory, Function1<Integer, Unit> {
    public final Object a;

    public b(Object a) {
        this.a = a;
    }

    @Override
    public Unit invoke(Integer color) {
        if (a instanceof CoverArtTextEditView) {
            ((CoverArtTextEditView) a).onColorPicked(color);
        }
        return Unit.INSTANCE;
    }
}
