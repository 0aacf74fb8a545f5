/*
 * Builds a layout tree of property collections for a shop card with id cf73debf and returns its
 * root. The tree's parts are an avatar branch, a live avatar branch with a LIVE badge, a name row
 * with a visit button, six shop info rows and an ads tag. getProperty creates every node through
 * androidx.biometric.a0.a with the caller's factory. It stores fixed strings with put and
 * registers the private static resolvers below with putExpr; each resolver takes a
 * com.alibaba.fastjson.a context and returns a value built from path strings under data. The info
 * rows are numbered 0 to 5, and every call in a row's resolvers uses that same number with
 * data.shopInfoDisplayList; rows 3 to 5 also carry a resolver on the list size.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.ExpRT;
import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_cf73debf {

    /**
     * Runs strictly top-down. Each node is created through a0.a with the factory and given its
     * fixed strings and resolvers. It is then passed, together with a node built earlier, to
     * getChildren().add or to a helper, so a parent variable is always in scope before its
     * children are made. Only the root is returned, and the other nodes are reachable only through
     * the links made here. No exception is caught, so a failure in the factory or a helper leaves
     * the caller without a tree.
     */
    public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
        // Property keys are the hash codes of the property names, e.g. 3355 is "id" and 3575610 is "type".
        IPropertyCollection properties = androidx.biometric.a0.a(factory, 3355, "cf73debf", -62830230, "0");
        // Four root keys get "8": -1502084711, 143541095, -396426912 and 679766083. The last two
        // are reused with "8" on visitShopButton and with "4" on adsTag.
        properties.put(-1502084711, "8");
        properties.put(143541095, "8");
        // Key 605322756 holds a fixed colour on the root. On visitShopButton the same key is
        // filled by resolveVisitShopButtonColor from the data instead.
        properties.put(605322756, "#FFF4F4");
        properties.put(-1802976921, "1");
        properties.put(587430648, "center");
        properties.put(-396426912, "8");
        properties.put(122090044, "center");
        // The root is the only node whose type under key 3575610 is dre-template; every other node
        // in the tree uses view, image or text.
        properties.put(3575610, "dre-template");
        properties.put(695731883, "row");
        properties.put(-1454606755, "1");
        properties.put(679766083, "8");
        // This node and liveAvatarContainer both store the literal ${${data.clickAreas.logo}}
        // under key 114595 through put. The nested markers are therefore kept as text here rather
        // than run through a resolver of this class.
        IPropertyCollection avatarContainer = androidx.biometric.a0.a(factory, 587430648, "center", 3355, "b7f2d0e8");
        avatarContainer.put(3575610, "view");
        avatarContainer.put(122090044, "center");
        avatarContainer.put(114595, "${${data.clickAreas.logo}}");
        // Visibility comes from data.shop.shouldNotShowLive, while liveAvatarContainer reads the
        // separate flag shouldShowLive. Neither resolver derives its answer from the other, so
        // which avatars appear depends on the data keeping the two flags consistent.
        avatarContainer.putExpr(1671764162, AOT_cf73debf::resolveNoLiveVisibility);
        properties.getChildren().add(avatarContainer);
        // Both size keys, -1221029593 and 113126854, are resolved from the path
        // data.shop.avatarSize, each through its own method. liveAvatarImage does the same with
        // two more copies, so changing the size path means editing four resolvers.
        IPropertyCollection avatarImage = androidx.biometric.a0.a(factory, 881039699, "20", 3575610, "image");
        avatarImage.put(529642498, "hidden");
        // #E8E8E8 under key 292087426 is the only fixed value, besides the id, that differs
        // between this image and liveAvatarImage, which uses #FFFFFF.
        avatarImage.put(292087426, "#E8E8E8");
        avatarImage.put(3355, "bb5f4659");
        avatarImage.put(310371557, "0.5");
        avatarImage.putExpr(-1221029593, AOT_cf73debf::resolveAvatarSize);
        avatarImage.putExpr(111972721, AOT_cf73debf::resolveShopAvatar);
        avatarImage.putExpr(113126854, AOT_cf73debf::resolveAvatarSizeText);
        avatarContainer.getChildren().add(avatarImage);
        // The live branch is built with the literal ${${data.ubtLiveImpression}} under key
        // 946376719, a key no other node sets. Its key 695731883 is set to column, where the root,
        // titleRow, detailRow and the info rows use row.
        IPropertyCollection liveAvatarContainer = androidx.biometric.a0.a(factory, 3575610, "view", 946376719,
                "${${data.ubtLiveImpression}}");
        liveAvatarContainer.put(695731883, "column");
        liveAvatarContainer.put(3355, "3702e242");
        liveAvatarContainer.put(114595, "${${data.clickAreas.logo}}");
        liveAvatarContainer.putExpr(1671764162, AOT_cf73debf::resolveLiveVisibility);
        properties.getChildren().add(liveAvatarContainer);
        // Unlike the avatar images, this image has both size keys fixed at 44 instead of following
        // avatarSize. Key 2086035242 gets the negative value -42, and the image source comes from
        // data.shop.liveBg through resolveLiveBackground.
        IPropertyCollection liveBackgroundImage = androidx.biometric.a0.a(factory, 3355, "782e3520", 3575610, "image");
        liveBackgroundImage.put(2086035242, "-42");
        liveBackgroundImage.put(113126854, "44");
        liveBackgroundImage.put(-1221029593, "44");
        liveBackgroundImage.putExpr(111972721, AOT_cf73debf::resolveLiveBackground);
        liveAvatarContainer.getChildren().add(liveBackgroundImage);
        // liveAvatarFrame gets center for keys 587430648 and 122090044 at creation and its id
        // afterwards. liveAvatarImage is later added to its children list.
        IPropertyCollection liveAvatarFrame = androidx.biometric.a0.a(factory, 587430648, "center", 122090044, "center");
        liveAvatarFrame.put(3355, "2b861e9a");
        // This node is not added with getChildren().add. Its type view is passed as arguments to
        // e0.g together with liveAvatarContainer, and the first and last arguments are the same
        // node. The same call shape recurs for liveBadge, infoColumn, titleRow, detailRow,
        // shopInfoItem0 to 2 and adsTag, each time with a node built earlier as the fourth
        // argument.
        androidx.biometric.e0.g(liveAvatarFrame, 3575610, "view", liveAvatarContainer, liveAvatarFrame);
        // Uses the same avatar and avatarSize paths as avatarImage, but through its own resolvers:
        // resolveShopAvatarImage, resolveAvatarSizeValue and resolveAvatarSizeLabel.
        IPropertyCollection liveAvatarImage = androidx.biometric.a0.a(factory, 881039699, "20", 310371557, "0.5");
        liveAvatarImage.put(529642498, "hidden");
        liveAvatarImage.put(3355, "d2522647");
        liveAvatarImage.put(292087426, "#FFFFFF");
        liveAvatarImage.put(3575610, "image");
        liveAvatarImage.putExpr(111972721, AOT_cf73debf::resolveShopAvatarImage);
        liveAvatarImage.putExpr(-1221029593, AOT_cf73debf::resolveAvatarSizeValue);
        liveAvatarImage.putExpr(113126854, AOT_cf73debf::resolveAvatarSizeLabel);
        liveAvatarFrame.getChildren().add(liveAvatarImage);
        // The badge gets key 881039699 set to 3 where both avatar images use 20. It takes the
        // gradient below under key 610793468, which no other node sets.
        IPropertyCollection liveBadge = androidx.biometric.a0.a(factory, 881039699, "3", 3355, "fad958c4");
        liveBadge.put(292087426, "#FFFFFF");
        liveBadge.put(3575610, "view");
        liveBadge.put(310371557, "0.5");
        // The string uses CSS linear-gradient syntax with three colour stops, at 0%, 22.2% and
        // 50.44%.
        liveBadge.put(610793468, "linear-gradient(to bottom right, #e65156 0%,#EE4D2D 22.2%, #FE6A26 50.44%)");
        // Key 1970025654 is -9 here, passed as an argument to e0.g with liveAvatarFrame. On
        // liveBadgeText the same key is 1.5, set through put.
        androidx.biometric.e0.g(liveBadge, 1970025654, "-9", liveAvatarFrame, liveBadge);
        IPropertyCollection liveBadgeText = androidx.biometric.a0.a(factory, -1586082113, "8", 94842723, "#ffffff");
        liveBadgeText.put(941004998, "4");
        liveBadgeText.put(-887955139, "4");
        liveBadgeText.put(1970025654, "1.5");
        liveBadgeText.put(3575610, "text");
        liveBadgeText.put(3355, "f7e8dcd3");
        liveBadgeText.put(598800822, "600");
        liveBadgeText.put(2086035242, "1.5");
        // resolveLiveLabel ignores its context, so the badge text is LIVE for every data set even
        // though it is registered as an expression.
        liveBadgeText.putExpr(111972721, AOT_cf73debf::resolveLiveLabel);
        liveBadge.getChildren().add(liveBadgeText);
        // infoColumn repeats three root values (-1802976921 "1", -62830230 "0" and 122090044
        // "center") and adds key 941004998 set to 10.
        IPropertyCollection infoColumn = androidx.biometric.a0.a(factory, -1802976921, "1", 3575610, "view");
        infoColumn.put(-62830230, "0");
        infoColumn.put(941004998, "10");
        infoColumn.put(3355, "5a484239");
        infoColumn.put(122090044, "center");
        // infoColumn goes to e0.g with the root and -1454606755 "1". The root itself holds that
        // pair, and shopNameText sets it too.
        androidx.biometric.e0.g(infoColumn, -1454606755, "1", properties, infoColumn);
        IPropertyCollection titleRow = androidx.biometric.a0.a(factory, 3575610, "view", 587430648, "center");
        titleRow.put(695731883, "row");
        titleRow.put(3355, "b59937c1");
        // titleRow is the only node with space-between under key 122090044, passed here to e0.g
        // along with infoColumn.
        androidx.biometric.e0.g(titleRow, 122090044, "space-between", infoColumn, titleRow);
        // The name text takes its content from data.shop.name and its click value from the literal
        // ${${data.clickAreas.text}}. It is the only node given ellipsis, and it shares 102977279
        // "1" with visitShopButtonText.
        IPropertyCollection shopNameText = androidx.biometric.a0.a(factory, -62830230, "0", 3355, "dae7c61d");
        shopNameText.put(114595, "${${data.clickAreas.text}}");
        shopNameText.put(-1454606755, "1");
        shopNameText.put(-1586082113, "14");
        shopNameText.put(598800822, "500");
        shopNameText.put(-930515806, "ellipsis");
        shopNameText.put(102977279, "1");
        shopNameText.put(-1802976921, "1");
        shopNameText.put(3575610, "text");
        shopNameText.putExpr(111972721, AOT_cf73debf::resolveShopName);
        titleRow.getChildren().add(shopNameText);
        // visitShopButton reads two different path roots. Its colour comes from
        // data.visitShopButtonColor, while its label, on visitShopButtonText, comes from
        // data.shop.visitShopText, so moving either field in the data affects only one of them.
        IPropertyCollection visitShopButton = androidx.biometric.a0.a(factory, 695731883, "row", 587430648, "center");
        visitShopButton.put(122090044, "center");
        visitShopButton.put(114595, "${${data.clickAreas.visit}}");
        visitShopButton.put(-396426912, "8");
        visitShopButton.put(3575610, "view");
        visitShopButton.put(-1221029593, "20");
        visitShopButton.put(679766083, "8");
        visitShopButton.put(881039699, "2");
        visitShopButton.put(3355, "c46050ee");
        visitShopButton.putExpr(605322756, AOT_cf73debf::resolveVisitShopButtonColor);
        titleRow.getChildren().add(visitShopButton);
        IPropertyCollection visitShopButtonText = androidx.biometric.a0.a(factory, 598800822, "500", 94842723, "#FFFFFF");
        visitShopButtonText.put(3355, "a37a854c");
        visitShopButtonText.put(-1586082113, "12");
        visitShopButtonText.put(102977279, "1");
        visitShopButtonText.put(3575610, "text");
        visitShopButtonText.putExpr(111972721, AOT_cf73debf::resolveVisitShopText);
        visitShopButton.getChildren().add(visitShopButtonText);
        // detailRow puts 100% under key 113126854, the only value with a percent sign under that
        // key. Other nodes use 12, 44 or avatarSize there.
        IPropertyCollection detailRow = androidx.biometric.a0.a(factory, 695731883, "row", 113126854, "100%");
        detailRow.put(3355, "cb1783e7");
        detailRow.put(3575610, "view");
        // detailRow goes to e0.g with infoColumn and key 1970025654 set to 2.
        androidx.biometric.e0.g(detailRow, 1970025654, "2", infoColumn, detailRow);
        // The six info rows are each linked with shopInfoList: by add for row 4, and by e0.g or
        // customtabs.a.c for the others. The list node itself stores ${${data.clickAreas.info}}
        // and nowrap at creation.
        IPropertyCollection shopInfoList = androidx.biometric.a0.a(factory, 114595, "${${data.clickAreas.info}}",
                -1802500706, "nowrap");
        shopInfoList.put(695731883, "row");
        shopInfoList.put(587430648, "center");
        shopInfoList.put(3355, "e7f87cfb");
        shopInfoList.put(3575610, "view");
        // Key 715446705 is filled by resolveCenterAlign, which returns center for any context.
        shopInfoList.putExpr(715446705, AOT_cf73debf::resolveCenterAlign);
        detailRow.getChildren().add(shopInfoList);
        // Each of rows 0 to 5 gets eight nodes built in the same order: mall label image, rating
        // icon image, rating text, followers count text, followers text, reviews count text,
        // review text and free shipping text. Each node's content resolver uses the row index with
        // one field name: label, ratingIcon, shopRating, noOfFollowers, followersText, reviews,
        // reviewText or freeShippingText. Its visibility resolver uses the index with one of five
        // type strings.
        IPropertyCollection shopInfoItem0 = androidx.biometric.a0.a(factory, 695731883, "row", 3575610, "view");
        // Rows 0 to 2 set no resolver on key 1671764162 of their own, so unlike rows 3 to 5 their
        // visibility is not computed from the list size.
        androidx.biometric.e0.g(shopInfoItem0, 3355, "e6b4184a", shopInfoList, shopInfoItem0);
        // The mall label image is shown according to MALL_LABEL and filled from the label field.
        // It uses the same contain and center pair that every rating icon image gets.
        IPropertyCollection mallLabelImage0 = androidx.biometric.a0.a(factory, -887955139, "8", 3575610, "image");
        mallLabelImage0.put(3357091, "contain");
        mallLabelImage0.put(3355, "d2b89d0e");
        mallLabelImage0.put(-1089145580, "center");
        mallLabelImage0.putExpr(111972721, AOT_cf73debf::resolveShopInfoLabel0);
        mallLabelImage0.putExpr(1671764162, AOT_cf73debf::resolveShopInfoMallLabelVisible0);
        shopInfoItem0.getChildren().add(mallLabelImage0);
        // The rating icon has both size keys fixed at 12, and its image comes from the ratingIcon
        // field.
        IPropertyCollection ratingIconImage0 = androidx.biometric.a0.a(factory, 113126854, "12", 3355, "a21095c8");
        ratingIconImage0.put(3357091, "contain");
        ratingIconImage0.put(-1221029593, "12");
        ratingIconImage0.put(-1089145580, "center");
        ratingIconImage0.put(3575610, "image");
        // resolveShopInfoRatingBadge0 and resolveShopInfoRatingVisible0 have identical bodies, so
        // this icon and ratingText0 pass the same RATING arguments. Across rows the Badge and
        // Visible names are swapped between the two nodes with no change in output.
        ratingIconImage0.putExpr(1671764162, AOT_cf73debf::resolveShopInfoRatingBadge0);
        ratingIconImage0.putExpr(111972721, AOT_cf73debf::resolveShopInfoRatingIcon0);
        shopInfoItem0.getChildren().add(ratingIconImage0);
        // The rating text adds 941004998 "2.2" and -887955139 "4". It is the only text in a row
        // that uses #EDA500 and 598800822 set to 700.
        IPropertyCollection ratingText0 = androidx.biometric.a0.a(factory, 941004998, "2.2", -887955139, "4");
        ratingText0.put(3575610, "text");
        ratingText0.put(-1586082113, "12");
        ratingText0.put(598800822, "700");
        ratingText0.put(3355, "25371b47");
        ratingText0.put(94842723, "#EDA500");
        ratingText0.putExpr(111972721, AOT_cf73debf::resolveShopInfoRating0);
        ratingText0.putExpr(1671764162, AOT_cf73debf::resolveShopInfoRatingVisible0);
        shopInfoItem0.getChildren().add(ratingText0);
        // From this node on, the texts in the row share the colour #0000008a and the 12 under key
        // -1586082113.
        IPropertyCollection followersCountText0 = androidx.biometric.a0.a(factory, 94842723, "#0000008a", -1586082113, "12");
        followersCountText0.put(3575610, "text");
        followersCountText0.put(3355, "badfa635");
        followersCountText0.putExpr(1671764162, AOT_cf73debf::resolveShopInfoFollowersBadge0);
        // Instead of putExpr followed by add, the key 111972721, the content resolver and the row
        // go to e0.f in one call. Row 4 gives this helper the visibility key 1671764162 instead,
        // so it is not tied to one key.
        androidx.biometric.e0.f(followersCountText0, 111972721, AOT_cf73debf::resolveShopInfoFollowersCount0,
                shopInfoItem0, followersCountText0);
        // The followers label uses the followersText field and adds -887955139 set to 8, which the
        // count text before it lacks.
        IPropertyCollection followersText0 = androidx.biometric.a0.a(factory, 3355, "76631c07", -1586082113, "12");
        followersText0.put(-887955139, "8");
        followersText0.put(3575610, "text");
        followersText0.put(94842723, "#0000008a");
        followersText0.putExpr(111972721, AOT_cf73debf::resolveShopInfoFollowersText0);
        followersText0.putExpr(1671764162, AOT_cf73debf::resolveShopInfoFollowersVisible0);
        shopInfoItem0.getChildren().add(followersText0);
        // The reviews pair mirrors the followers pair: the count comes from reviews, the label
        // from reviewText, and only the label gets -887955139 set to 8.
        IPropertyCollection reviewsCountText0 = androidx.biometric.a0.a(factory, 94842723, "#0000008a", 3355, "9219e7d8");
        reviewsCountText0.put(3575610, "text");
        reviewsCountText0.put(-1586082113, "12");
        reviewsCountText0.putExpr(1671764162, AOT_cf73debf::resolveShopInfoReviewsVisible0);
        reviewsCountText0.putExpr(111972721, AOT_cf73debf::resolveShopInfoReviews0);
        shopInfoItem0.getChildren().add(reviewsCountText0);
        IPropertyCollection reviewText0 = androidx.biometric.a0.a(factory, 3575610, "text", -1586082113, "12");
        reviewText0.put(94842723, "#0000008a");
        reviewText0.put(-887955139, "8");
        reviewText0.put(3355, "4d24ae7b");
        reviewText0.putExpr(1671764162, AOT_cf73debf::resolveShopInfoReviewsBadge0);
        reviewText0.putExpr(111972721, AOT_cf73debf::resolveShopInfoReviewText0);
        shopInfoItem0.getChildren().add(reviewText0);
        // Free shipping text is the last node built in each row and the only one whose visibility
        // uses FREE_SHIPPING.
        IPropertyCollection freeShippingText0 = androidx.biometric.a0.a(factory, 3575610, "text", 3355, "32755ff3");
        freeShippingText0.put(94842723, "#0000008a");
        freeShippingText0.put(-887955139, "8");
        freeShippingText0.put(-1586082113, "12");
        freeShippingText0.putExpr(111972721, AOT_cf73debf::resolveShopInfoFreeShippingText0);
        // The visibility resolver and the row are handed to customtabs.a.c in one call, in place
        // of putExpr plus add. Rows 3 and 5 use the same helper for the row node itself.
        androidx.browser.customtabs.a.c(freeShippingText0, 1671764162, AOT_cf73debf::resolveShopInfoFreeShippingVisible0,
                shopInfoItem0, freeShippingText0);
        // Row 1 repeats row 0 with index 1, the second list entry. Only the ids, the order of puts
        // and which twin visibility resolver each node names differ.
        IPropertyCollection shopInfoItem1 = androidx.biometric.a0.a(factory, 3575610, "view", 695731883, "row");
        androidx.biometric.e0.g(shopInfoItem1, 3355, "92c84d90", shopInfoList, shopInfoItem1);
        IPropertyCollection mallLabelImage1 = androidx.biometric.a0.a(factory, -887955139, "8", 3357091, "contain");
        mallLabelImage1.put(3355, "8d99d9a6");
        mallLabelImage1.put(3575610, "image");
        mallLabelImage1.put(-1089145580, "center");
        mallLabelImage1.putExpr(1671764162, AOT_cf73debf::resolveShopInfoMallLabelVisible1);
        mallLabelImage1.putExpr(111972721, AOT_cf73debf::resolveShopInfoLabel1);
        shopInfoItem1.getChildren().add(mallLabelImage1);
        IPropertyCollection ratingIconImage1 = androidx.biometric.a0.a(factory, 3575610, "image", 3355, "bf1496c5");
        ratingIconImage1.put(113126854, "12");
        ratingIconImage1.put(-1089145580, "center");
        ratingIconImage1.put(3357091, "contain");
        ratingIconImage1.put(-1221029593, "12");
        ratingIconImage1.putExpr(111972721, AOT_cf73debf::resolveShopInfoRatingIcon1);
        // ratingIconImage1 uses resolveShopInfoRatingVisible1 and ratingText1 uses
        // resolveShopInfoRatingBadge1, the reverse of row 0. The bodies match, so the result is
        // the same.
        ratingIconImage1.putExpr(1671764162, AOT_cf73debf::resolveShopInfoRatingVisible1);
        shopInfoItem1.getChildren().add(ratingIconImage1);
        IPropertyCollection ratingText1 = androidx.biometric.a0.a(factory, 3355, "ef824126", 941004998, "2.2");
        ratingText1.put(94842723, "#EDA500");
        ratingText1.put(598800822, "700");
        ratingText1.put(-887955139, "4");
        ratingText1.put(3575610, "text");
        ratingText1.put(-1586082113, "12");
        ratingText1.putExpr(1671764162, AOT_cf73debf::resolveShopInfoRatingBadge1);
        ratingText1.putExpr(111972721, AOT_cf73debf::resolveShopInfoRating1);
        shopInfoItem1.getChildren().add(ratingText1);
        IPropertyCollection followersCountText1 = androidx.biometric.a0.a(factory, 94842723, "#0000008a", 3575610, "text");
        followersCountText1.put(-1586082113, "12");
        followersCountText1.put(3355, "9a450abd");
        followersCountText1.putExpr(111972721, AOT_cf73debf::resolveShopInfoFollowersCount1);
        // followersCountText1 names resolveShopInfoFollowersBadge1 and followersText1 names
        // resolveShopInfoFollowersVisible1; both pass FOLLOWERS with index 1.
        followersCountText1.putExpr(1671764162, AOT_cf73debf::resolveShopInfoFollowersBadge1);
        shopInfoItem1.getChildren().add(followersCountText1);
        IPropertyCollection followersText1 = androidx.biometric.a0.a(factory, 3355, "a4c65b38", -1586082113, "12");
        followersText1.put(-887955139, "8");
        followersText1.put(3575610, "text");
        followersText1.put(94842723, "#0000008a");
        followersText1.putExpr(111972721, AOT_cf73debf::resolveShopInfoFollowersText1);
        followersText1.putExpr(1671764162, AOT_cf73debf::resolveShopInfoFollowersVisible1);
        shopInfoItem1.getChildren().add(followersText1);
        IPropertyCollection reviewsCountText1 = androidx.biometric.a0.a(factory, 3355, "4694966c", -1586082113, "12");
        reviewsCountText1.put(3575610, "text");
        reviewsCountText1.put(94842723, "#0000008a");
        reviewsCountText1.putExpr(1671764162, AOT_cf73debf::resolveShopInfoReviewsVisible1);
        reviewsCountText1.putExpr(111972721, AOT_cf73debf::resolveShopInfoReviews1);
        shopInfoItem1.getChildren().add(reviewsCountText1);
        IPropertyCollection reviewText1 = androidx.biometric.a0.a(factory, -1586082113, "12", -887955139, "8");
        reviewText1.put(3355, "ab9c7062");
        reviewText1.put(3575610, "text");
        reviewText1.put(94842723, "#0000008a");
        reviewText1.putExpr(111972721, AOT_cf73debf::resolveShopInfoReviewText1);
        reviewText1.putExpr(1671764162, AOT_cf73debf::resolveShopInfoReviewsBadge1);
        shopInfoItem1.getChildren().add(reviewText1);
        IPropertyCollection freeShippingText1 = androidx.biometric.a0.a(factory, 94842723, "#0000008a", 3355, "38b69efc");
        freeShippingText1.put(3575610, "text");
        freeShippingText1.put(-1586082113, "12");
        freeShippingText1.put(-887955139, "8");
        freeShippingText1.putExpr(1671764162, AOT_cf73debf::resolveShopInfoFreeShippingVisible1);
        freeShippingText1.putExpr(111972721, AOT_cf73debf::resolveShopInfoFreeShippingText1);
        shopInfoItem1.getChildren().add(freeShippingText1);
        // Row 2 uses index 2, the third list entry. It is the last row linked without a resolver
        // of its own on the list size.
        IPropertyCollection shopInfoItem2 = androidx.biometric.a0.a(factory, 3575610, "view", 695731883, "row");
        androidx.biometric.e0.g(shopInfoItem2, 3355, "1d8af3fe", shopInfoList, shopInfoItem2);
        IPropertyCollection mallLabelImage2 = androidx.biometric.a0.a(factory, -1089145580, "center", -887955139, "8");
        mallLabelImage2.put(3357091, "contain");
        mallLabelImage2.put(3355, "9f29ffe6");
        mallLabelImage2.put(3575610, "image");
        mallLabelImage2.putExpr(1671764162, AOT_cf73debf::resolveShopInfoMallLabelVisible2);
        mallLabelImage2.putExpr(111972721, AOT_cf73debf::resolveShopInfoLabel2);
        shopInfoItem2.getChildren().add(mallLabelImage2);
        IPropertyCollection ratingIconImage2 = androidx.biometric.a0.a(factory, 3575610, "image", 3355, "de09a7b4");
        ratingIconImage2.put(113126854, "12");
        ratingIconImage2.put(-1089145580, "center");
        ratingIconImage2.put(3357091, "contain");
        ratingIconImage2.put(-1221029593, "12");
        ratingIconImage2.putExpr(111972721, AOT_cf73debf::resolveShopInfoRatingIcon2);
        ratingIconImage2.putExpr(1671764162, AOT_cf73debf::resolveShopInfoRatingVisible2);
        shopInfoItem2.getChildren().add(ratingIconImage2);
        IPropertyCollection ratingText2 = androidx.biometric.a0.a(factory, 941004998, "2.2", -1586082113, "12");
        ratingText2.put(94842723, "#EDA500");
        ratingText2.put(-887955139, "4");
        ratingText2.put(3575610, "text");
        ratingText2.put(3355, "55841a7d");
        ratingText2.put(598800822, "700");
        ratingText2.putExpr(111972721, AOT_cf73debf::resolveShopInfoRating2);
        ratingText2.putExpr(1671764162, AOT_cf73debf::resolveShopInfoRatingBadge2);
        shopInfoItem2.getChildren().add(ratingText2);
        IPropertyCollection followersCountText2 = androidx.biometric.a0.a(factory, 3575610, "text", 3355, "5efc5c19");
        followersCountText2.put(94842723, "#0000008a");
        followersCountText2.put(-1586082113, "12");
        followersCountText2.putExpr(111972721, AOT_cf73debf::resolveShopInfoFollowersCount2);
        followersCountText2.putExpr(1671764162, AOT_cf73debf::resolveShopInfoFollowersBadge2);
        shopInfoItem2.getChildren().add(followersCountText2);
        IPropertyCollection followersText2 = androidx.biometric.a0.a(factory, 3575610, "text", 3355, "6081daed");
        followersText2.put(-887955139, "8");
        followersText2.put(94842723, "#0000008a");
        followersText2.put(-1586082113, "12");
        followersText2.putExpr(1671764162, AOT_cf73debf::resolveShopInfoFollowersVisible2);
        // Here e0.f carries the followers label content under key 111972721, whereas in row 0 it
        // carried the count.
        androidx.biometric.e0.f(followersText2, 111972721, AOT_cf73debf::resolveShopInfoFollowersText2,
                shopInfoItem2, followersText2);
        IPropertyCollection reviewsCountText2 = androidx.biometric.a0.a(factory, 3575610, "text", 3355, "ca4c31c3");
        reviewsCountText2.put(-1586082113, "12");
        reviewsCountText2.put(94842723, "#0000008a");
        reviewsCountText2.putExpr(1671764162, AOT_cf73debf::resolveShopInfoReviewsVisible2);
        reviewsCountText2.putExpr(111972721, AOT_cf73debf::resolveShopInfoReviews2);
        shopInfoItem2.getChildren().add(reviewsCountText2);
        IPropertyCollection reviewText2 = androidx.biometric.a0.a(factory, -887955139, "8", 94842723, "#0000008a");
        reviewText2.put(3575610, "text");
        reviewText2.put(3355, "80def325");
        reviewText2.put(-1586082113, "12");
        reviewText2.putExpr(1671764162, AOT_cf73debf::resolveShopInfoReviewsBadge2);
        reviewText2.putExpr(111972721, AOT_cf73debf::resolveShopInfoReviewText2);
        shopInfoItem2.getChildren().add(reviewText2);
        IPropertyCollection freeShippingText2 = androidx.biometric.a0.a(factory, 94842723, "#0000008a", 3355, "bb08c7d8");
        freeShippingText2.put(-1586082113, "12");
        freeShippingText2.put(-887955139, "8");
        freeShippingText2.put(3575610, "text");
        freeShippingText2.putExpr(1671764162, AOT_cf73debf::resolveShopInfoFreeShippingVisible2);
        freeShippingText2.putExpr(111972721, AOT_cf73debf::resolveShopInfoFreeShippingText2);
        shopInfoItem2.getChildren().add(freeShippingText2);
        // Row 3 is the first row with its own resolver on key 1671764162.
        // resolveShopInfoItemVisible3 passes the list size and the constant 4, one more than the
        // row index, to b.f.
        IPropertyCollection shopInfoItem3 = androidx.biometric.a0.a(factory, 695731883, "row", 3355, "08c0c7e6");
        shopInfoItem3.put(3575610, "view");
        // The row, its visibility resolver and shopInfoList go to customtabs.a.c together, as
        // freeShippingText0 did with its own row.
        androidx.browser.customtabs.a.c(shopInfoItem3, 1671764162, AOT_cf73debf::resolveShopInfoItemVisible3,
                shopInfoList, shopInfoItem3);
        IPropertyCollection mallLabelImage3 = androidx.biometric.a0.a(factory, 3575610, "image", -887955139, "8");
        mallLabelImage3.put(3357091, "contain");
        mallLabelImage3.put(-1089145580, "center");
        mallLabelImage3.put(3355, "a88cba16");
        mallLabelImage3.putExpr(111972721, AOT_cf73debf::resolveShopInfoLabel3);
        mallLabelImage3.putExpr(1671764162, AOT_cf73debf::resolveShopInfoMallLabelVisible3);
        shopInfoItem3.getChildren().add(mallLabelImage3);
        IPropertyCollection ratingIconImage3 = androidx.biometric.a0.a(factory, 3575610, "image", -1089145580, "center");
        ratingIconImage3.put(-1221029593, "12");
        ratingIconImage3.put(3355, "a46b3b33");
        ratingIconImage3.put(3357091, "contain");
        ratingIconImage3.put(113126854, "12");
        // Row 3 puts resolveShopInfoRatingBadge3 on the icon and resolveShopInfoRatingVisible3 on
        // the text, the same order as row 0.
        ratingIconImage3.putExpr(1671764162, AOT_cf73debf::resolveShopInfoRatingBadge3);
        ratingIconImage3.putExpr(111972721, AOT_cf73debf::resolveShopInfoRatingIcon3);
        shopInfoItem3.getChildren().add(ratingIconImage3);
        IPropertyCollection ratingText3 = androidx.biometric.a0.a(factory, 3355, "1ef6d55e", 941004998, "2.2");
        ratingText3.put(598800822, "700");
        ratingText3.put(3575610, "text");
        ratingText3.put(94842723, "#EDA500");
        ratingText3.put(-887955139, "4");
        ratingText3.put(-1586082113, "12");
        ratingText3.putExpr(111972721, AOT_cf73debf::resolveShopInfoRating3);
        ratingText3.putExpr(1671764162, AOT_cf73debf::resolveShopInfoRatingVisible3);
        shopInfoItem3.getChildren().add(ratingText3);
        IPropertyCollection followersCountText3 = androidx.biometric.a0.a(factory, 3575610, "text", -1586082113, "12");
        followersCountText3.put(3355, "cf30b47a");
        followersCountText3.put(94842723, "#0000008a");
        followersCountText3.putExpr(111972721, AOT_cf73debf::resolveShopInfoFollowersCount3);
        followersCountText3.putExpr(1671764162, AOT_cf73debf::resolveShopInfoFollowersBadge3);
        shopInfoItem3.getChildren().add(followersCountText3);
        IPropertyCollection followersText3 = androidx.biometric.a0.a(factory, 94842723, "#0000008a", -887955139, "8");
        followersText3.put(3575610, "text");
        followersText3.put(-1586082113, "12");
        followersText3.put(3355, "bb357207");
        followersText3.putExpr(1671764162, AOT_cf73debf::resolveShopInfoFollowersVisible3);
        followersText3.putExpr(111972721, AOT_cf73debf::resolveShopInfoFollowersText3);
        shopInfoItem3.getChildren().add(followersText3);
        IPropertyCollection reviewsCountText3 = androidx.biometric.a0.a(factory, 3575610, "text", -1586082113, "12");
        reviewsCountText3.put(3355, "95d0fc07");
        reviewsCountText3.put(94842723, "#0000008a");
        // reviewsCountText3 names resolveShopInfoReviewsBadge3 and reviewText3 names
        // resolveShopInfoReviewsVisible3, the reverse of rows 0 to 2. Both pass REVIEWS with index
        // 3.
        reviewsCountText3.putExpr(1671764162, AOT_cf73debf::resolveShopInfoReviewsBadge3);
        reviewsCountText3.putExpr(111972721, AOT_cf73debf::resolveShopInfoReviews3);
        shopInfoItem3.getChildren().add(reviewsCountText3);
        IPropertyCollection reviewText3 = androidx.biometric.a0.a(factory, 3575610, "text", 3355, "272010be");
        reviewText3.put(-887955139, "8");
        reviewText3.put(94842723, "#0000008a");
        reviewText3.put(-1586082113, "12");
        reviewText3.putExpr(111972721, AOT_cf73debf::resolveShopInfoReviewText3);
        reviewText3.putExpr(1671764162, AOT_cf73debf::resolveShopInfoReviewsVisible3);
        shopInfoItem3.getChildren().add(reviewText3);
        IPropertyCollection freeShippingText3 = androidx.biometric.a0.a(factory, 3575610, "text", 94842723, "#0000008a");
        freeShippingText3.put(-887955139, "8");
        freeShippingText3.put(-1586082113, "12");
        freeShippingText3.put(3355, "117990e2");
        freeShippingText3.putExpr(1671764162, AOT_cf73debf::resolveShopInfoFreeShippingVisible3);
        freeShippingText3.putExpr(111972721, AOT_cf73debf::resolveShopInfoFreeShippingText3);
        shopInfoItem3.getChildren().add(freeShippingText3);
        // Row 4 is linked by a plain getChildren().add. Its resolveShopInfoItemVisible4 passes the
        // constant 5 with the list size.
        IPropertyCollection shopInfoItem4 = androidx.biometric.a0.a(factory, 695731883, "row", 3355, "702a12cf");
        shopInfoItem4.put(3575610, "view");
        shopInfoItem4.putExpr(1671764162, AOT_cf73debf::resolveShopInfoItemVisible4);
        shopInfoList.getChildren().add(shopInfoItem4);
        IPropertyCollection mallLabelImage4 = androidx.biometric.a0.a(factory, -887955139, "8", 3575610, "image");
        mallLabelImage4.put(-1089145580, "center");
        mallLabelImage4.put(3357091, "contain");
        mallLabelImage4.put(3355, "aed5ad44");
        mallLabelImage4.putExpr(1671764162, AOT_cf73debf::resolveShopInfoMallLabelVisible4);
        mallLabelImage4.putExpr(111972721, AOT_cf73debf::resolveShopInfoLabel4);
        shopInfoItem4.getChildren().add(mallLabelImage4);
        IPropertyCollection ratingIconImage4 = androidx.biometric.a0.a(factory, -1221029593, "12", 3575610, "image");
        ratingIconImage4.put(3355, "6db0b549");
        ratingIconImage4.put(113126854, "12");
        ratingIconImage4.put(-1089145580, "center");
        ratingIconImage4.put(3357091, "contain");
        ratingIconImage4.putExpr(1671764162, AOT_cf73debf::resolveShopInfoRatingVisible4);
        ratingIconImage4.putExpr(111972721, AOT_cf73debf::resolveShopInfoRatingIcon4);
        shopInfoItem4.getChildren().add(ratingIconImage4);
        IPropertyCollection ratingText4 = androidx.biometric.a0.a(factory, 94842723, "#EDA500", 598800822, "700");
        ratingText4.put(-1586082113, "12");
        ratingText4.put(-887955139, "4");
        ratingText4.put(3575610, "text");
        ratingText4.put(3355, "7fd3a35d");
        ratingText4.put(941004998, "2.2");
        // resolveShopInfoRatingDisplay4 has the same body as resolveShopInfoRatingVisible4, which
        // the icon above uses.
        ratingText4.putExpr(1671764162, AOT_cf73debf::resolveShopInfoRatingDisplay4);
        ratingText4.putExpr(111972721, AOT_cf73debf::resolveShopInfoRating4);
        shopInfoItem4.getChildren().add(ratingText4);
        IPropertyCollection followersCountText4 = androidx.biometric.a0.a(factory, 3575610, "text", 94842723, "#0000008a");
        followersCountText4.put(3355, "ae617118");
        followersCountText4.put(-1586082113, "12");
        followersCountText4.putExpr(1671764162, AOT_cf73debf::resolveShopInfoFollowersBadge4);
        followersCountText4.putExpr(111972721, AOT_cf73debf::resolveShopInfoFollowersCount4);
        shopInfoItem4.getChildren().add(followersCountText4);
        IPropertyCollection followersText4 = androidx.biometric.a0.a(factory, 3355, "64dc5f4e", 3575610, "text");
        followersText4.put(94842723, "#0000008a");
        followersText4.put(-1586082113, "12");
        followersText4.put(-887955139, "8");
        followersText4.putExpr(111972721, AOT_cf73debf::resolveShopInfoFollowersText4);
        // Here e0.f carries key 1671764162 with resolveShopInfoFollowersVisible4 and shopInfoItem4
        // as the parent argument.
        androidx.biometric.e0.f(followersText4, 1671764162, AOT_cf73debf::resolveShopInfoFollowersVisible4,
                shopInfoItem4, followersText4);
        IPropertyCollection reviewsCountText4 = androidx.biometric.a0.a(factory, 94842723, "#0000008a", 3575610, "text");
        reviewsCountText4.put(-1586082113, "12");
        reviewsCountText4.put(3355, "e1f91ce2");
        reviewsCountText4.putExpr(1671764162, AOT_cf73debf::resolveShopInfoReviewsVisible4);
        reviewsCountText4.putExpr(111972721, AOT_cf73debf::resolveShopInfoReviews4);
        shopInfoItem4.getChildren().add(reviewsCountText4);
        IPropertyCollection reviewText4 = androidx.biometric.a0.a(factory, -1586082113, "12", 3355, "b881ba74");
        reviewText4.put(94842723, "#0000008a");
        reviewText4.put(-887955139, "8");
        reviewText4.put(3575610, "text");
        reviewText4.putExpr(111972721, AOT_cf73debf::resolveShopInfoReviewText4);
        reviewText4.putExpr(1671764162, AOT_cf73debf::resolveShopInfoReviewsBadge4);
        shopInfoItem4.getChildren().add(reviewText4);
        IPropertyCollection freeShippingText4 = androidx.biometric.a0.a(factory, -1586082113, "12", -887955139, "8");
        freeShippingText4.put(3575610, "text");
        freeShippingText4.put(3355, "5127160b");
        freeShippingText4.put(94842723, "#0000008a");
        freeShippingText4.putExpr(1671764162, AOT_cf73debf::resolveShopInfoFreeShippingVisible4);
        freeShippingText4.putExpr(111972721, AOT_cf73debf::resolveShopInfoFreeShippingText4);
        shopInfoItem4.getChildren().add(freeShippingText4);
        // Row 5 uses index 5, the sixth and last slot, and resolveShopInfoItemVisible5 passes 6
        // with the list size. List entries past index 5 have no row that reads them.
        IPropertyCollection shopInfoItem5 = androidx.biometric.a0.a(factory, 3575610, "view", 695731883, "row");
        shopInfoItem5.put(3355, "d60d3391");
        androidx.browser.customtabs.a.c(shopInfoItem5, 1671764162, AOT_cf73debf::resolveShopInfoItemVisible5,
                shopInfoList, shopInfoItem5);
        IPropertyCollection mallLabelImage5 = androidx.biometric.a0.a(factory, 3357091, "contain", -1089145580, "center");
        mallLabelImage5.put(-887955139, "8");
        mallLabelImage5.put(3575610, "image");
        mallLabelImage5.put(3355, "2720ac19");
        mallLabelImage5.putExpr(1671764162, AOT_cf73debf::resolveShopInfoMallLabelVisible5);
        mallLabelImage5.putExpr(111972721, AOT_cf73debf::resolveShopInfoLabel5);
        shopInfoItem5.getChildren().add(mallLabelImage5);
        IPropertyCollection ratingIconImage5 = androidx.biometric.a0.a(factory, -1221029593, "12", 113126854, "12");
        ratingIconImage5.put(3357091, "contain");
        ratingIconImage5.put(3575610, "image");
        ratingIconImage5.put(3355, "7966da92");
        ratingIconImage5.put(-1089145580, "center");
        ratingIconImage5.putExpr(1671764162, AOT_cf73debf::resolveShopInfoRatingVisible5);
        ratingIconImage5.putExpr(111972721, AOT_cf73debf::resolveShopInfoRatingIcon5);
        shopInfoItem5.getChildren().add(ratingIconImage5);
        IPropertyCollection ratingText5 = androidx.biometric.a0.a(factory, -1586082113, "12", 598800822, "700");
        ratingText5.put(941004998, "2.2");
        ratingText5.put(-887955139, "4");
        ratingText5.put(94842723, "#EDA500");
        ratingText5.put(3355, "87e6bfd7");
        ratingText5.put(3575610, "text");
        ratingText5.putExpr(111972721, AOT_cf73debf::resolveShopInfoRating5);
        ratingText5.putExpr(1671764162, AOT_cf73debf::resolveShopInfoRatingBadge5);
        shopInfoItem5.getChildren().add(ratingText5);
        IPropertyCollection followersCountText5 = androidx.biometric.a0.a(factory, 94842723, "#0000008a", -1586082113, "12");
        followersCountText5.put(3575610, "text");
        followersCountText5.put(3355, "62e4acb1");
        // Row 5 swaps the follower twins: the count text names resolveShopInfoFollowersVisible5
        // and the label names resolveShopInfoFollowersBadge5.
        followersCountText5.putExpr(1671764162, AOT_cf73debf::resolveShopInfoFollowersVisible5);
        followersCountText5.putExpr(111972721, AOT_cf73debf::resolveShopInfoFollowersCount5);
        shopInfoItem5.getChildren().add(followersCountText5);
        IPropertyCollection followersText5 = androidx.biometric.a0.a(factory, -1586082113, "12", 3355, "e203d63d");
        followersText5.put(-887955139, "8");
        followersText5.put(94842723, "#0000008a");
        followersText5.put(3575610, "text");
        followersText5.putExpr(111972721, AOT_cf73debf::resolveShopInfoFollowersText5);
        followersText5.putExpr(1671764162, AOT_cf73debf::resolveShopInfoFollowersBadge5);
        shopInfoItem5.getChildren().add(followersText5);
        IPropertyCollection reviewsCountText5 = androidx.biometric.a0.a(factory, 3355, "7fb82642", 94842723, "#0000008a");
        reviewsCountText5.put(-1586082113, "12");
        reviewsCountText5.put(3575610, "text");
        reviewsCountText5.putExpr(111972721, AOT_cf73debf::resolveShopInfoReviews5);
        reviewsCountText5.putExpr(1671764162, AOT_cf73debf::resolveShopInfoReviewsVisible5);
        shopInfoItem5.getChildren().add(reviewsCountText5);
        IPropertyCollection reviewText5 = androidx.biometric.a0.a(factory, 3575610, "text", 3355, "56a0a2e9");
        reviewText5.put(94842723, "#0000008a");
        reviewText5.put(-1586082113, "12");
        reviewText5.put(-887955139, "8");
        reviewText5.putExpr(1671764162, AOT_cf73debf::resolveShopInfoReviewsBadge5);
        reviewText5.putExpr(111972721, AOT_cf73debf::resolveShopInfoReviewText5);
        shopInfoItem5.getChildren().add(reviewText5);
        IPropertyCollection freeShippingText5 = androidx.biometric.a0.a(factory, 94842723, "#0000008a", 3575610, "text");
        freeShippingText5.put(-887955139, "8");
        freeShippingText5.put(-1586082113, "12");
        freeShippingText5.put(3355, "a09d56b4");
        freeShippingText5.putExpr(111972721, AOT_cf73debf::resolveShopInfoFreeShippingText5);
        freeShippingText5.putExpr(1671764162, AOT_cf73debf::resolveShopInfoFreeShippingVisible5);
        shopInfoItem5.getChildren().add(freeShippingText5);
        // The ads tag's values are all fixed except its text, which comes from data.adsTagText. It
        // uses 4 for keys -396426912 and 679766083, which visitShopButton sets to 8.
        IPropertyCollection adsTag = androidx.biometric.a0.a(factory, 292087426, "rgba(0,0,0,0.12)", 3575610,
                "view");
        adsTag.put(881039699, "4");
        adsTag.put(-1221029593, "14");
        adsTag.put(3355, "fc4e4b4b");
        adsTag.put(-396426912, "4");
        adsTag.put(679766083, "4");
        // adsTag goes to e0.g with detailRow, with 310371557 set to 0.5. Both avatar images and
        // liveBadge use the same value for that key.
        androidx.biometric.e0.g(adsTag, 310371557, "0.5", detailRow, adsTag);
        IPropertyCollection adsTagText = androidx.biometric.a0.a(factory, 94842723, "rgba(0,0,0,0.4)", 598800822,
                "400");
        adsTagText.put(3355, "a5657567");
        adsTagText.put(3575610, "text");
        adsTagText.put(-1586082113, "10");
        adsTagText.putExpr(111972721, AOT_cf73debf::resolveAdsTagText);
        adsTag.getChildren().add(adsTagText);
        // The class has no fields, so nothing built here is kept between calls. The caller owns
        // the returned root.
        return properties;
    }
    /**
     * Returns flex when c.e gives true for data, shop, shouldNotShowLive, and none otherwise. Only
     * avatarContainer uses it.
     */
    private static Object resolveNoLiveVisibility(com.alibaba.fastjson.a ctx) {
        return androidx.browser.c.e(ctx, "data", "shop", "shouldNotShowLive") ? "flex" : "none";
    }
    /**
     * One of four methods with exactly this body, along with resolveAvatarSizeText,
     * resolveAvatarSizeValue and resolveAvatarSizeLabel. avatarImage uses this one for key
     * -1221029593.
     */
    private static Object resolveAvatarSize(com.alibaba.fastjson.a ctx) {
        return androidx.biometric.g0.a(ctx, "data", "shop", "avatarSize");
    }
    /**
     * Passes the two-part path data, visitShopButtonColor to a.b. The shop fields instead go to
     * g0.a as data, shop and a field name.
     */
    private static Object resolveVisitShopButtonColor(com.alibaba.fastjson.a ctx) {
        return com.google.firebase.datatransport.a.b(ctx, "data", "visitShopButtonColor");
    }
    /**
     * Supplies shopNameText's content from the path data, shop, name.
     */
    private static Object resolveShopName(com.alibaba.fastjson.a ctx) {
        return androidx.biometric.g0.a(ctx, "data", "shop", "name");
    }
    /**
     * Every per-row content resolver has this shape: t.b is called with data and
     * shopInfoDisplayList, and its result goes to d.c with the row index and the path data plus a
     * field name. Here the index is 5 and the field is ratingIcon, for ratingIconImage5.
     */
    private static Object resolveShopInfoRatingIcon5(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(5,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "ratingIcon");
    }
    /**
     * Every per-row visibility resolver has this shape: h.g receives the index, the same t.b
     * result, the key type and a type string, and its boolean picks flex or none. ratingIconImage5
     * uses this one.
     */
    private static Object resolveShopInfoRatingVisible5(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(5, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "RATING") ? "flex" : "none";
    }
    /**
     * Same arguments as resolveShopInfoRatingVisible5, so ratingText5 follows the same RATING test
     * as the icon.
     */
    private static Object resolveShopInfoRatingBadge5(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(5, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "RATING") ? "flex" : "none";
    }
    /**
     * Despite its name, followersCountText5 uses this as its visibility, with FOLLOWERS and index
     * 5.
     */
    private static Object resolveShopInfoFollowersVisible5(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(5, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "FOLLOWERS") ? "flex" : "none";
    }
    /**
     * Count for followersCountText5, taken from the noOfFollowers field of the sixth entry.
     */
    private static Object resolveShopInfoFollowersCount5(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(5,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "noOfFollowers");
    }
    /**
     * Label for followersText5, from the followersText field.
     */
    private static Object resolveShopInfoFollowersText5(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(5,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "followersText");
    }
    /**
     * Twin of resolveShopInfoFollowersVisible5; followersText5 names this one.
     */
    private static Object resolveShopInfoFollowersBadge5(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(5, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "FOLLOWERS") ? "flex" : "none";
    }
    /**
     * reviewText5's visibility, identical in body to resolveShopInfoReviewsVisible5.
     */
    private static Object resolveShopInfoReviewsBadge5(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(5, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "REVIEWS") ? "flex" : "none";
    }
    /**
     * reviewsCountText5's visibility, REVIEWS with index 5.
     */
    private static Object resolveShopInfoReviewsVisible5(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(5, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "REVIEWS") ? "flex" : "none";
    }
    /**
     * reviewText5's content, from the reviewText field.
     */
    private static Object resolveShopInfoReviewText5(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(5,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "reviewText");
    }
    /**
     * freeShippingText5's content. Its visibility comes from resolveShopInfoFreeShippingVisible5,
     * defined further down.
     */
    private static Object resolveShopInfoFreeShippingText5(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(5,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "freeShippingText");
    }
    /**
     * adsTagText's content, from the two-part path data, adsTagText through a.b, the same helper
     * the button colour uses.
     */
    private static Object resolveAdsTagText(com.alibaba.fastjson.a ctx) {
        return com.google.firebase.datatransport.a.b(ctx, "data", "adsTagText");
    }
    /**
     * visitShopButtonText's content, taken under data, shop rather than directly under data like
     * the button colour.
     */
    private static Object resolveVisitShopText(com.alibaba.fastjson.a ctx) {
        return androidx.biometric.g0.a(ctx, "data", "shop", "visitShopText");
    }

    /**
     * Row 0's resolvers start here; index 0 is the first list entry. This one fills
     * mallLabelImage0 from label.
     */
    private static Object resolveShopInfoLabel0(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "label");
    }
    /**
     * mallLabelImage0's visibility, tested with type MALL_LABEL.
     */
    private static Object resolveShopInfoMallLabelVisible0(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(0, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "MALL_LABEL") ? "flex" : "none";
    }
    /**
     * ratingIconImage0 uses this, not ratingText0, despite the Badge name.
     */
    private static Object resolveShopInfoRatingBadge0(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(0, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "RATING") ? "flex" : "none";
    }
    /**
     * ratingIconImage0's image, from ratingIcon.
     */
    private static Object resolveShopInfoRatingIcon0(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "ratingIcon");
    }
    /**
     * ratingText0's content, from the shopRating field.
     */
    private static Object resolveShopInfoRating0(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "shopRating");
    }
    /**
     * ratingText0's visibility.
     */
    private static Object resolveShopInfoRatingVisible0(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(0, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "RATING") ? "flex" : "none";
    }
    /**
     * followersCountText0's visibility.
     */
    private static Object resolveShopInfoFollowersBadge0(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(0, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "FOLLOWERS") ? "flex" : "none";
    }
    /**
     * Registered for followersCountText0 through e0.f rather than putExpr.
     */
    private static Object resolveShopInfoFollowersCount0(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "noOfFollowers");
    }
    /**
     * followersText0's content.
     */
    private static Object resolveShopInfoFollowersText0(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "followersText");
    }
    /**
     * followersText0's visibility, identical in body to resolveShopInfoFollowersBadge0.
     */
    private static Object resolveShopInfoFollowersVisible0(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(0, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "FOLLOWERS") ? "flex" : "none";
    }
    /**
     * reviewsCountText0's visibility.
     */
    private static Object resolveShopInfoReviewsVisible0(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(0, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "REVIEWS") ? "flex" : "none";
    }
    /**
     * reviewsCountText0's count, from the reviews field.
     */
    private static Object resolveShopInfoReviews0(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "reviews");
    }
    /**
     * reviewText0's visibility.
     */
    private static Object resolveShopInfoReviewsBadge0(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(0, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "REVIEWS") ? "flex" : "none";
    }
    /**
     * reviewText0's content, from reviewText.
     */
    private static Object resolveShopInfoReviewText0(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "reviewText");
    }
    /**
     * freeShippingText0's content.
     */
    private static Object resolveShopInfoFreeShippingText0(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(0,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "freeShippingText");
    }
    /**
     * Registered for freeShippingText0 through customtabs.a.c together with shopInfoItem0.
     */
    private static Object resolveShopInfoFreeShippingVisible0(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(0, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "FREE_SHIPPING") ? "flex" : "none";
    }
    /**
     * avatarImage's source. resolveShopAvatarImage, used by liveAvatarImage, has the same body.
     */
    private static Object resolveShopAvatar(com.alibaba.fastjson.a ctx) {
        return androidx.biometric.g0.a(ctx, "data", "shop", "avatar");
    }
    /**
     * liveAvatarImage's value for key -1221029593.
     */
    private static Object resolveAvatarSizeValue(com.alibaba.fastjson.a ctx) {
        return androidx.biometric.g0.a(ctx, "data", "shop", "avatarSize");
    }
    /**
     * liveAvatarImage's source, the same path as resolveShopAvatar.
     */
    private static Object resolveShopAvatarImage(com.alibaba.fastjson.a ctx) {
        return androidx.biometric.g0.a(ctx, "data", "shop", "avatar");
    }
    /**
     * liveBackgroundImage's source from data, shop, liveBg. The image's sizes stay fixed at 44
     * whatever this returns.
     */
    private static Object resolveLiveBackground(com.alibaba.fastjson.a ctx) {
        return androidx.biometric.g0.a(ctx, "data", "shop", "liveBg");
    }
    /**
     * Returns flex when c.e gives true for data, shop, shouldShowLive. Only liveAvatarContainer
     * uses it.
     */
    private static Object resolveLiveVisibility(com.alibaba.fastjson.a ctx) {
        return androidx.browser.c.e(ctx, "data", "shop", "shouldShowLive") ? "flex" : "none";
    }
    /**
     * avatarImage's value for key 113126854.
     */
    private static Object resolveAvatarSizeText(com.alibaba.fastjson.a ctx) {
        return androidx.biometric.g0.a(ctx, "data", "shop", "avatarSize");
    }
    /**
     * liveAvatarImage's value for key 113126854.
     */
    private static Object resolveAvatarSizeLabel(com.alibaba.fastjson.a ctx) {
        return androidx.biometric.g0.a(ctx, "data", "shop", "avatarSize");
    }
    /**
     * Returns a constant; the context is never read.
     */
    private static Object resolveLiveLabel(com.alibaba.fastjson.a ctx) {
        return "LIVE";
    }
    /**
     * Returns a constant for shopInfoList's key 715446705, whatever the context holds.
     */
    private static Object resolveCenterAlign(com.alibaba.fastjson.a ctx) {
        return "center";
    }
    /**
     * mallLabelImage1's visibility, with index 1.
     */
    private static Object resolveShopInfoMallLabelVisible1(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(1, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "MALL_LABEL") ? "flex" : "none";
    }
    /**
     * mallLabelImage1's content.
     */
    private static Object resolveShopInfoLabel1(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "label");
    }
    /**
     * followersText1's visibility.
     */
    private static Object resolveShopInfoFollowersVisible1(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(1, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "FOLLOWERS") ? "flex" : "none";
    }
    /**
     * followersCountText1's count.
     */
    private static Object resolveShopInfoFollowersCount1(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "noOfFollowers");
    }
    /**
     * ratingIconImage1 names this for visibility, reversing row 0's choice.
     */
    private static Object resolveShopInfoRatingVisible1(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(1, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "RATING") ? "flex" : "none";
    }
    /**
     * ratingText1's content, from shopRating.
     */
    private static Object resolveShopInfoRating1(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "shopRating");
    }
    /**
     * ratingText1's visibility.
     */
    private static Object resolveShopInfoRatingBadge1(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(1, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "RATING") ? "flex" : "none";
    }
    /**
     * ratingIconImage1's image.
     */
    private static Object resolveShopInfoRatingIcon1(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "ratingIcon");
    }
    /**
     * reviewsCountText1's visibility.
     */
    private static Object resolveShopInfoReviewsVisible1(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(1, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "REVIEWS") ? "flex" : "none";
    }
    /**
     * reviewsCountText1's count.
     */
    private static Object resolveShopInfoReviews1(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "reviews");
    }
    /**
     * reviewText1's visibility.
     */
    private static Object resolveShopInfoReviewsBadge1(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(1, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "REVIEWS") ? "flex" : "none";
    }
    /**
     * reviewText1's content.
     */
    private static Object resolveShopInfoReviewText1(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "reviewText");
    }
    /**
     * freeShippingText1's content.
     */
    private static Object resolveShopInfoFreeShippingText1(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "freeShippingText");
    }
    /**
     * freeShippingText1's visibility.
     */
    private static Object resolveShopInfoFreeShippingVisible1(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(1, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "FREE_SHIPPING") ? "flex" : "none";
    }
    /**
     * followersText2's content, registered through e0.f.
     */
    private static Object resolveShopInfoFollowersText2(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(2,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "followersText");
    }
    /**
     * followersCountText3's visibility, with index 3 for the fourth entry.
     */
    private static Object resolveShopInfoFollowersBadge3(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(3, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "FOLLOWERS") ? "flex" : "none";
    }
    /**
     * followersText2's visibility.
     */
    private static Object resolveShopInfoFollowersVisible2(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(2, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "FOLLOWERS") ? "flex" : "none";
    }
    /**
     * reviewText2's visibility.
     */
    private static Object resolveShopInfoReviewsBadge2(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(2, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "REVIEWS") ? "flex" : "none";
    }
    /**
     * ratingText4's visibility, identical in body to resolveShopInfoRatingVisible4.
     */
    private static Object resolveShopInfoRatingDisplay4(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(4, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "RATING") ? "flex" : "none";
    }
    /**
     * ExpRT.create(ctx).call gets size with the value from a.b for data, shopInfoDisplayList; the
     * per-field resolvers use t.b for that path instead. The result goes with 4 to b.f, whose
     * boolean picks flex or none. The constant is the row index plus one, so rows 3, 4 and 5 use
     * 4, 5 and 6.
     */
    private static Object resolveShopInfoItemVisible3(com.alibaba.fastjson.a ctx) {
        return androidx.browser.b.f(4,
                ExpRT.create(ctx)
                .call("size", new Object[]{com.google.firebase.datatransport.a.b(ctx, "data", "shopInfoDisplayList")})
                .value()) ? "flex" : "none";
    }
    /**
     * freeShippingText2's visibility.
     */
    private static Object resolveShopInfoFreeShippingVisible2(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(2, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "FREE_SHIPPING") ? "flex" : "none";
    }
    /**
     * followersCountText4's visibility.
     */
    private static Object resolveShopInfoFollowersBadge4(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(4, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "FOLLOWERS") ? "flex" : "none";
    }
    /**
     * ratingText4's content.
     */
    private static Object resolveShopInfoRating4(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(4,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "shopRating");
    }
    /**
     * followersCountText4's count.
     */
    private static Object resolveShopInfoFollowersCount4(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(4,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "noOfFollowers");
    }
    /**
     * mallLabelImage2's content.
     */
    private static Object resolveShopInfoLabel2(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(2,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "label");
    }
    /**
     * mallLabelImage3's visibility.
     */
    private static Object resolveShopInfoMallLabelVisible3(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(3, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "MALL_LABEL") ? "flex" : "none";
    }
    /**
     * ratingText2's visibility.
     */
    private static Object resolveShopInfoRatingBadge2(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(2, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "RATING") ? "flex" : "none";
    }
    /**
     * reviewsCountText3's count.
     */
    private static Object resolveShopInfoReviews3(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(3,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "reviews");
    }
    /**
     * ratingText3's content.
     */
    private static Object resolveShopInfoRating3(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(3,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "shopRating");
    }
    /**
     * followersText3's visibility.
     */
    private static Object resolveShopInfoFollowersVisible3(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(3, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "FOLLOWERS") ? "flex" : "none";
    }
    /**
     * freeShippingText3's content.
     */
    private static Object resolveShopInfoFreeShippingText3(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(3,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "freeShippingText");
    }
    /**
     * ratingText3's visibility.
     */
    private static Object resolveShopInfoRatingVisible3(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(3, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "RATING") ? "flex" : "none";
    }
    /**
     * reviewText4's content.
     */
    private static Object resolveShopInfoReviewText4(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(4,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "reviewText");
    }
    /**
     * ratingIconImage4's image.
     */
    private static Object resolveShopInfoRatingIcon4(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(4,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "ratingIcon");
    }
    /**
     * reviewsCountText4's visibility.
     */
    private static Object resolveShopInfoReviewsVisible4(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(4, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "REVIEWS") ? "flex" : "none";
    }
    /**
     * ratingIconImage4's visibility.
     */
    private static Object resolveShopInfoRatingVisible4(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(4, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "RATING") ? "flex" : "none";
    }
    /**
     * reviewsCountText2's visibility.
     */
    private static Object resolveShopInfoReviewsVisible2(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(2, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "REVIEWS") ? "flex" : "none";
    }
    /**
     * followersText4's content.
     */
    private static Object resolveShopInfoFollowersText4(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(4,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "followersText");
    }
    /**
     * freeShippingText4's visibility.
     */
    private static Object resolveShopInfoFreeShippingVisible4(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(4, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "FREE_SHIPPING") ? "flex" : "none";
    }
    /**
     * reviewsCountText4's count.
     */
    private static Object resolveShopInfoReviews4(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(4,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "reviews");
    }
    /**
     * reviewsCountText3 names this twin, where rows 0 to 2 used the Visible name for the count
     * text.
     */
    private static Object resolveShopInfoReviewsBadge3(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(3, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "REVIEWS") ? "flex" : "none";
    }
    /**
     * Row 5's gate passes 6 with the list size, the largest constant, because row 5 is the last
     * slot. Its shape matches resolveShopInfoItemVisible3.
     */
    private static Object resolveShopInfoItemVisible5(com.alibaba.fastjson.a ctx) {
        return androidx.browser.b.f(6,
                ExpRT.create(ctx)
                .call("size", new Object[]{com.google.firebase.datatransport.a.b(ctx, "data", "shopInfoDisplayList")})
                .value()) ? "flex" : "none";
    }
    /**
     * mallLabelImage5's content.
     */
    private static Object resolveShopInfoLabel5(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(5,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "label");
    }
    /**
     * mallLabelImage4's visibility.
     */
    private static Object resolveShopInfoMallLabelVisible4(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(4, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "MALL_LABEL") ? "flex" : "none";
    }
    /**
     * freeShippingText5's visibility.
     */
    private static Object resolveShopInfoFreeShippingVisible5(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(5, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "FREE_SHIPPING") ? "flex" : "none";
    }
    /**
     * followersText3's content.
     */
    private static Object resolveShopInfoFollowersText3(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(3,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "followersText");
    }
    /**
     * reviewText2's content.
     */
    private static Object resolveShopInfoReviewText2(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(2,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "reviewText");
    }
    /**
     * followersCountText1's visibility.
     */
    private static Object resolveShopInfoFollowersBadge1(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(1, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "FOLLOWERS") ? "flex" : "none";
    }
    /**
     * followersText1's content.
     */
    private static Object resolveShopInfoFollowersText1(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(1,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "followersText");
    }
    /**
     * mallLabelImage2's visibility.
     */
    private static Object resolveShopInfoMallLabelVisible2(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(2, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "MALL_LABEL") ? "flex" : "none";
    }
    /**
     * ratingIconImage2's image.
     */
    private static Object resolveShopInfoRatingIcon2(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(2,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "ratingIcon");
    }
    /**
     * ratingIconImage2's visibility.
     */
    private static Object resolveShopInfoRatingVisible2(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(2, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "RATING") ? "flex" : "none";
    }
    /**
     * ratingText2's content.
     */
    private static Object resolveShopInfoRating2(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(2,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "shopRating");
    }
    /**
     * followersCountText2's count.
     */
    private static Object resolveShopInfoFollowersCount2(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(2,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "noOfFollowers");
    }
    /**
     * followersCountText2's visibility.
     */
    private static Object resolveShopInfoFollowersBadge2(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(2, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "FOLLOWERS") ? "flex" : "none";
    }
    /**
     * reviewsCountText2's count.
     */
    private static Object resolveShopInfoReviews2(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(2,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "reviews");
    }
    /**
     * freeShippingText2's content.
     */
    private static Object resolveShopInfoFreeShippingText2(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(2,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "freeShippingText");
    }
    /**
     * mallLabelImage3's content.
     */
    private static Object resolveShopInfoLabel3(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(3,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "label");
    }
    /**
     * ratingIconImage3's visibility.
     */
    private static Object resolveShopInfoRatingBadge3(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(3, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "RATING") ? "flex" : "none";
    }
    /**
     * ratingIconImage3's image.
     */
    private static Object resolveShopInfoRatingIcon3(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(3,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "ratingIcon");
    }
    /**
     * followersCountText3's count.
     */
    private static Object resolveShopInfoFollowersCount3(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(3,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "noOfFollowers");
    }
    /**
     * reviewText3's content.
     */
    private static Object resolveShopInfoReviewText3(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(3,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "reviewText");
    }
    /**
     * reviewText3 names this for visibility, the twin of resolveShopInfoReviewsBadge3.
     */
    private static Object resolveShopInfoReviewsVisible3(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(3, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "REVIEWS") ? "flex" : "none";
    }
    /**
     * freeShippingText3's visibility.
     */
    private static Object resolveShopInfoFreeShippingVisible3(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(3, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "FREE_SHIPPING") ? "flex" : "none";
    }
    /**
     * Row 4's gate passes 5 with the list size, in the same shape as resolveShopInfoItemVisible3.
     */
    private static Object resolveShopInfoItemVisible4(com.alibaba.fastjson.a ctx) {
        return androidx.browser.b.f(5,
                ExpRT.create(ctx)
                .call("size", new Object[]{com.google.firebase.datatransport.a.b(ctx, "data", "shopInfoDisplayList")})
                .value()) ? "flex" : "none";
    }
    /**
     * mallLabelImage4's content.
     */
    private static Object resolveShopInfoLabel4(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(4,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "label");
    }
    /**
     * followersText4's visibility, registered through e0.f.
     */
    private static Object resolveShopInfoFollowersVisible4(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(4, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "FOLLOWERS") ? "flex" : "none";
    }
    /**
     * reviewText4's visibility.
     */
    private static Object resolveShopInfoReviewsBadge4(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(4, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "REVIEWS") ? "flex" : "none";
    }
    /**
     * freeShippingText4's content.
     */
    private static Object resolveShopInfoFreeShippingText4(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(4,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "freeShippingText");
    }
    /**
     * mallLabelImage5's visibility.
     */
    private static Object resolveShopInfoMallLabelVisible5(com.alibaba.fastjson.a ctx) {
        return androidx.appcompat.h.g(5, androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "type",
                "MALL_LABEL") ? "flex" : "none";
    }
    /**
     * ratingText5's content, from shopRating at index 5.
     */
    private static Object resolveShopInfoRating5(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(5,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "shopRating");
    }
    /**
     * reviewsCountText5's count, from reviews at index 5.
     */
    private static Object resolveShopInfoReviews5(com.alibaba.fastjson.a ctx) {
        return androidx.constraintlayout.core.motion.utils.d.c(5,
                androidx.appcompat.view.menu.t.b(ctx, "data", "shopInfoDisplayList"), "data", "reviews");
    }

}
