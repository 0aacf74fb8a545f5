package com.dalveren.design.tokens.buttontoken;

/**
 * Stand-in for the design system's obfuscated button-size preset (its token library is not in the
 * tree): the preset that the leego ButtonView names.
 */
public enum a {
    Normal
}
