/*
 * Builds a three-level style tree. A dre-template root is passed to e0.g twice, once with
 * ongoingGif and once with badgeContainer. ongoingGif holds one 16x16 image, and badgeContainer
 * holds a 12x12 image followed by a text. The three data-driven values are lambdas that give d.c
 * the json and a fixed key under data, overlayData and liveRoomStatus. All other entries are
 * constant strings.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

/**
 * Live room status overlay displaying ongoing gif, viewer icon, and viewer count.
 *
 * Style keys are the hash codes of the property names.
 */
public final class AOT_075ada2f {

    public static IPropertyCollection getProperty(final IPropertyCollectionFactory factory) {
        IPropertyCollection property = androidx.biometric.a0.a(factory, -1221029593, "16", 3355, "075ada2f");
        property.put(605322756, "#00000066");
        property.put(3575610, "dre-template"); // type
        property.put(881039699, "2");
        property.put(-887955139, "4");
        property.put(941004998, "8");
        property.put(695731883, "row");
        property.put(1970025654, "8");

        IPropertyCollection ongoingGif = androidx.biometric.a0.a(factory, 881039699, "2", -1221029593, "16");
        ongoingGif.put(3355, "fa7c4140"); // id
        ongoingGif.put(3575610, "view"); // type
        ongoingGif.put(113126854, "16"); // width
        // e0.g gets the gradient under key 610793468, with the root and this collection as the
        // last two arguments. ongoingGif must exist before viewerIcon is added to its children
        // below.
        androidx.biometric.e0.g(ongoingGif, 610793468, "linear-gradient(to right, #FC7333 0%, #F53D2D 100%)",
                property, ongoingGif);

        IPropertyCollection viewerIcon = androidx.biometric.a0.a(factory, 3575610, "image", 3355, "977e9e7e");
        viewerIcon.put(-1221029593, "16"); // height
        viewerIcon.put(113126854, "16"); // width
        // The image held in viewerIcon takes the ongoingGif key. The viewerIcon key is used
        // instead by badgeViewerIcon further down.
        viewerIcon.putExpr(111972721,
                json -> androidx.core.provider.d.c(json, "data", "overlayData", "liveRoomStatus", "ongoingGif")); // value
        ongoingGif.getChildren().add(viewerIcon);

        // Unlike ongoingGif, this container's id is not set by its own put. It is passed through
        // e0.g along with the root.
        IPropertyCollection badgeContainer = androidx.biometric.a0.a(factory, 679766083, "3", 587430648, "center");
        badgeContainer.put(3575610, "view"); // type
        badgeContainer.put(695731883, "row");
        badgeContainer.put(-396426912, "3");
        androidx.biometric.e0.g(badgeContainer, 3355, "c866c52d", property, badgeContainer);

        IPropertyCollection badgeViewerIcon = androidx.biometric.a0.a(factory, 3355, "de9b68ee", 113126854, "12");
        badgeViewerIcon.put(3575610, "image"); // type
        badgeViewerIcon.put(-887955139, "2");
        badgeViewerIcon.put(-1221029593, "12"); // height
        // The 12x12 icon reads the viewerIcon key and goes into badgeContainer before the count
        // text.
        badgeViewerIcon.putExpr(111972721,
                json -> androidx.core.provider.d.c(json, "data", "overlayData", "liveRoomStatus", "viewerIcon")); // value
        badgeContainer.getChildren().add(badgeViewerIcon);

        IPropertyCollection viewerCountText = androidx.biometric.a0.a(factory, 94842723, "#FFFFFF", 3575610, "text");
        viewerCountText.put(598800822, "600");
        viewerCountText.put(-1215680224, "11");
        viewerCountText.put(3355, "63a9a783"); // id
        viewerCountText.put(-1586082113, "10");
        viewerCountText.put(-887955139, "1");
        // The count text is the second child of badgeContainer and reads the viewerCount key. It
        // is built from constants (white, 600, 11, 10, 1) plus this one lambda.
        viewerCountText.putExpr(111972721,
                json -> androidx.core.provider.d.c(json, "data", "overlayData", "liveRoomStatus", "viewerCount")); // value
        badgeContainer.getChildren().add(viewerCountText);
        return property;
    }
}
