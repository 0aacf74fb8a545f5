/*
 * An empty serializable class that declares no fields or methods.
 */
package com.dalveren.sz.bizcommon.ui;

import java.io.Serializable;

public final class SwipeRefreshState implements Serializable {
}
