package com.dalveren.android.pluginchat.ui.product

/**
 * The chat plug-in's product presenter, a new one for each request of its provider.
 */
class ProductPresenter
