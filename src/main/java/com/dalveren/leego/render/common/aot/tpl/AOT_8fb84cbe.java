/*
 * Builds the property tree for a search bar from the supplied factory. The tree is a root
 * collection with one child box, and the box holds an image, an input and a button; the button
 * holds one more image. Fixed settings are stored with put as string literals. Values that vary
 * per render go in through putExpr as references to the public getters below. Each getter forwards
 * to a private resolver that hands the context, 'data' and one entry name to a helper, so nothing
 * context-dependent is computed while the tree is being built.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_8fb84cbe {
  public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
    // The root's value under key 3355, set below to '8fb84cbe', is the same text as the suffix of
    // this class's name; the children carry other eight-character values under that key.
    IPropertyCollection collection = androidx.biometric.a0.a(factory, 587430648, "center", 143541095, "8");
      // Container
      {
          collection.put(-396426912, "12");
          collection.put(695731883, "row");
          collection.put(3575610, "dre-template");
          collection.put(605322756, "#ffffff");
          collection.put(3355, "8fb84cbe");
          collection.put(679766083, "12");
      }
      // Search box
      {
          // The box is built from the factory the same way as the root, then filled with fixed
          // text before its three children are added.
          IPropertyCollection ec = androidx.biometric.a0.a(factory, -1221029593, "36", 679766083, "8");
          ec.put(-396426912, "8");
          ec.put(3575610, "view");
          ec.put(3355, "23bf793b");
          ec.put(605322756, "#F5F5F5");
          ec.put(-62830230, "0");
          ec.put(695731883, "row");
          ec.put(-1454606755, "1");
          ec.put(-1502084711, "4");
          ec.put(-1802976921, "1");
          ec.put(587430648, "center");
          // No explicit collection.getChildren().add(ec) appears for the box. ec and collection
          // are both handed to this helper along with one more key and value, so any change to how
          // the box joins the root has to go through this call.
          androidx.biometric.e0.g(ec, 143541095, "4", collection, ec);
          // Search icon
          {
              // The icon's only context-dependent value comes from getSearchIcon, which passes
              // 'data' and 'searchIcon' to the same helper the other text getters in this class
              // use.
              IPropertyCollection elem = androidx.biometric.a0.a(factory, 3355, "7e31348b", 113126854, "14");
              elem.put(-1221029593, "14");
              elem.put(-887955139, "6");
              elem.put(3575610, "image");
              elem.putExpr(111972721, AOT_8fb84cbe::getSearchIcon);
              ec.getChildren().add(elem);
          }
          // Input
          {
              // '@{''}' is stored as a plain literal through the helper, while the placeholder and
              // keyword values come from the context through putExpr.
              IPropertyCollection elem = androidx.biometric.a0.a(factory, 3355, "6533a2e7", 1036773999, "@{''}");
              elem.put(-1454606755, "1");
              elem.put(1889098060, "10");
              elem.put(-62830230, "0");
              elem.put(-1221029593, "28");
              elem.put(-1802976921, "1");
              elem.put(3575610, "input");
              elem.put(310371557, "0");
              elem.put(94842723, "#00000085");
              // Placeholder and keyword go under different keys, but both resolvers pass the same
              // 'data' segment first, so renaming that segment means editing every resolver in
              // this class.
              elem.putExpr(598246771, AOT_8fb84cbe::getPlaceholder);
              elem.putExpr(111972721, AOT_8fb84cbe::getKeyword);
              ec.getChildren().add(elem);
          }
          // Clear button
          {
              // The button itself has no image data; its single putExpr decides between 'flex' and
              // 'none' per context, and the image inside it gets its own reference.
              IPropertyCollection button = androidx.biometric.a0.a(factory, 3575610, "view", 3355, "a6d239e0");
              button.put(114595, "@{''}");
              button.putExpr(1671764162, AOT_8fb84cbe::getClearIconDisplay);
              ec.getChildren().add(button);
              {
                  IPropertyCollection elem = androidx.biometric.a0.a(factory, 3355, "75928328", 3575610, "image");
                  elem.put(113126854, "18"); //width
                  elem.put(941004998, "6");
                  elem.put(-1221029593, "18"); // height
                  elem.putExpr(111972721, AOT_8fb84cbe::getClearIcon);
                  button.getChildren().add(elem);
              }
          }
      }
      return collection;
  }

  private static Object resolvePlaceholder(com.alibaba.fastjson.a ctx) {
    return com.google.firebase.datatransport.a.b(ctx, "data", "placeholder");
  }

  private static Object resolveKeyword(com.alibaba.fastjson.a ctx) {
    return com.google.firebase.datatransport.a.b(ctx, "data", "keyword");
  }

  private static Object resolveClearIconDisplay(com.alibaba.fastjson.a ctx) {
    // Only the boolean returned by the helper matters here: true gives 'flex' and false gives
    // 'none', so no other value can reach the button.
    return androidx.appcompat.view.f.f(ctx, "data", "showClearIcon") ? "flex" : "none";
  }

  private static Object resolveClearIcon(com.alibaba.fastjson.a ctx) {
    return com.google.firebase.datatransport.a.b(ctx, "data", "clearIcon");
  }

  /**
   * putExpr receives these public getters as method references, so each must keep taking the
   * context and returning Object; they only forward, so any change in behaviour belongs in the
   * matching private resolver.
   */
  public static Object getPlaceholder(com.alibaba.fastjson.a ctx) {
    return resolvePlaceholder(ctx);
  }

  public static Object getClearIconDisplay(com.alibaba.fastjson.a ctx) {
    return resolveClearIconDisplay(ctx);
  }

  public static Object getKeyword(com.alibaba.fastjson.a ctx) {
    return resolveKeyword(ctx);
  }

  public static Object getClearIcon(com.alibaba.fastjson.a ctx) {
    return resolveClearIcon(ctx);
  }

  public static Object getSearchIcon(com.alibaba.fastjson.a ctx) {
    return resolveSearchIcon(ctx);
  }

  private static Object resolveSearchIcon(com.alibaba.fastjson.a ctx) {
    return com.google.firebase.datatransport.a.b(ctx, "data", "searchIcon");
  }
}
