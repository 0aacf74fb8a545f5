package com.dalveren.addon.logger;

/**
 * The logger add-on.
 */
public class LoggerAddon {
}
