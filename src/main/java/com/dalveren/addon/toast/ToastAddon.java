package com.dalveren.addon.toast;

/**
 * The toast add-on.
 */
public class ToastAddon {
}
