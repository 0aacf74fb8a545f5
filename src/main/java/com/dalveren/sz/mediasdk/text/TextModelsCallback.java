/*
 * Single-method callback that hands its listener a list of art text models.
 */
package com.dalveren.sz.mediasdk.text;

import com.dalveren.sz.mediasdk.text.bean.SSZMediaArtTextModel;

import java.util.List;

public interface TextModelsCallback {

    void onTextModelsChanged(List<SSZMediaArtTextModel> list);
}
