package com.dalveren.android.pluginchat.ui.product

/**
 * The chat plug-in's product repository, a new one for each request of its provider.
 */
class ProductRepository
