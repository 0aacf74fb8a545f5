/*
 * Registers the RCTEllipsisText component on top of the stock text manager, replacing any manager
 * with that name. It creates EllipsisTextView for display and EllipsisTextShadowNode for layout.
 * The regex, length, ellipsis text and font size props are applied to the displayed view here and,
 * under the same names, to the shadow node's measuring view, so both size the ellipsis alike.
 * Three extra direct events are added to those of the base text manager.
 */
package com.dalveren.sz.bizcommon.rn.expandText;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.common.annotations.VisibleForTesting;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.text.ReactTextShadowNode;
import com.facebook.react.views.text.ReactTextViewManager;

import java.util.Map;

public class RTCEllipsisTextViewManager extends ReactTextViewManager {

    @VisibleForTesting
    public static final String REACT_CLASS = "RCTEllipsisText";

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @NonNull
    @Override
    public EllipsisTextView createViewInstance(ThemedReactContext context) {
        // This display view is constructed with false, while the shadow node's measuring view is
        // constructed with true.
        return new EllipsisTextView(context, false);
    }

    @Override
    public ReactTextShadowNode createShadowNodeInstance() {
        // Layout for each text node goes through this subclass, so its measure function decides
        // the component's size.
        return new EllipsisTextShadowNode();
    }


    @ReactProp(name = "hashTagRegex")
    public void setHashTagRegex(EllipsisTextView view, String regex) {
        view.setHashTagRegex(regex);
    }

    @ReactProp(name = "userNameRegex")
    public void setUserNameRegex(EllipsisTextView view, String regex) {
        view.setUserNameRegex(regex);
    }

    @ReactProp(name = "hashTagLength")
    public void setHashTagLength(EllipsisTextView view, int length) {
        view.setHashTagLength(length);
    }

    @ReactProp(name = "userNameLength")
    public void setUserNameLength(EllipsisTextView view, int length) {
        view.setUserNameLength(length);
    }

    @ReactProp(name = "ellipsisText")
    public void setEllipsizeText(EllipsisTextView view, String text) {
        view.setEllipsizeText(text);
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; for example, "#80FF0000"
     * gives half-transparent red. A null value leaves the colour unchanged.
     */
    @ReactProp(name = "ellipsisFgColor")
    public void setEllipsizeColor(EllipsisTextView view, String color) {
        if (color == null) {
            return;
        }
        try {
            view.setEllipsizeFgColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            // Unsupported format: keep the current colour.
        }
    }

    @ReactProp(name = "ellipsisFontSize")
    public void setEllipsizeFontSize(EllipsisTextView view, int fontSize) {
        view.setEllipsizeFontSize(fontSize);
    }

    @ReactProp(name = "ellipsisBgColor")
    public void setEllipsizeBgColor(EllipsisTextView view, String color) {
        // Follows the same parsing rules as the foreground colour.
        if (color == null) {
            return;
        }
        try {
            view.setEllipsizeBgColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            // Unsupported format: keep the current colour.
        }
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // The base map is copied first so that the events declared by ReactTextViewManager stay
        // registered alongside the ones added below.
        Map<String, Object> baseEventTypeConstants = super.getExportedCustomDirectEventTypeConstants();
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();

        if (baseEventTypeConstants != null) {
            for (Map.Entry<String, Object> e: baseEventTypeConstants.entrySet()) {
                builder.put(e.getKey(), e.getValue());
            }
        }

        // Each entry maps a native event name to the JavaScript prop that receives it; for
        // example, ExpandEvent is delivered to onExpand.
        builder.put("OnPressBlankBackground", MapBuilder.of("registrationName", "onPressBlankBackground"));
        return builder.put("ExpandEvent", MapBuilder.of("registrationName", "onExpand"))
                .put("TextOverRowsEvent", MapBuilder.of("registrationName", "onTextOverRows"))
                .build();
    }
}
