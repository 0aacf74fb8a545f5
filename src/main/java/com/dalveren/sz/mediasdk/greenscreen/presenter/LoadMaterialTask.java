package com.dalveren.sz.mediasdk.greenscreen.presenter;

/** Loads the green screen's backgrounds off the main thread and hands them to the callback. */
public final class LoadMaterialTask implements Runnable {
    private final GreenScreenPresenter presenter;
    private final GreenScreenPresenter.PresenterCallback callback;
    private final int attempt;

    public LoadMaterialTask(GreenScreenPresenter presenter, GreenScreenPresenter.PresenterCallback callback, int attempt) {
        this.presenter = presenter;
        this.callback = callback;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        presenter.loadIcons(callback);
    }
}
