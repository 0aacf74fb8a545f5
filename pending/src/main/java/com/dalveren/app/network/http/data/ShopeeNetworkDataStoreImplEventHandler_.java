/*
 * Bridges one network-bus event to the wrapped store: each ON_FEATURE_TOGGLE_UPDATE event triggers
 * its onFeatureToggleUpdate, whatever the event carries. The UI register and unregister hooks do
 * nothing, so only the network bus is involved.
 */
package com.dalveren.app.network.http.data;

public final class ShopeeNetworkDataStoreImplEventHandler_ implements com.garena.android.appkit.eventbus.EventHandler {
	private final ShopeeNetworkDataStoreImpl instance;
	/**
	 * A single subscriber instance is kept so that unregister removes the exact object that
	 * register added.
	 */
	private final com.garena.android.appkit.eventbus.EventSubscriber onFeatureToggleUpdateSubscriber_ = new com.garena.android.appkit.eventbus.EventSubscriber() {
		@Override
		public void onEvent(com.garena.android.appkit.eventbus.Event event) {
			instance.onFeatureToggleUpdate();
		}
	}
	;

	public ShopeeNetworkDataStoreImplEventHandler_(final ShopeeNetworkDataStoreImpl instance) {
		this.instance = instance;
	}

	@Override
	public void register() {
		com.garena.android.appkit.eventbus.EventBus.register("ON_FEATURE_TOGGLE_UPDATE", onFeatureToggleUpdateSubscriber_, com.garena.android.appkit.eventbus.EventBus.BusType.NETWORK_BUS);
	}

	@Override
	public void registerUI() {
	}

	@Override
	public void unregister() {
		com.garena.android.appkit.eventbus.EventBus.unregister("ON_FEATURE_TOGGLE_UPDATE", onFeatureToggleUpdateSubscriber_, com.garena.android.appkit.eventbus.EventBus.BusType.NETWORK_BUS);
	}

	@Override
	public void unregisterUI() {
	}
}
