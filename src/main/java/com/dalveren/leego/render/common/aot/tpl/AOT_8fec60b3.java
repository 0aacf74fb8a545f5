/*
 * Builds the property tree for an image tile with a video layer on top: a root, an image child,
 * and a second child that wraps one 'highlight-video' element. The image and layer values come
 * from top-level context names such as 'height', 'width', 'placeholder' and 'imgUrl'. The video
 * element's values come from fields under 'itemVideoProps'. The layer's value under key 1671764162
 * is 'flex' or 'none', chosen per context from the 'isVideo' entry. Every context-dependent value
 * is registered through putExpr as a public getter that forwards to a private resolver.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.ExpRT;
import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_8fec60b3 {
  public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
    IPropertyCollection collection = androidx.biometric.a0.a(factory, 3355, "8fec60b3", -1802976921, "1");
      {
          // '${${callbackParams}}' is stored here under two root keys and under three more keys on
          // the video element, always as a literal string through put, never through putExpr.
          collection.put(143756103, "${${callbackParams}}");
          collection.put(-1454606755, "1");
          collection.put(587430648, "center");
          collection.put(-62830230, "0");
          collection.put(3575610, "dre-template");
          collection.put(122090044, "center");
          collection.put(114595, "${${callbackParams}}");
      }
      // Image
      {
          IPropertyCollection ec = androidx.biometric.a0.a(factory, 3575610, "image", 3355, "771e9676");
          // The image and the overlay below use separate getter pairs for the same two keys.
          // resolveHeightProp and resolveHeight both pass 'height' to the same helper, and both
          // width resolvers pass 'width', so for one context each pair sends identical arguments.
          ec.putExpr(-1221029593, AOT_8fec60b3::getHeightProp); // height
          ec.putExpr(598246771, AOT_8fec60b3::getPlaceholder);
          ec.putExpr(113126854, AOT_8fec60b3::getWidthProp); // width
          ec.putExpr(111972721, AOT_8fec60b3::getImgUrl);
          collection.getChildren().add(ec);
      }

      // Video overlay
      {
          // This child is the video layer; besides the size pair shared with the image, its only
          // computed value is the 'flex' or 'none' result of getVideoVisibility.
          IPropertyCollection ec = androidx.biometric.a0.a(factory, 3317767, "0", 3575610, "view");
          ec.put(747804969, "absolute");
          ec.put(122090044, "center");
          ec.put(3355, "7384cae9");
          ec.put(587430648, "center");
          ec.put(115029, "0");
          ec.putExpr(-1221029593, AOT_8fec60b3::getHeight);
          ec.putExpr(1671764162, AOT_8fec60b3::getVideoVisibility);
          ec.putExpr(113126854, AOT_8fec60b3::getWidth); // width
          collection.getChildren().add(ec);
          {
              // The element's scene, timeout, video and biz values are resolved per context from
              // 'itemVideoProps', and highlightVideo is attached through the helper call further
              // down instead of a plain putExpr.
              IPropertyCollection elem = androidx.biometric.a0.a(factory, 1123967826, "${${callbackParams}}", 3355,
                      "3d46d4d4");
              elem.put(3575610, "highlight-video");
              elem.put(113126854, "100%");
              elem.put(-1013054029, "${${callbackParams}}");
              elem.put(-1221029593, "100%");
              elem.put(-1349867671, "${${callbackParams}}");
              elem.putExpr(-775536132, AOT_8fec60b3::getSceneId);
              elem.putExpr(-1313911455, AOT_8fec60b3::getTimeout);
              elem.putExpr(1151339437, AOT_8fec60b3::getVideoId);
              elem.putExpr(-1388659691, AOT_8fec60b3::getBizId);
              // elem is never appended with ec.getChildren().add. It goes to this helper together
              // with ec and the getHighlightVideo reference, and removing the call leaves no other
              // line that links elem to ec.
              androidx.profileinstaller.o.f(elem, -2016561564, AOT_8fec60b3::getHighlightVideo, ec, elem);
          }

      }
      return collection;
  }

  /**
   * The top-level resolvers pass one name to a two-argument helper, while the 'itemVideoProps'
   * resolvers pass a group name followed by a field name to a different helper.
   */
  private static Object resolveHeightProp(com.alibaba.fastjson.a ctx) {
    return androidx.appcompat.view.menu.e.e(ctx, "height");
  }

  private static Object resolvePlaceholder(com.alibaba.fastjson.a ctx) {
    return androidx.appcompat.view.menu.e.e(ctx, "placeholder");
  }

  /**
   * All five video resolvers repeat the 'itemVideoProps' group name, so moving these fields means
   * editing each of them.
   */
  private static Object resolveBizId(com.alibaba.fastjson.a ctx) {
    return com.google.firebase.datatransport.a.b(ctx, "itemVideoProps", "bizId");
  }

  private static Object resolveHighlightVideo(com.alibaba.fastjson.a ctx) {
    return com.google.firebase.datatransport.a.b(ctx, "itemVideoProps", "highlightVideo");
  }

  private static Object resolveWidthProp(com.alibaba.fastjson.a ctx) {
    return androidx.appcompat.view.menu.e.e(ctx, "width");
  }

  private static Object resolveImgUrl(com.alibaba.fastjson.a ctx) {
    return androidx.appcompat.view.menu.e.e(ctx, "imgUrl");
  }

  private static Object resolveHeight(com.alibaba.fastjson.a ctx) {
    return androidx.appcompat.view.menu.e.e(ctx, "height");
  }

  private static Object resolveWidth(com.alibaba.fastjson.a ctx) {
    return androidx.appcompat.view.menu.e.e(ctx, "width");
  }

  private static Object resolveSceneId(com.alibaba.fastjson.a ctx) {
    return com.google.firebase.datatransport.a.b(ctx, "itemVideoProps", "sceneId");
  }

  private static Object resolveTimeout(com.alibaba.fastjson.a ctx) {
    return com.google.firebase.datatransport.a.b(ctx, "itemVideoProps", "timeout");
  }

  private static Object resolveVideoId(com.alibaba.fastjson.a ctx) {
    return com.google.firebase.datatransport.a.b(ctx, "itemVideoProps", "videoId");
  }

  /**
   * These getters only forward. Their context-in, Object-out signatures have to stay as they are
   * for the method references in getProperty to compile.
   */
  public static Object getWidth(com.alibaba.fastjson.a ctx) {
    return resolveWidth(ctx);
  }

  public static Object getSceneId(com.alibaba.fastjson.a ctx) {
    return resolveSceneId(ctx);
  }

  public static Object getPlaceholder(com.alibaba.fastjson.a ctx) {
    return resolvePlaceholder(ctx);
  }

  public static Object getImgUrl(com.alibaba.fastjson.a ctx) {
    return resolveImgUrl(ctx);
  }

  public static Object getWidthProp(com.alibaba.fastjson.a ctx) {
    return resolveWidthProp(ctx);
  }

  public static Object getBizId(com.alibaba.fastjson.a ctx) {
    return resolveBizId(ctx);
  }

  public static Object getVideoId(com.alibaba.fastjson.a ctx) {
    return resolveVideoId(ctx);
  }

  public static Object getTimeout(com.alibaba.fastjson.a ctx) {
    return resolveTimeout(ctx);
  }

  public static Object getVideoVisibility(com.alibaba.fastjson.a ctx) {
    return resolveVideoVisibility(ctx);
  }

  public static Object getHeight(com.alibaba.fastjson.a ctx) {
    return resolveHeight(ctx);
  }

  public static Object getHighlightVideo(com.alibaba.fastjson.a ctx) {
    return resolveHighlightVideo(ctx);
  }

  public static Object getHeightProp(com.alibaba.fastjson.a ctx) {
    return resolveHeightProp(ctx);
  }

  /**
   * Creates an ExpRT from the context, reads 'isVideo' and passes the value to ExpRT.isTrue. A
   * true result gives 'flex' and anything else gives 'none', so the layer's value is always one of
   * those two strings.
   */
  private static Object resolveVideoVisibility(com.alibaba.fastjson.a ctx) {
    return ExpRT.isTrue(ExpRT.create(ctx).read("isVideo").value()) ? "flex" : "none";
  }
}
