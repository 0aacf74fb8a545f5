package com.dalveren.sz.serviceinterface;

/** The app's data-traffic pop-up, as a live page reaches it through the service router: shown again when the page comes back. */
public interface TrafficPopupService {
    void resume();
}
