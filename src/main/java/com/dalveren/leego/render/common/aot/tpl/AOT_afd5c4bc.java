/*
 * Builds the property tree for template "afd5c4bc": a root; a row holding a badge image and a
 * content view; and, inside the content view, a notTh branch and a th branch with two text nodes
 * each. Readers look up values under "item" in a prop argument: "type" with "BadgePromotion", the
 * "badgeSize" width and height, texts under "data", and the "isNotTH", "isTH" and
 * "showDiscountText" flags mapped to "flex" or "none". The two branches set the same two literal
 * colors, "#FFFFFF" and "#EE4D2D", but in swapped order between their first and second texts. Each
 * public getter forwards to one private reader.
 */
package com.dalveren.leego.render.common.aot.tpl;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

public final class AOT_afd5c4bc {
  public static IPropertyCollection getProperty(IPropertyCollectionFactory factory) {
    IPropertyCollection template = androidx.biometric.a0.a(factory, -1383228885, "0", 3317767, "0");
    // Besides the "0" values, the root sets "absolute" under 747804969; badgeRow and badgeImage
    // repeat that pair and also set "0" under 108511772.
    template.put(747804969, "absolute");
    template.put(3575610, "dre-template");
    template.put(3355, "afd5c4bc");
    template.put(108511772, "0");
    template.put(115029, "0");
    template.putExpr(1671764162, t1.r);
    {
      IPropertyCollection badgeRow = androidx.biometric.a0.a(factory, 3355, "20a3d068", 108511772, "0");
      badgeRow.put(3575610, "view");
      badgeRow.put(747804969, "absolute");
      // badgeRow has no getChildren().add call; it goes, with template, to e0.g along with the
      // pair 695731883 "row".
      androidx.biometric.e0.g(badgeRow, 695731883, "row", template, badgeRow);
      {
        IPropertyCollection badgeImage = androidx.biometric.a0.a(factory, 747804969, "absolute", 3575610, "image");
        badgeImage.put(3355, "eeceeec3");
        badgeImage.put(108511772, "0");
        // badgeImage takes its two size keys, -1221029593 and 113126854, from expressions, and
        // badgeContent takes the same two keys from other holders (n1.s, m1.s).
        badgeImage.putExpr(-1221029593, r0.t);
        badgeImage.putExpr(113126854, v1.q);
        badgeImage.putExpr(111972721, o1.s);
        badgeRow.getChildren().add(badgeImage);
      }
      {
        // badgeContent pairs "center" under 122090044 with "hidden" under 529642498, and both
        // branch views are added to this node.
        IPropertyCollection badgeContent = androidx.biometric.a0.a(factory, 122090044, "center", 529642498, "hidden");
        badgeContent.put(3355, "46bf4647");
        badgeContent.put(587430648, "center");
        badgeContent.put(3575610, "view");
        badgeContent.putExpr(113126854, n1.s);
        badgeContent.putExpr(-1221029593, m1.s);
        badgeRow.getChildren().add(badgeContent);
        {
          IPropertyCollection notThView = androidx.biometric.a0.a(factory, 3355, "d78ef8da", 3575610, "view");
          // The notTh view takes 1671764162 from b1.v, while thView takes the same key from q0.t.
          notThView.putExpr(1671764162, b1.v);
          badgeContent.getChildren().add(notThView);
          {
            IPropertyCollection notThFirstText = androidx.biometric.a0.a(factory, 94842723, "#FFFFFF", -1586082113, "11");
            notThFirstText.put(3355, "151b3472");
            notThFirstText.put(3575610, "text");
            // notThFirstText, its 111972721 expression and its parent notThView all go to
            // profileinstaller.o.f, and no separate getChildren().add call appears.
            androidx.profileinstaller.o.f(notThFirstText, 111972721, z0.v, notThView, notThFirstText);
          }
          {
            IPropertyCollection notThSecondText = androidx.biometric.a0.a(factory, -1586082113, "11", 3575610, "text");
            notThSecondText.put(94842723, "#EE4D2D");
            notThSecondText.put(3355, "ffa6f0ac");
            // Each branch's second text also sets 1671764162 (u1.r here, l1.r in the th branch),
            // while neither first text sets that key.
            notThSecondText.putExpr(1671764162, u1.r);
            notThSecondText.putExpr(111972721, a1.v);
            notThView.getChildren().add(notThSecondText);
          }
        }
        {
          IPropertyCollection thView = androidx.biometric.a0.a(factory, 3355, "9d1f4611", 3575610, "view");
          // thView, its 1671764162 expression and its parent badgeContent all go to
          // appcompat.app.l.f instead of an explicit getChildren().add.
          androidx.appcompat.app.l.f(thView, 1671764162, q0.t, badgeContent, thView);
          {
            IPropertyCollection thFirstText = androidx.biometric.a0.a(factory, 94842723, "#EE4D2D", -1586082113, "11");
            thFirstText.put(3355, "0204a349");
            thFirstText.put(3575610, "text");
            thFirstText.putExpr(111972721, k1.r);
            thView.getChildren().add(thFirstText);
          }
          {
            IPropertyCollection thSecondText = androidx.biometric.a0.a(factory, -1586082113, "11", 94842723, "#FFFFFF");
            thSecondText.put(3355, "5ced36a3");
            thSecondText.put(3575610, "text");
            thSecondText.putExpr(111972721, p1.s);
            thSecondText.putExpr(1671764162, l1.r);
            thView.getChildren().add(thSecondText);
          }
        }
      }
    }
    return template;
  }

  /**
   * Returns "flex" when menu.c.h, given "item", "type" and "BadgePromotion", returns true, and
   * "none" otherwise.
   */
  private static Object readBadgePromotionDisplay(final com.alibaba.fastjson.a prop) {
    return androidx.appcompat.view.menu.c.h(prop, "item", "type", "BadgePromotion") ?
       "flex" : "none";
  }

  /**
   * This is a four-step path, "item", "data", "badgeSize", "height", given to d.c, one step deeper
   * than the text readers.
   */
  private static Object readBadgeHeight(final com.alibaba.fastjson.a prop) {
    return androidx.core.provider.d.c(prop, "item", "data", "badgeSize", "height");
  }

  private static Object readNotThDisplay(final com.alibaba.fastjson.a prop) {
    return androidx.browser.c.e(prop, "item", "data", "isNotTH") ?
       "flex" : "none";
  }

  /**
   * readDiscountTextValue and readDiscountText use the same path, as do readPercentageOffText with
   * readPercentageOffTextValue and readDiscountTextVisibility with readDiscountTextDisplay, so
   * each pair returns equal results for a prop.
   */
  private static Object readDiscountTextValue(final com.alibaba.fastjson.a prop) {
    return androidx.biometric.g0.a(prop, "item", "data", "discountText");
  }

  private static Object readPercentageOffText(final com.alibaba.fastjson.a prop) {
    return androidx.biometric.g0.a(prop, "item", "data", "percentageOffText");
  }

  private static Object readDiscountTextVisibility(final com.alibaba.fastjson.a prop) {
    return androidx.browser.c.e(prop, "item", "data",
       "showDiscountText") ? "flex" : "none";
  }

  /**
   * readBadgeWidth, readBadgeWidthValue and readBadgeWidthAlt pass the identical "badgeSize" /
   * "width" path to d.c, so editing one of them leaves the other two unchanged.
   */
  private static Object readBadgeWidth(final com.alibaba.fastjson.a prop) {
    return androidx.core.provider.d.c(prop, "item", "data", "badgeSize", "width");
  }

  private static Object readSource(final com.alibaba.fastjson.a prop) {
    return androidx.biometric.g0.a(prop, "item", "data", "source");
  }

  private static Object readBadgeWidthValue(final com.alibaba.fastjson.a prop) {
    return androidx.core.provider.d.c(prop, "item", "data", "badgeSize", "width");
  }

  private static Object readBadgeWidthAlt(final com.alibaba.fastjson.a prop) {
    return androidx.core.provider.d.c(prop, "item", "data", "badgeSize", "width");
  }

  /**
   * Returns "flex" when browser.c.e returns true for "isTH" and "none" otherwise; readNotThDisplay
   * does the same with "isNotTH".
   */
  private static Object readThDisplay(final com.alibaba.fastjson.a prop) {
    return androidx.browser.c.e(prop, "item", "data", "isTH") ?
       "flex" : "none";
  }

  private static Object readPercentageOffTextValue(final com.alibaba.fastjson.a prop) {
    return androidx.biometric.g0.a(prop, "item", "data", "percentageOffText");
  }

  private static Object readDiscountTextDisplay(final com.alibaba.fastjson.a prop) {
    return androidx.browser.c.e(prop, "item", "data",
       "showDiscountText") ? "flex" : "none";
  }

  private static Object readDiscountText(final com.alibaba.fastjson.a prop) {
    return androidx.biometric.g0.a(prop, "item", "data", "discountText");
  }

  public static Object getDiscountTextDisplay(final com.alibaba.fastjson.a prop) {
    return readDiscountTextDisplay(prop);
  }

  public static Object getBadgeWidth(final com.alibaba.fastjson.a prop) {
    return readBadgeWidth(prop);
  }

  public static Object getPercentageOffText(final com.alibaba.fastjson.a prop) {
    return readPercentageOffText(prop);
  }

  public static Object getDiscountText(final com.alibaba.fastjson.a prop) {
    return readDiscountText(prop);
  }

  public static Object getBadgePromotionDisplay(final com.alibaba.fastjson.a prop) {
    return readBadgePromotionDisplay(prop);
  }

  public static Object getSource(final com.alibaba.fastjson.a prop) {
    return readSource(prop);
  }

  public static Object getNotThDisplay(final com.alibaba.fastjson.a prop) {
    return readNotThDisplay(prop);
  }

  public static Object getBadgeHeight(final com.alibaba.fastjson.a prop) {
    return readBadgeHeight(prop);
  }

  public static Object getThDisplay(final com.alibaba.fastjson.a prop) {
    return readThDisplay(prop);
  }

  public static Object getBadgeWidthAlt(final com.alibaba.fastjson.a prop) {
    return readBadgeWidthAlt(prop);
  }

  public static Object getDiscountTextVisibility(final com.alibaba.fastjson.a prop) {
    return readDiscountTextVisibility(prop);
  }

  public static Object getDiscountTextValue(final com.alibaba.fastjson.a prop) {
    return readDiscountTextValue(prop);
  }

  public static Object getPercentageOffTextValue(final com.alibaba.fastjson.a prop) {
    return readPercentageOffTextValue(prop);
  }

  public static Object getBadgeWidthValue(final com.alibaba.fastjson.a prop) {
    return readBadgeWidthValue(prop);
  }
}
