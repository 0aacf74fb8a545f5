/*
 * Builds and returns a property tree for a template: a root, a container, and five rows that each
 * hold three children. Each collection is obtained from the factory through helper calls. It is
 * given constant values under integer keys with put, and may be given lambdas with putExpr that
 * are evaluated later against a context object thiz. Each row's value under key 1671764162 is
 * either "flex" or "none", chosen per row from a count that ExpRT's "size" call produces. Every
 * child's expression returns thiz itself.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.ExpRT;
import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_eccc28ee {
  /**
   * The tree is built top-down, and each child is filled with its values before it is appended to
   * its parent's children list. The order of the explicit add calls therefore fixes the sibling
   * order.
   */
  public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
    IPropertyCollection root = androidx.biometric.a0.a(factory, 3575610, "dre-template", 115029, "0");
    root.put(747804969, "absolute");
    root.put(-1383228885, "0");
    // The root stores, under 3355, the same hex string that the class name ends with. Inner nodes
    // store their own hex strings under that key.
    root.put(3355, "eccc28ee");
    root.put(3317767, "0");
    root.put(108511772, "0");
    // The container is not added to root by an explicit add call. Instead, both are handed, along
    // with the factory, to the helper call on the next line, which returns row1.
    IPropertyCollection container = androidx.biometric.a0.a(factory, 3575610, "view", 3355, "8ff062cc");
    IPropertyCollection row1 = androidx.browser.a.b(root, container, factory, 3575610, "view");
    row1.put(3355, "53a81b33");
    row1.put(695731883, "row");
    // each row's visibility depends on the number of overlay components
    row1.putExpr(1671764162, thiz -> androidx.browser.b.f(1,
        ExpRT.create(thiz)
            .call("size",
                new Object[]{androidx.core.provider.d.c(thiz, "item0", "imageProps", "itemOverlay", "components")})
            .value()) ? "flex" : "none");
    container.getChildren().add(row1);
    IPropertyCollection row1Item1 = androidx.biometric.a0.a(factory, 3575610, "dre-template", -2125735257,
        "custom");
    row1Item1.put(3355, "6bb6da16");
    // The expression returns its context unchanged, so the value under 111972721 is whatever thiz
    // the expression is evaluated with. The same identity lambda is given to all fifteen children.
    row1Item1.putExpr(111972721, thiz -> thiz);
    row1.getChildren().add(row1Item1);
    IPropertyCollection row1Item2 = androidx.biometric.a0.a(factory, 3355, "d888df67", 3575610, "dre-template");
    row1Item2.put(-2125735257, "custom");
    row1Item2.putExpr(111972721, thiz -> thiz);
    row1.getChildren().add(row1Item2);
    IPropertyCollection row1Item3 = androidx.biometric.a0.a(factory, -2125735257, "custom", 3575610,
        "dre-template");
    row1Item3.put(3355, "f59be8a9");
    row1Item3.putExpr(111972721, thiz -> thiz);
    row1.getChildren().add(row1Item3);
    IPropertyCollection row2 = androidx.biometric.a0.a(factory, 695731883, "row", 3355, "b81ddbcd");
    row2.put(3575610, "view");
    // Unlike rows 1, 3, 4 and 5, row2 does not get a putExpr followed by an explicit add. It
    // receives its position-2 expression through one helper call that is also given container and
    // row2.
    androidx.browser.customtabs.a.c(row2, 1671764162, thiz -> androidx.browser.b.f(2,
        ExpRT.create(thiz)
            .call("size",
                new Object[]{androidx.core.provider.d.c(thiz, "item0", "imageProps", "itemOverlay", "components")})
            .value()) ? "flex" : "none", container, row2);
    IPropertyCollection row2Item1 = androidx.biometric.a0.a(factory, -2125735257, "custom", 3575610,
        "dre-template");
    row2Item1.put(3355, "59879142");
    row2Item1.putExpr(111972721, thiz -> thiz);
    row2.getChildren().add(row2Item1);
    IPropertyCollection row2Item2 = androidx.biometric.a0.a(factory, 3355, "867496ad", -2125735257, "custom");
    row2Item2.put(3575610, "dre-template");
    row2Item2.putExpr(111972721, thiz -> thiz);
    row2.getChildren().add(row2Item2);
    IPropertyCollection row2Item3 = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "a1524047");
    row2Item3.put(-2125735257, "custom");
    row2Item3.putExpr(111972721, thiz -> thiz);
    row2.getChildren().add(row2Item3);
    IPropertyCollection row3 = androidx.biometric.a0.a(factory, 3355, "c3a2355b", 695731883, "row");
    row3.put(3575610, "view");
    row3.putExpr(1671764162, thiz -> androidx.browser.b.f(3,
        ExpRT.create(thiz)
            .call("size",
                new Object[]{androidx.core.provider.d.c(thiz, "item0", "imageProps", "itemOverlay", "components")})
            .value()) ? "flex" : "none");
    container.getChildren().add(row3);
    IPropertyCollection row3Item1 = androidx.biometric.a0.a(factory, 3355, "37458ca4", 3575610, "dre-template");
    row3Item1.put(-2125735257, "custom");
    row3Item1.putExpr(111972721, thiz -> thiz);
    row3.getChildren().add(row3Item1);
    IPropertyCollection row3Item2 = androidx.biometric.a0.a(factory, 3355, "5e612296", -2125735257, "custom");
    row3Item2.put(3575610, "dre-template");
    row3Item2.putExpr(111972721, thiz -> thiz);
    row3.getChildren().add(row3Item2);
    IPropertyCollection row3Item3 = androidx.biometric.a0.a(factory, 3575610, "dre-template", -2125735257,
        "custom");
    row3Item3.put(3355, "61aaa4d0");
    row3Item3.putExpr(111972721, thiz -> thiz);
    row3.getChildren().add(row3Item3);
    IPropertyCollection row4 = androidx.biometric.a0.a(factory, 3575610, "view", 695731883, "row");
    row4.put(3355, "f34082ef");
    row4.putExpr(1671764162, thiz -> androidx.browser.b.f(4,
        ExpRT.create(thiz)
            .call("size",
                new Object[]{androidx.core.provider.d.c(thiz, "item0", "imageProps", "itemOverlay", "components")})
            .value()) ? "flex" : "none");
    container.getChildren().add(row4);
    IPropertyCollection row4Item1 = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "78d72ca9");
    row4Item1.put(-2125735257, "custom");
    row4Item1.putExpr(111972721, thiz -> thiz);
    row4.getChildren().add(row4Item1);
    IPropertyCollection row4Item2 = androidx.biometric.a0.a(factory, 3355, "8307ad2b", -2125735257, "custom");
    row4Item2.put(3575610, "dre-template");
    row4Item2.putExpr(111972721, thiz -> thiz);
    row4.getChildren().add(row4Item2);
    IPropertyCollection row4Item3 = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "94a6c157");
    row4Item3.put(-2125735257, "custom");
    // row4Item3 gets its identity expression through a helper call that also receives row4. No
    // explicit add of row4Item3 to row4 follows.
    androidx.biometric.e0.f(row4Item3, 111972721, thiz -> thiz, row4, row4Item3);
    IPropertyCollection row5 = androidx.biometric.a0.a(factory, 695731883, "row", 3575610, "view");
    row5.put(3355, "3ec8bc2c");
    row5.putExpr(1671764162, thiz -> androidx.browser.b.f(5,
        ExpRT.create(thiz)
            .call("size",
                new Object[]{androidx.core.provider.d.c(thiz, "item0", "imageProps", "itemOverlay", "components")})
            .value()) ? "flex" : "none");
    container.getChildren().add(row5);
    IPropertyCollection row5Item1 = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "bc8d190a");
    row5Item1.put(-2125735257, "custom");
    row5Item1.putExpr(111972721, thiz -> thiz);
    row5.getChildren().add(row5Item1);
    IPropertyCollection row5Item2 = androidx.biometric.a0.a(factory, 3355, "512c0d9b", -2125735257, "custom");
    row5Item2.put(3575610, "dre-template");
    row5Item2.putExpr(111972721, thiz -> thiz);
    row5.getChildren().add(row5Item2);
    IPropertyCollection row5Item3 = androidx.biometric.a0.a(factory, 3355, "c2148e3b", -2125735257, "custom");
    row5Item3.put(3575610, "dre-template");
    row5Item3.putExpr(111972721, thiz -> thiz);
    row5.getChildren().add(row5Item3);
    // Only root is returned; the container, row and child locals are not part of the result.
    return root;
  }
}
