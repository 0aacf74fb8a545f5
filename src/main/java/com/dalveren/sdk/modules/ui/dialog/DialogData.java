package com.dalveren.sdk.modules.ui.dialog;

/**
 * The texts of a dialog the SDK shows; a text left null shows no such part or button.
 */
public final class DialogData {
    public final String title;
    public final String content;
    public final String positiveText;
    public final String negativeText;
    public final String neutralText;

    private DialogData(Builder builder) {
        title = builder.title;
        content = builder.content;
        positiveText = builder.positiveText;
        negativeText = builder.negativeText;
        neutralText = builder.neutralText;
    }

    public static final class Builder {
        public String title;
        public String content;
        public String positiveText;
        public String negativeText;
        public String neutralText;

        public DialogData build() {
            return new DialogData(this);
        }
    }
}
