package com.dalveren.szpushwrapper;

/** A remote background for the push; no backend here draws one. */
public class Watermark {
}
