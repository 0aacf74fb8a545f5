/*
 * Adds no members to ActivityContract, so implementers must meet exactly its requirements.
 */
package com.dalveren.app.ui.base;

import com.dalveren.app.activity.ActivityContract;

public interface BaseActivityContract extends ActivityContract {

}
