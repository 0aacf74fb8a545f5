package com.dalveren.szconfigurationcenter;

/** Where a device blacklist applies. */
public enum Scene {
    SCENE_PUSH
}
