/*
 * Callbacks for an algorithm run: start, failure, an int progress value and stop.
 */
package com.dalveren.sz.mediaeffect.algorithm;

/**
 * @Description: AlgorithmListener
 */
public interface AlgorithmListener {

    void onStart();

    void onFailed();

    void onProgress(int progress);

    void onStop();
}
