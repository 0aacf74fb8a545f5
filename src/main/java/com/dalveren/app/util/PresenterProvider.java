package com.dalveren.app.util;

/**
 * A screen that hands out the presenter (or component) that its views work with.
 */
public interface PresenterProvider {
    Object getPresenter();
}
