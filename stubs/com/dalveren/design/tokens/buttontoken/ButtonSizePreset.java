package com.dalveren.design.tokens.buttontoken;

/**
 * Stand-in for the design system's button-size preset (its token library is not in the
 * tree): the preset that the leego ButtonView names.
 */
public enum ButtonSizePreset {
    Normal
}
