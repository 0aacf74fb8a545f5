package com.dalveren.sz.mediasdk.ui.uti.compress;

/**
 * A media job's edit model as the edit pages hand it on: kind 0 is the bottom-bar editor's list of
 * MediaEditBottomBarEntity, kind 1 the multiple-edit page's SSZEditPageComposeEntity.
 */
public class SSZMediaCompressModel {
    private final int kind;
    private final Object modelSource;

    public SSZMediaCompressModel(int kind, Object modelSource) {
        this.kind = kind;
        this.modelSource = modelSource;
    }

    public int getKind() {
        return kind;
    }

    public Object getModelSource() {
        return modelSource;
    }
}
