/*
 * Evaluates scripts in one context, from source text, precompiled bytecode or a file read through
 * an AssetManager, and takes a recycler.
 */
package com.dalveren.leego.js.core.engine;

import android.content.res.AssetManager;

import com.dalveren.leego.js.core.engine.base.IRecycler;

/**
 * One JavaScript context: its global object plus script evaluation.
 */
public interface JSContext extends JSValue {

    Object evaluateJavaScript(String script);

    Object evaluateJavaScript(String script, String sourceName);

    Object evaluateJavaScriptBinary(byte[] byteCode, String sourceName);

    void evaluateJavaScriptFile(AssetManager assetManager, String filePath, String assetManagerDir);

    void setRecycler(IRecycler recycler);
}
