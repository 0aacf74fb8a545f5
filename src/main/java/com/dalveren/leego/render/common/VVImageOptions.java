package com.dalveren.leego.render.common;

import com.appsflyer.internal.interfaces.IAFz3z;

/**
 * Plain option holder. Fields left unset keep Java defaults: 0, 0f, false or null.
 */
public class VVImageOptions {
    public static IAFz3z perfEntry;
    
    // 图片id
    public String imageId;
 
    // 宽度
    public int width;

    // 高度
    public int height;

    // 图片缓存后缀
    public String suffix;
    
    // 模糊半径
    public float blur;

    /**
     * 强制使用可拉伸 Drawable
     */
    public boolean capInsetsAble;

    // 圆角半径
    public int roundingRadius;

    // 业务类型
    public int bizId;
    
    // 是否是 DDItemCard
    public boolean isDDItemCard;
}
