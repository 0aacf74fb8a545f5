/*
 * Exposes SZWheelPicker to React Native as the native component "SZWheelPicker", mapping JS props
 * onto picker setters and reporting selections back to JS. Color strings go through
 * Color.parseColor, sizes and spacings are passed through t.f or t.j with the view's context, and
 * the item array is copied into a list. When the picker reports a selection, WheelChangeListener
 * wraps it in a WheelChangeEvent named topChange, which
 * getExportedCustomBubblingEventTypeConstants exposes to JS as the bubbled onChange prop carrying
 * item and position.
 */
package com.dalveren.live.livewrapper.rn.widget;

import android.graphics.Color;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.dalveren.sz.szwidget.picker.SZWheelPicker;

import java.util.ArrayList;
import java.util.Map;

import okio.t;

@ReactModule(name = SZReactPickerManager.REACT_CLASS)
public class SZReactPickerManager extends SimpleViewManager<SZWheelPicker> {
    public static final String REACT_CLASS = "SZWheelPicker";

    public final static String ARG_SELECTED_INDEX = "selectedIndex";
    public final static String ARG_VISIBLE_ITEM_COUNT = "visibleItemCount";
    public final static String ARG_ITEMS = "items";
    public final static String ARG_ITEM_MAX_TEXT = "itemMaximumWidthText";
    public final static String ARG_INDICATOR_TEXT = "indicatorText";

    public final static String ARG_WHEEL_CURTAIN_BORDER_COLOR = "wheelCurtainBorderColor";

    public final static String ARG_WHEEL_CURTAIN_BORDER = "isWheelCurtainBorder";
    public final static String ARG_WHEEL_CURTAIN = "isWheelCurtain";
    public final static String ARG_WHEEL_CYCLIC = "isWheelCyclic";
    public final static String ARG_SHOW_TEXT_GRADUAL = "isShowTextGradual";
    public final static String ARG_WHEEL_CURTAIN_COLOR = "wheelCurtainColor";
    public final static String ARG_INDICATOR_TEXT_COLOR = "indicatorTextColor";
    public final static String ARG_SELECTED_TEXT_COLOR = "selectedTextColor";
    public final static String ARG_ITEM_TEXT_COLOR = "itemTextColor";
    public final static String ARG_ITEM_TEXT_SIZE = "itemTextSize";
    public final static String ARG_SELECTED_TEXT_SIZE = "selectedTextSize";
    public final static String ARG_WHEEL_CURTAIN_BORDER_WIDTH = "wheelCurtainBorderWidth";
    public final static String ARG_INDICATOR_TEXT_SIZE = "indicatorTextSize";
    public final static String ARG_ITEM_HEIGHT_SPACE = "itemHeightSpace";
    public final static String ARG_ITEM_WIDTH_SPACE = "itemWidthSpace";
    public final static String ARG_ZOOM_IN_SELECTED_ITEM = "isZoomInSelectedItem";
    public final static String ARG_INDICATOR_TEXT_PADDING_LEFT = "indicatorTextPaddingLeft";


    /**
     * Carries one selection change to JS for the view whose tag it is given; its name topChange
     * must match the key exported in getExportedCustomBubblingEventTypeConstants, or JS would not
     * map it to onChange.
     */
    public static final class WheelChangeEvent extends Event<WheelChangeEvent> {
        public final String item;
        public final int position;


        public WheelChangeEvent(int viewTag, String item, int position) {
            super(viewTag);
            this.item = item;
            this.position = position;
        }


        @Override
        public final String getEventName() {
            return "topChange";
        }

        @Override
        public final void dispatch(RCTEventEmitter rctEventEmitter) {
            // A null emitter drops the event instead of throwing.
            if (rctEventEmitter == null) return;
            // The onChange handler receives an object holding the selected text and its index,
            // e.g. {item: "B", position: 1}.
            WritableMap eventData = Arguments.createMap();
            eventData.putString("item", item);
            eventData.putInt("position", position);
            rctEventEmitter.receiveEvent(
                    getViewTag(),
                    getEventName(),
                    eventData);
        }
    }

    /**
     * Bridges picker callbacks to the React event system; the picker reference is kept so each
     * event is tagged with the picker's id, which React sets to the view tag.
     */
    public static final class WheelChangeListener implements SZWheelPicker.OnWheelChangeListener {
        public final SZWheelPicker picker;
        public final EventDispatcher eventDispatcher;

        public WheelChangeListener(
                SZWheelPicker picker,
                EventDispatcher eventDispatcher) {
            this.picker = picker;
            this.eventDispatcher = eventDispatcher;
        }

        @Override
        public final void onItemSelected(String item, int i) {
            eventDispatcher.dispatchEvent(new WheelChangeEvent(picker.getId(), item, i));
        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public SZWheelPicker createViewInstance(ThemedReactContext context) {
        // No AttributeSet is passed because the view is built in code; all styling arrives later
        // through props.
        return new SZWheelPicker(context, null);
    }

    @Override
    public void addEventEmitters(
            ThemedReactContext reactContext, SZWheelPicker view) {
        // Called for each new view, so every picker gets its own listener bound to this context's
        // event dispatcher.
        UIManagerModule uiManager = reactContext.getNativeModule(UIManagerModule.class);
        view.setOnWheelChangeListener(new WheelChangeListener(view, uiManager.getEventDispatcher()));
    }

    @ReactProp(name = ARG_WHEEL_CURTAIN)
    public void setShowCurtain(SZWheelPicker view, boolean showCurtain) {
        view.setShowCurtain(showCurtain);
    }

    @ReactProp(name = ARG_WHEEL_CURTAIN_COLOR)
    public void setShowCurtain(SZWheelPicker view, String curtainColor) {
        // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or names like "red" and
        // throws IllegalArgumentException for other strings; the same holds for every color prop
        // below.
        view.setCurtainColor(Color.parseColor(curtainColor));
    }

    @ReactProp(name = ARG_WHEEL_CURTAIN_BORDER)
    public void setShowCurtainBorder(SZWheelPicker view, boolean showCurtain) {
        view.setShowCurtainBorder(showCurtain);
    }

    @ReactProp(name = ARG_WHEEL_CURTAIN_BORDER_COLOR)
    public void setCurtainBorderColor(SZWheelPicker view, String curtainBorderColor) {
        view.setCurtainBorderColor(Color.parseColor(curtainBorderColor));
    }

    @ReactProp(name = ARG_WHEEL_CURTAIN_BORDER_WIDTH)
    public void setCurtainBorderWidth(SZWheelPicker view, float curtainBorderWidth) {
        // The JS number is passed through t.f with the view's context before it reaches the
        // picker; border width, indicator padding and item spacings use t.f, while the three text
        // sizes use t.j.
        view.setCurtainBorderWidth(t.f(view.getContext(), curtainBorderWidth));
    }

    @ReactProp(name = ARG_INDICATOR_TEXT)
    public void setIndicatorText(SZWheelPicker view, String indicatorText) {
        view.setIndicatorText(indicatorText);
    }

    @ReactProp(name = ARG_INDICATOR_TEXT_COLOR)
    public void setIndicatorTextColor(SZWheelPicker view, String indicatorTextColor) {
        view.setIndicatorTextColor(Color.parseColor(indicatorTextColor));
    }

    @ReactProp(name = ARG_INDICATOR_TEXT_SIZE)
    public void setIndicatorTextSize(SZWheelPicker view, float indicatorTextSize) {
        view.setIndicatorTextSize(t.j(view.getContext(), indicatorTextSize));
    }

    @ReactProp(name = ARG_INDICATOR_TEXT_PADDING_LEFT)
    public void setIndicatorTextPadding(SZWheelPicker view, float indicatorTextPaddingLeft) {
        view.setIndicatorTextPadding(t.f(view.getContext(), indicatorTextPaddingLeft));
    }

    @ReactProp(name = ARG_ITEM_HEIGHT_SPACE)
    public void setItemHeightSpace(SZWheelPicker view, float itemHeightSpace) {
        view.setItemHeightSpace(t.f(view.getContext(), itemHeightSpace));
    }

    @ReactProp(name = ARG_ITEM_WIDTH_SPACE)
    public void setItemWidthSpace(SZWheelPicker view, float itemWidthSpace) {
        view.setItemWidthSpace(t.f(view.getContext(), itemWidthSpace));
    }

    @ReactProp(name = ARG_WHEEL_CYCLIC)
    public void setCyclic(SZWheelPicker view, boolean cyclic) {
        view.setCyclic(cyclic);
    }

    @ReactProp(name = ARG_SHOW_TEXT_GRADUAL)
    public void setTextGradual(SZWheelPicker view, boolean textGradual) {
        view.setTextGradual(textGradual);
    }

    @ReactProp(name = ARG_ZOOM_IN_SELECTED_ITEM)
    public void setZoomInSelectedItem(SZWheelPicker view, boolean zoomInSelectedItem) {
        view.setZoomInSelectedItem(zoomInSelectedItem);
    }

    /**
     * With defaultBoolean = true, removing the prop in JS re-enables the picker rather than
     * disabling it.
     */
    @ReactProp(defaultBoolean = true, name = "enabled")
    public void setEnabled(SZWheelPicker view, boolean enabled) {
        view.setEnabled(enabled);
    }

    @ReactProp(name = ARG_VISIBLE_ITEM_COUNT)
    public void setColumns(SZWheelPicker view, int columns) {
        // JS gives the total number of visible rows, while the picker takes the rows on each side
        // of the selected one: 5 gives (5-1)/2 = 2 and 7 gives 3. Even counts round down (6 gives
        // 2), and any count below 5, including 0 or negatives since Java division truncates toward
        // zero, ends up as 1.
        int c = (columns - 1) / 2;
        view.setHalfVisibleItemCount(c > 0 ? c : 1);
    }

    @ReactProp(name = ARG_ITEMS)
    public void setItems(SZWheelPicker view, ReadableArray items) {
        // A new list is built on each update, so the picker's data is replaced as a whole; a null
        // array, as when the prop is removed, yields an empty list. Entries are read with
        // getString, so the JS array is expected to hold strings.
        ArrayList<String> dataList = new ArrayList<>();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                dataList.add(items.getString(i));
            }
        }
        view.setDataList(dataList);

    }

    @ReactProp(name = ARG_SELECTED_INDEX)
    public void setSelectedIndex(SZWheelPicker view, int index) {
        // The index is passed unchanged, without clamping to the number of items.
        view.setCurrentPosition(index, true);
    }

    @ReactProp(name = ARG_SELECTED_TEXT_COLOR)
    public void setSelectedTextColor(SZWheelPicker view, String selectedItemTextColor) {
        view.setSelectedItemTextColor(Color.parseColor(selectedItemTextColor));
    }

    @ReactProp(name = ARG_SELECTED_TEXT_SIZE)
    public void setSelectedTextSize(SZWheelPicker view, float selectedItemTextSize) {
        view.setSelectedItemTextSize(t.j(view.getContext(), selectedItemTextSize));
    }

    @ReactProp(name = ARG_ITEM_TEXT_COLOR)
    public void setTextColor(SZWheelPicker view, String itemTextColor) {
        view.setTextColor(Color.parseColor(itemTextColor));
    }

    @ReactProp(name = ARG_ITEM_TEXT_SIZE)
    public void setTextSize(SZWheelPicker view, float itemTextSize) {
        view.setTextSize(t.j(view.getContext(), itemTextSize));
    }

    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        // Registers topChange as a bubbling event whose bubble-phase handler is the JS onChange
        // prop, so WheelChangeEvent payloads arrive there.
        return MapBuilder.builder()
                .put(
                        "topChange",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onChange")))
                .build();
    }

    @Override
    public void onAfterUpdateTransaction(SZWheelPicker picker) {
        // Runs after each batch of prop updates; nothing is added to the base behavior, so every
        // prop takes effect inside its own setter as it arrives.
        super.onAfterUpdateTransaction(picker);
    }
}
