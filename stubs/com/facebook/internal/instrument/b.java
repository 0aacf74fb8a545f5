package com.facebook.internal.instrument;

import com.dalveren.br.R;
import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.aot.tpl.AOT_1c4e4ecd;
import com.dalveren.leego.render.common.aot.tpl.AOT_1e78ddd5;
import com.dalveren.leego.render.common.aot.tpl.AOT_1fdb7fce;
import com.dalveren.leego.render.common.aot.tpl.AOT_288bef90;
import com.dalveren.leego.render.common.aot.tpl.AOT_2c4fae2e;
import com.dalveren.leego.render.common.aot.tpl.AOT_33967cab;
import com.dalveren.szconfigurationcenter.ConfigCenter;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Stand-in for com.facebook.internal.instrument.b, a name that no published library holds (an R8 lambda class of the
 * ahead-of-time templates and of the product clip album): each AotExpression field is one template expression,
 * the template's getter that it calls.
 */
public final class b {
    public static final AotExpression B = AOT_2c4fae2e::getLabelBorderRadius;
    public static final AotExpression L = AOT_33967cab::getSearchTipsIcon;
    public static final AotExpression r = AOT_1c4e4ecd::getWidth2;
    public static final AotExpression t = AOT_1e78ddd5::getHeight;
    public static final AotExpression u = AOT_1fdb7fce::fontWeight;
    public static final AotExpression x = AOT_288bef90::getRatingSize3Copy;
    /** The product clip album's tabs: all clips, videos, photos. */
    public static final TabLayoutMediator.TabConfigurationStrategy i_2 = (tab, position) -> tab.setText(
            ConfigCenter.getString(position == 1 ? R.string.media_sdk_products_tab_video
                    : position == 2 ? R.string.media_sdk_products_tab_photo : R.string.media_sdk_products_tab_all));

    private b() {
    }
}
