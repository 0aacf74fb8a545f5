package com.dalveren.app.react;

import android.app.Activity;

import com.dalveren.react.sdk.activity.ReactTagsProvider;

import java.util.Collections;
import java.util.List;

/** A screen showing one React view, of root tag {@link #TAG}, for the modules' tests. */
public class ReactPage extends Activity implements ReactTagsProvider {
    public static final int TAG = 11;

    @Override
    public List<Integer> getReactTags() {
        return Collections.singletonList(TAG);
    }
}
