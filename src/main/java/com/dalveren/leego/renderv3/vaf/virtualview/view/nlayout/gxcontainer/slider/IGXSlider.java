/*
 * Holds one constant, enableSliderV2, read once from a runtime lifecycle toggle when the interface
 * is initialized.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider;

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;

public interface IGXSlider {

    boolean enableSliderV2 = DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn(
            "dre_enable_gx_slider_v2"
    );
}
