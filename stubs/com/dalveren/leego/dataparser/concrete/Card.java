package com.dalveren.leego.dataparser.concrete;

/**
 * Stand-in for a card of the Tangram list engine (a renderer, not rebuilt here): the group of cells
 * a cell sits in, with its style.
 */
public class Card {
    public Style style;
}
