package com.dalveren.sz.mediasdk.ui.view.trimmer;

import java.util.HashMap;
import java.util.List;

/** Who is told, by the entrance key, that the trimmer page is being prepared. */
public final class TrimmerCallbackRegistry {
    private static final TrimmerCallbackRegistry INSTANCE = new TrimmerCallbackRegistry();

    public interface Callback {
        void onPrepare();
    }

    public final HashMap<Integer, List<Callback>> callbacks = new HashMap<>();

    public static TrimmerCallbackRegistry getInstance() {
        return INSTANCE;
    }
}
