package com.dalveren.live.livestreaming.audience.view.viewpager;

/** A page of the cube pager. */
public interface CubePageItem extends PageItem {
}
