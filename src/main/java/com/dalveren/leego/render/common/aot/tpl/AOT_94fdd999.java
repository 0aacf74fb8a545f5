/*
 * Builds a layer of five alternative rows under a root set to 'absolute'. Each row is a 'view'
 * holding three 'dre-template' children of kind 'custom'. Each row's value under key 1671764162 is
 * 'flex' or 'none', computed from one constant between 1 and 5 and the size of the 'components'
 * value found under 'imageProps' and 'itemOverlay'. All fifteen nested templates get their data
 * from resolvers that return the context unchanged, so every one of them receives the same object
 * the tree is evaluated with. Nothing is cached: every visibility expression recomputes the size
 * from the context it is given.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.ExpRT;
import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_94fdd999 {
  public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
    // Wrapper Position
    IPropertyCollection collection = androidx.biometric.a0.a(factory, 3317767, "0", 3355, "94fdd999");
    {
        // The root is fixed text only: '0' under four keys and 'absolute' under key 747804969,
        // with nothing here depending on the context.
        collection.put(108511772,"0");
        collection.put(115029,"0");
        collection.put(3575610,"dre-template");
        collection.put(-1383228885,"0");
        collection.put(747804969,"absolute");
    }
    // Layer
    {
        // ec holds the five rows. No explicit getChildren().add links ec to collection; instead,
        // both are handed to the helper that creates the first row.
        IPropertyCollection ec = androidx.biometric.a0.a(factory, 3575610, "view", 3355, "f4d1dd2e");
        // Row shown for one overlay component
        {
            // Unlike the other four rows, this one comes from a helper that also receives
            // collection and ec. Removing or replacing this call drops the only line where ec and
            // collection appear together.
            IPropertyCollection elem = androidx.browser.a.b(collection, ec, factory, 3575610, "view");
            elem.put(695731883,"row");
            elem.put(3355, "93faac8a");
            // The row's value under key 1671764162 rests on the constant 1 passed inside
            // isOverlayCountOne. Rows two to five register sibling methods that differ only in
            // that constant.
            elem.putExpr(1671764162, AOT_94fdd999::isOverlayCountOne);
            ec.getChildren().add(elem);
            {
                IPropertyCollection ig = androidx.biometric.a0.a(factory, 3355, "8d6325d1", 3575610, "dre-template");
                ig.put(-2125735257, "custom");
                // getData returns the context itself, so this nested template receives exactly the
                // object its row's expressions are evaluated with.
                ig.putExpr(111972721, AOT_94fdd999::getData);
                elem.getChildren().add(ig);
            }
            {
                IPropertyCollection ig = androidx.biometric.a0.a(factory, 3575610, "dre-template", -2125735257,
                        "custom");
                ig.put(3355, "d62582b0");
                // ig is not appended with elem.getChildren().add. This helper receives ig, elem
                // and the getTarget reference in place of the usual putExpr and add pair.
                com.google.firebase.datatransport.a.d(ig, 111972721, AOT_94fdd999::getTarget, elem, ig);
            }
            {
                IPropertyCollection ig = androidx.biometric.a0.a(factory, 3355, "c1e39c12", -2125735257, "custom");
                ig.put(3575610, "dre-template");
                ig.putExpr(111972721, AOT_94fdd999::getSlot);
                elem.getChildren().add(ig);
            }
        }
        // Row shown for two overlay components
        {
            // Same three-template shape as the first row, but built with the usual helper and
            // appended to ec explicitly; only the key 3355 values, the data getters and the
            // constant 2 differ.
            IPropertyCollection elem = androidx.biometric.a0.a(factory, 3575610, "view", 695731883, "row");
            elem.put(3355, "e60e7565");
            elem.putExpr(1671764162, AOT_94fdd999::isOverlayCountTwo);
            ec.getChildren().add(elem);
            {
                IPropertyCollection ig = androidx.biometric.a0.a(factory, 3355, "018643c7", -2125735257, "custom");
                ig.put(3575610, "dre-template");
                ig.putExpr(111972721, AOT_94fdd999::getChild);
                elem.getChildren().add(ig);
            }
            {
                IPropertyCollection ig = androidx.biometric.a0.a(factory, -2125735257, "custom", 3575610,
                        "dre-template");
                ig.put(3355, "a3fd4787");
                ig.putExpr(111972721, AOT_94fdd999::getInput);
                elem.getChildren().add(ig);
            }
            {
                IPropertyCollection ig = androidx.biometric.a0.a(factory, -2125735257, "custom", 3575610,
                        "dre-template");
                ig.put(3355, "d31fb619");
                ig.putExpr(111972721, AOT_94fdd999::getNode);
                elem.getChildren().add(ig);
            }
        }
        // Row shown for three overlay components
        {
            // Third row, same structure, tied to the constant 3 through isOverlayCountThree.
            IPropertyCollection elem = androidx.biometric.a0.a(factory, 695731883, "row", 3355, "ebb74364");
            elem.put(3575610, "view");
            elem.putExpr(1671764162, AOT_94fdd999::isOverlayCountThree);
            ec.getChildren().add(elem);
            {
                IPropertyCollection ig = androidx.biometric.a0.a(factory, 3355, "647c26f0", -2125735257, "custom");
                ig.put(3575610, "dre-template");
                ig.putExpr(111972721, AOT_94fdd999::getScope);
                elem.getChildren().add(ig);
            }
            {
                IPropertyCollection ig = androidx.biometric.a0.a(factory, -2125735257, "custom", 3355, "0a59891d");
                ig.put(3575610, "dre-template");
                ig.putExpr(111972721, AOT_94fdd999::getLayer);
                elem.getChildren().add(ig);
            }
            {
                IPropertyCollection ig = androidx.biometric.a0.a(factory, 3355, "8bf583c7", 3575610, "dre-template");
                ig.put(-2125735257, "custom");
                ig.putExpr(111972721, AOT_94fdd999::getBase);
                elem.getChildren().add(ig);
            }
        }
        // Row shown for four overlay components
        {
            // Fourth row, same structure, tied to the constant 4 through isOverlayCountFour.
            IPropertyCollection elem = androidx.biometric.a0.a(factory, 3355, "28cc0282", 695731883, "row");
            elem.put(3575610, "view");
            elem.putExpr(1671764162, AOT_94fdd999::isOverlayCountFour);
            ec.getChildren().add(elem);
            {
                IPropertyCollection ig = androidx.biometric.a0.a(factory, -2125735257, "custom", 3355, "6be5b533");
                ig.put(3575610, "dre-template");
                ig.putExpr(111972721, AOT_94fdd999::getContext);
                elem.getChildren().add(ig);
            }
            {
                IPropertyCollection ig = androidx.biometric.a0.a(factory, -2125735257, "custom", 3355, "f026a305");
                ig.put(3575610, "dre-template");
                ig.putExpr(111972721, AOT_94fdd999::getEntry);
                elem.getChildren().add(ig);
            }
            {
                IPropertyCollection ig = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "2166e4a3");
                ig.put(-2125735257, "custom");
                ig.putExpr(111972721, AOT_94fdd999::getFrame);
                elem.getChildren().add(ig);
            }
        }
        // Row shown for five overlay components
        {
            // Fifth row, same structure, tied to the constant 5 through isOverlayCountFive.
            IPropertyCollection elem = androidx.biometric.a0.a(factory, 3575610, "view", 3355, "6182f622");
            elem.put(695731883, "row");
            elem.putExpr(1671764162, AOT_94fdd999::isOverlayCountFive);
            ec.getChildren().add(elem);
            {
                IPropertyCollection ig = androidx.biometric.a0.a(factory, 3575610, "dre-template", -2125735257,
                        "custom");
                ig.put(3355, "050bb3eb");
                ig.putExpr(111972721, AOT_94fdd999::getRoot);
                elem.getChildren().add(ig);
            }
            {
                IPropertyCollection ig = androidx.biometric.a0.a(factory, 3575610, "dre-template", 3355, "ddf59dfc");
                ig.put(-2125735257, "custom");
                ig.putExpr(111972721, AOT_94fdd999::getItems);
                elem.getChildren().add(ig);
            }
            {
                IPropertyCollection ig = androidx.biometric.a0.a(factory, -2125735257, "custom", 3355, "f2c39bc0");
                ig.put(3575610, "dre-template");
                ig.putExpr(111972721, AOT_94fdd999::getWrapper);
                elem.getChildren().add(ig);
            }
        }
    }
    return collection;
  }

  /**
   * Each of the fifteen data resolvers returns ctx unchanged. Because each template references its
   * own getter, changing one resolver affects only the template that uses it.
   */
  private static Object resolveData(com.alibaba.fastjson.a ctx) {
    return ctx;
  }

  public static Object getData(com.alibaba.fastjson.a ctx) {
    return resolveData(ctx);
  }

  private static Object resolveTarget(com.alibaba.fastjson.a ctx) {
    return ctx;
  }

  public static Object getTarget(com.alibaba.fastjson.a ctx) {
    return resolveTarget(ctx);
  }

  private static Object resolveSlot(com.alibaba.fastjson.a ctx) {
    return ctx;
  }

  public static Object getSlot(com.alibaba.fastjson.a ctx) {
    return resolveSlot(ctx);
  }

  private static Object resolveChild(com.alibaba.fastjson.a ctx) {
    return ctx;
  }

  public static Object getChild(com.alibaba.fastjson.a ctx) {
    return resolveChild(ctx);
  }

  private static Object resolveInput(com.alibaba.fastjson.a ctx) {
    return ctx;
  }

  public static Object getInput(com.alibaba.fastjson.a ctx) {
    return resolveInput(ctx);
  }

  private static Object resolveNode(com.alibaba.fastjson.a ctx) {
    return ctx;
  }

  public static Object getNode(com.alibaba.fastjson.a ctx) {
    return resolveNode(ctx);
  }

  private static Object resolveScope(com.alibaba.fastjson.a ctx) {
    return ctx;
  }

  public static Object getScope(com.alibaba.fastjson.a ctx) {
    return resolveScope(ctx);
  }

  private static Object resolveLayer(com.alibaba.fastjson.a ctx) {
    return ctx;
  }

  public static Object getLayer(com.alibaba.fastjson.a ctx) {
    return resolveLayer(ctx);
  }

  private static Object resolveBase(com.alibaba.fastjson.a ctx) {
    return ctx;
  }

  public static Object getBase(com.alibaba.fastjson.a ctx) {
    return resolveBase(ctx);
  }

  private static Object resolveContext(com.alibaba.fastjson.a ctx) {
    return ctx;
  }

  public static Object getContext(com.alibaba.fastjson.a ctx) {
    return resolveContext(ctx);
  }

  private static Object resolveEntry(com.alibaba.fastjson.a ctx) {
    return ctx;
  }

  public static Object getEntry(com.alibaba.fastjson.a ctx) {
    return resolveEntry(ctx);
  }

  private static Object resolveFrame(com.alibaba.fastjson.a ctx) {
    return ctx;
  }

  public static Object getFrame(com.alibaba.fastjson.a ctx) {
    return resolveFrame(ctx);
  }

  private static Object resolveRoot(com.alibaba.fastjson.a ctx) {
    return ctx;
  }

  public static Object getRoot(com.alibaba.fastjson.a ctx) {
    return resolveRoot(ctx);
  }

  private static Object resolveItems(com.alibaba.fastjson.a ctx) {
    return ctx;
  }

  public static Object getItems(com.alibaba.fastjson.a ctx) {
    return resolveItems(ctx);
  }

  private static Object resolveWrapper(com.alibaba.fastjson.a ctx) {
    return ctx;
  }

  public static Object getWrapper(com.alibaba.fastjson.a ctx) {
    return resolveWrapper(ctx);
  }

  /**
   * Creates an ExpRT from ctx and calls its 'size' function on the value the four-name helper
   * returns for 'undefined', 'imageProps', 'itemOverlay' and 'components'; the literal 'undefined'
   * is passed exactly as written. The constant 1 and the size result go to a helper whose boolean
   * picks 'flex' over 'none'.
   */
  private static Object resolveOverlayCountOne(com.alibaba.fastjson.a ctx) {
    Object vis = androidx.browser.b.f(1,
            ExpRT.create(ctx)
            .call("size",
            new Object[]{androidx.core.provider.d.c(ctx, "undefined", "imageProps", "itemOverlay", "components")})
            .value()) ? "flex" : "none";
    return vis;
  }

  /**
   * Despite the is prefix, this returns the display string 'flex' or 'none' rather than a boolean,
   * since putExpr takes an Object-returning reference.
   */
  public static Object isOverlayCountOne(com.alibaba.fastjson.a ctx) {
    return resolveOverlayCountOne(ctx);
  }

  /**
   * Identical to the one-row resolver apart from the constant 2. Each call to any of the five
   * resolvers builds a new ExpRT and repeats the size call, because no result is shared between
   * them.
   */
  private static Object resolveOverlayCountTwo(com.alibaba.fastjson.a ctx) {
    Object vis = androidx.browser.b.f(2,
            ExpRT.create(ctx)
            .call("size",
            new Object[]{androidx.core.provider.d.c(ctx, "undefined", "imageProps", "itemOverlay", "components")})
            .value()) ? "flex" : "none";
    return vis;
  }

  public static Object isOverlayCountTwo(com.alibaba.fastjson.a ctx) {
    return resolveOverlayCountTwo(ctx);
  }

  /**
   * Constant 3; the size argument is built exactly as in the other four resolvers, so a change to
   * the 'components' path has to be made in all five.
   */
  private static Object resolveOverlayCountThree(com.alibaba.fastjson.a ctx) {
    Object vis = androidx.browser.b.f(3,
            ExpRT.create(ctx)
            .call("size",
            new Object[]{androidx.core.provider.d.c(ctx, "undefined", "imageProps", "itemOverlay", "components")})
            .value()) ? "flex" : "none";
    return vis;
  }

  public static Object isOverlayCountThree(com.alibaba.fastjson.a ctx) {
      return resolveOverlayCountThree(ctx);
  }

  /**
   * Constant 4, with the same size expression as its siblings.
   */
  private static Object resolveOverlayCountFour(com.alibaba.fastjson.a ctx) {
    Object vis = androidx.browser.b.f(4,
            ExpRT.create(ctx)
            .call("size",
            new Object[]{androidx.core.provider.d.c(ctx, "undefined", "imageProps", "itemOverlay", "components")})
            .value()) ? "flex" : "none";
    return vis;
  }

  public static Object isOverlayCountFour(com.alibaba.fastjson.a ctx) {
    return resolveOverlayCountFour(ctx);
  }

  /**
   * Constant 5 is the highest one used. A row for any other count would need its own resolver,
   * getter and row block like the five above.
   */
  private static Object resolveOverlayCountFive(com.alibaba.fastjson.a ctx) {
    Object vis = androidx.browser.b.f(5,
            ExpRT.create(ctx)
            .call("size",
            new Object[]{androidx.core.provider.d.c(ctx, "undefined", "imageProps", "itemOverlay", "components")})
            .value()) ? "flex" : "none";
    return vis;
  }

  public static Object isOverlayCountFive(com.alibaba.fastjson.a ctx) {
      return resolveOverlayCountFive(ctx);
  }
}
