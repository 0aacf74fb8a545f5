/*
 * Builds a fully constant tree that takes no lambdas and never touches any json, so every call
 * yields the same styles. Each collection is passed to e0.g together with the collection above it.
 * This forms two branches under the root: itemContainer and detailsContainer. Checked key by key,
 * the branches carry the same keys and values and differ only in their id strings. Each branch
 * holds a three-deep chain of views ending in two 96x14 bars, plus a 56x56 block that is passed to
 * e0.g after that chain.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

/**
 * Static layout of two rows, each holding a 56x56 block and two 96x14 bars.
 *
 * Style keys are the hash codes of the property names.
 */
public final class AOT_0f25baf5 {

    public static IPropertyCollection getProperty(final IPropertyCollectionFactory factory) {
        // The root height of 72 matches the height of 72 given to each branch container below.
        IPropertyCollection root = androidx.biometric.a0.a(factory, -1221029593, "72", 162135789, "1");
        root.put(587430648, "stretch");
        root.put(3355, "0f25baf5"); // id
        root.put(695731883, "row");
        // The root stores #0000000D under key 143851658. The two branch containers store the same
        // color under 419144785 instead.
        root.put(143851658, "#0000000D");
        root.put(605322756, "#ffffff");
        root.put(3575610, "dre-template"); // type

        IPropertyCollection itemContainer = androidx.biometric.a0.a(factory, 695731883, "row", -396426912, "8");
        itemContainer.put(437428916, "1");
        itemContainer.put(605322756, "#ffffff");
        itemContainer.put(587430648, "center");
        itemContainer.put(-1221029593, "72"); // height
        itemContainer.put(3355, "5b33a5a7"); // id
        itemContainer.put(-1802976921, "1");
        itemContainer.put(-1454606755, "1");
        itemContainer.put(679766083, "12");
        itemContainer.put(3575610, "view"); // type
        itemContainer.put(-62830230, "0");
        // The root is the fourth argument, so itemContainer must be built before any of its
        // descendants are passed to e0.g with it.
        androidx.biometric.e0.g(itemContainer, 419144785, "#0000000D", root, itemContainer);

        // imagePlaceholder matches detailsDetail in the second branch: the same flex-end, row and
        // 1/0 values, with a different id.
        IPropertyCollection imagePlaceholder = androidx.biometric.a0.a(factory, -1802976921, "1", 3355, "44f838d4");
        imagePlaceholder.put(-62830230, "0");
        imagePlaceholder.put(695731883, "row");
        imagePlaceholder.put(587430648, "flex-end");
        imagePlaceholder.put(-1454606755, "1");
        androidx.biometric.e0.g(imagePlaceholder, 3575610, "view", itemContainer, imagePlaceholder);

        IPropertyCollection detailsPlaceholder = androidx.biometric.a0.a(factory, 3355, "268cadff", 3575610, "view");
        detailsPlaceholder.put(-1454606755, "1");
        // detailsPlaceholder sits under imagePlaceholder, not beside it, and is the direct parent
        // argument for both bars.
        androidx.biometric.e0.g(detailsPlaceholder, 587430648, "center", imagePlaceholder, detailsPlaceholder);

        IPropertyCollection imageOverlayTemplate = androidx.biometric.a0.a(factory, 113126854, "96", 3575610, "view");
        imageOverlayTemplate.put(2086035242, "8");
        imageOverlayTemplate.put(-1221029593, "14"); // height
        imageOverlayTemplate.put(3355, "dfb6467d"); // id
        // This bar carries 2086035242 = "8", which the second bar does not. The same difference
        // holds between recyclerGridDetailsView and bottomOverlayForGrid.
        androidx.biometric.e0.g(imageOverlayTemplate, 605322756, "#FAFAFA", detailsPlaceholder, imageOverlayTemplate);

        IPropertyCollection bottomOverlayTemplate = androidx.biometric.a0.a(factory, -1221029593, "14", 113126854, "96");
        bottomOverlayTemplate.put(3575610, "view"); // type
        bottomOverlayTemplate.put(605322756, "#FAFAFA");
        androidx.biometric.e0.g(bottomOverlayTemplate, 3355, "57f52667", detailsPlaceholder, bottomOverlayTemplate);

        IPropertyCollection recyclerGrid = androidx.biometric.a0.a(factory, 113126854, "56", 605322756, "#FAFAFA");
        recyclerGrid.put(941004998, "12");
        recyclerGrid.put(3575610, "view"); // type
        recyclerGrid.put(3355, "797029d3"); // id
        // recyclerGrid is passed with itemContainer only after the imagePlaceholder chain.
        // assemblyComponent follows the same order in the other branch.
        androidx.biometric.e0.g(recyclerGrid, -1221029593, "56", itemContainer, recyclerGrid);

        // detailsContainer repeats every itemContainer entry except the id. Editing one branch
        // without the other makes the two branches differ.
        IPropertyCollection detailsContainer = androidx.biometric.a0.a(factory, 3575610, "view", -1221029593, "72");
        detailsContainer.put(-396426912, "8");
        detailsContainer.put(-1802976921, "1");
        detailsContainer.put(-1454606755, "1");
        detailsContainer.put(3355, "0c2ec1c6"); // id
        detailsContainer.put(695731883, "row");
        detailsContainer.put(605322756, "#ffffff");
        detailsContainer.put(437428916, "1");
        detailsContainer.put(587430648, "center");
        detailsContainer.put(419144785, "#0000000D");
        detailsContainer.put(679766083, "12");
        // Like itemContainer, this branch is passed to e0.g with the root. The root therefore
        // appears as an argument in exactly two e0.g calls.
        androidx.biometric.e0.g(detailsContainer, -62830230, "0", root, detailsContainer);

        IPropertyCollection detailsDetail = androidx.biometric.a0.a(factory, -62830230, "0", 695731883, "row");
        detailsDetail.put(3355, "c9f43351"); // id
        detailsDetail.put(-1802976921, "1");
        detailsDetail.put(-1454606755, "1");
        detailsDetail.put(587430648, "flex-end");
        androidx.biometric.e0.g(detailsDetail, 3575610, "view", detailsContainer, detailsDetail);

        IPropertyCollection recyclerGridView = androidx.biometric.a0.a(factory, 587430648, "center", 3355, "f448a2d2");
        recyclerGridView.put(3575610, "view"); // type
        // recyclerGridView plays the role of detailsPlaceholder in this branch: centered, with
        // -1454606755 = "1".
        androidx.biometric.e0.g(recyclerGridView, -1454606755, "1", detailsDetail, recyclerGridView);

        IPropertyCollection recyclerGridDetailsView = androidx.biometric.a0.a(factory, 113126854, "96", 3355, "5febd0d0");
        recyclerGridDetailsView.put(3575610, "view"); // type
        recyclerGridDetailsView.put(-1221029593, "14"); // height
        recyclerGridDetailsView.put(2086035242, "8");
        androidx.biometric.e0.g(recyclerGridDetailsView, 605322756, "#FAFAFA", recyclerGridView, recyclerGridDetailsView);

        IPropertyCollection bottomOverlayForGrid = androidx.biometric.a0.a(factory, -1221029593, "14", 113126854, "96");
        bottomOverlayForGrid.put(605322756, "#FAFAFA");
        bottomOverlayForGrid.put(3355, "69c12b31"); // id
        // The second bar of this branch. It has no 2086035242 entry, matching
        // bottomOverlayTemplate.
        androidx.biometric.e0.g(bottomOverlayForGrid, 3575610, "view", recyclerGridView, bottomOverlayForGrid);

        IPropertyCollection assemblyComponent = androidx.biometric.a0.a(factory, 941004998, "12", 3575610, "view");
        assemblyComponent.put(-1221029593, "56"); // height
        assemblyComponent.put(605322756, "#FAFAFA");
        assemblyComponent.put(113126854, "56"); // width
        // The 56x56 block of the second branch. It matches recyclerGrid, with 941004998 = "12" and
        // #FAFAFA.
        androidx.biometric.e0.g(assemblyComponent, 3355, "4b1a5add", detailsContainer, assemblyComponent);

        // Only the root is returned. The other collections reach the caller only through the e0.g
        // calls that named them.
        return root;
    }
}
