package com.dalveren.live.livestreaming.util.entity;

/** A plug-in's video filter set on a room: its id and strength. */
public class FilterInfo {
    public String filterId = "";
    public float intensity;
}
