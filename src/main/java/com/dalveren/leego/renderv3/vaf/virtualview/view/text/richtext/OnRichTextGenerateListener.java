package com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext;

import java.util.List;

/**
 * callback called when rich text is generated.
 *
 */
public interface OnRichTextGenerateListener {

    /**
     * generate rich text
     *
     * @param result rich texts
     */
    void onGenerated(CharSequence spanned, List<RichTextHelper.RichText> result);
}
