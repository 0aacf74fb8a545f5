package com.dalveren.sz.bizcommon.rn.textinput;

import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;

/**
 * The text input helper's state for the screen in front; it keeps none.
 */
public class TextInputHelper extends ModuleHelper {
}
