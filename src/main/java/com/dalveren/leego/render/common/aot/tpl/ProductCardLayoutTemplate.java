/*
 * Builds a fixed property tree from literal values only: no putExpr is used and nothing is read
 * from a context, so each call produces the same keys and values. Treating the collection passed
 * as the fourth argument to each e0.g call as a node's parent, collection212 holds two halves,
 * collection213 and collection219. The two halves carry the same keys and values apart from their
 * 3355 strings, and so does each pair of their matching descendants.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class ProductCardLayoutTemplate {

  public static IPropertyCollection getProperty(IPropertyCollectionFactory propertyFactory) {
    // The root carries "72" under key -1221029593, the same value given to collection213 and
    // collection219. It is the only node here with "stretch" under key 587430648 and the only one
    // with key 162135789.
    IPropertyCollection collection212 = androidx.biometric.a0.a(propertyFactory, 143851658, "#0000000D", 605322756, "#ffffff");
    collection212.put(695731883, "row");
    collection212.put(162135789, "1");
    collection212.put(-1221029593, "72");
    collection212.put(3355, "5eaf4cf6");
    collection212.put(3575610, "dre-template");
    collection212.put(587430648, "stretch");
    IPropertyCollection collection213 = androidx.biometric.a0.a(propertyFactory, -396426912, "8", 437428916, "1");
    collection213.put(3355, "365dd237");
    collection213.put(-1454606755, "1");
    collection213.put(3575610, "view");
    collection213.put(605322756, "#ffffff");
    collection213.put(-1221029593, "72");
    collection213.put(679766083, "12");
    collection213.put(587430648, "center");
    collection213.put(-1802976921, "1");
    collection213.put(-62830230, "0");
    collection213.put(695731883, "row");
    // The first half's nodes, in the order they are made: collection213; collection214, paired
    // with collection213; collection215 below collection214; collection216 and collection217 below
    // collection215; and finally collection218, paired with collection213.
    androidx.biometric.e0.g(collection213, 419144785, "#0000000D", collection212, collection213);
    IPropertyCollection collection214 = androidx.biometric.a0.a(propertyFactory, -1802976921, "1", 3575610, "view");
    collection214.put(587430648, "flex-end");
    collection214.put(695731883, "row");
    collection214.put(-62830230, "0");
    collection214.put(3355, "0c8d48f2");
    androidx.biometric.e0.g(collection214, -1454606755, "1", collection213, collection214);
    IPropertyCollection collection215 = androidx.biometric.a0.a(propertyFactory, -1454606755, "1", 587430648, "center");
    collection215.put(3575610, "view");
    androidx.biometric.e0.g(collection215, 3355, "44ead271", collection214, collection215);
    // collection216 and collection217 share "#FAFAFA" under 605322756, "96" under 113126854 and
    // "14" under -1221029593; only collection216 also has "8" under key 2086035242.
    IPropertyCollection collection216 = androidx.biometric.a0.a(propertyFactory, 605322756, "#FAFAFA", 2086035242, "8");
    collection216.put(3355, "af5cb8df");
    collection216.put(3575610, "view");
    collection216.put(113126854, "96");
    androidx.biometric.e0.g(collection216, -1221029593, "14", collection215, collection216);
    IPropertyCollection collection217 = androidx.biometric.a0.a(propertyFactory, 113126854, "96", 3575610, "view");
    collection217.put(-1221029593, "14");
    collection217.put(605322756, "#FAFAFA");
    androidx.biometric.e0.g(collection217, 3355, "6f53340d", collection215, collection217);
    // collection218 uses "56" for both 113126854 and -1221029593, with "12" under 941004998;
    // collection224 repeats these values in the second half.
    IPropertyCollection collection218 = androidx.biometric.a0.a(propertyFactory, 605322756, "#FAFAFA", 113126854, "56");
    collection218.put(941004998, "12");
    collection218.put(3355, "1f299920");
    collection218.put(3575610, "view");
    androidx.biometric.e0.g(collection218, -1221029593, "56", collection213, collection218);
    IPropertyCollection collection219 = androidx.biometric.a0.a(propertyFactory, 437428916, "1", 587430648, "center");
    collection219.put(605322756, "#ffffff");
    collection219.put(3355, "106c61cd");
    collection219.put(419144785, "#0000000D");
    collection219.put(-1221029593, "72");
    collection219.put(-62830230, "0");
    collection219.put(-396426912, "8");
    collection219.put(-1802976921, "1");
    collection219.put(679766083, "12");
    collection219.put(3575610, "view");
    collection219.put(-1454606755, "1");
    // The second half mirrors the first: collection219 pairs with collection212, collection220
    // with collection219, collection221 with collection220, collection222 and collection223 with
    // collection221, and collection224 with collection219.
    androidx.biometric.e0.g(collection219, 695731883, "row", collection212, collection219);
    IPropertyCollection collection220 = androidx.biometric.a0.a(propertyFactory, -62830230, "0", 695731883, "row");
    collection220.put(3355, "83f96abe");
    collection220.put(587430648, "flex-end");
    collection220.put(-1454606755, "1");
    collection220.put(-1802976921, "1");
    androidx.biometric.e0.g(collection220, 3575610, "view", collection219, collection220);
    IPropertyCollection collection221 = androidx.biometric.a0.a(propertyFactory, 587430648, "center", -1454606755, "1");
    collection221.put(3355, "707b5f97");
    androidx.biometric.e0.g(collection221, 3575610, "view", collection220, collection221);
    IPropertyCollection collection222 = androidx.biometric.a0.a(propertyFactory, 605322756, "#FAFAFA", 2086035242, "8");
    collection222.put(3355, "35dfe0f8");
    collection222.put(-1221029593, "14");
    collection222.put(3575610, "view");
    androidx.biometric.e0.g(collection222, 113126854, "96", collection221, collection222);
    IPropertyCollection collection223 = androidx.biometric.a0.a(propertyFactory, 113126854, "96", 605322756, "#FAFAFA");
    collection223.put(-1221029593, "14");
    collection223.put(3355, "e50a3fd2");
    androidx.biometric.e0.g(collection223, 3575610, "view", collection221, collection223);
    IPropertyCollection collection224 = androidx.biometric.a0.a(propertyFactory, 3575610, "view", 3355, "481b9eb4");
    collection224.put(605322756, "#FAFAFA");
    collection224.put(-1221029593, "56");
    collection224.put(941004998, "12");
    androidx.biometric.e0.g(collection224, 113126854, "56", collection219, collection224);
    return collection212;
  }
}
