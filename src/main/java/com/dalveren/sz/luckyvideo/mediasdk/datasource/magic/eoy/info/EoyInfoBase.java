package com.dalveren.sz.luckyvideo.mediasdk.datasource.magic.eoy.info;

/**
 * The common type of the year-end magic infos, EoyInfoPrimary and EoyInfoSecondary; no caller
 * reads a member of it.
 */
public class EoyInfoBase {
}
