/*
 * Sticky card of type "container-parallaxsticky" that lays out through a
 * ParallaxStickyLayoutHelper and copies the card's style into that helper.
 */
package com.dalveren.leego.render.v3.layout;

import com.dalveren.leego.dre.vlayout.LayoutHelper;
import com.dalveren.leego.renderv3.structure.card.StickyCard;

public class ParallaxStickyCard extends StickyCard {
  public static final String CARD_TYPE = "container-parallaxsticky";


  @Override
  public LayoutHelper convertLayoutHelper(LayoutHelper helper) {
    ParallaxStickyLayoutHelper layoutHelper;

    // A helper that is already a ParallaxStickyLayoutHelper is reused, so values the style does
    // not overwrite carry over; any other helper is replaced by a new one.
    if(helper instanceof ParallaxStickyLayoutHelper) {
      layoutHelper = (ParallaxStickyLayoutHelper) helper;
    } else {
      layoutHelper = new ParallaxStickyLayoutHelper();
    }

    if (this.style != null) {
      // NaN means no aspect ratio was set, and the helper's current value is kept.
      if (!Float.isNaN(this.style.aspectRatio)) {
        layoutHelper.setAspectRatio(this.style.aspectRatio);
      }
      if (this.style instanceof StickyCard.StickyStyle) {
        layoutHelper.setScrollScale(((StickyCard.StickyStyle) this.style).scrollScale);
        layoutHelper.setOffset(((StickyCard.StickyStyle) this.style).offset);
        layoutHelper.setStickyStart(((StickyCard.StickyStyle) this.style).stickyStart);
        // Margin and padding are copied only for a StickyStyle; with a plain style the helper
        // keeps whatever it already had.
        layoutHelper.setMargin(this.style.margin[3], this.style.margin[0], this.style.margin[1], this.style.margin[2]);
        layoutHelper.setPadding(this.style.padding[3], this.style.padding[0], this.style.padding[1], this.style.padding[2]);
      } else {
        // Without a StickyStyle the helper is always set to stick at the start, and scale and
        // offset are left unchanged.
        layoutHelper.setStickyStart(true);
      }
    }

    return layoutHelper;
  }
}
