/*
 * Registers a React Native view manager that creates RecyclerItemView rows sized to full width and
 * content height, forwards the viewType and initRowIndex props to the view, and declares
 * onUpdateView as a direct event that JS can listen for.
 */
package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.view;

import android.view.ViewGroup;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class SszLvReactRecyclerItemViewManager extends ViewGroupManager<RecyclerItemView> {

    // JS 端对应的 UIManager 名称
    @Override
    public String getName() {
        return "SSZLVNativeRecyclerItemView";
    }

    @Override
    public boolean canOverrideExistingModule() {
        // Returning true lets this manager replace an already registered manager with the same
        // name.
        return true;
    }

    // 返回自定义的 item view，宽度撑满、高度自适应
    @Override
    public RecyclerItemView createViewInstance(ThemedReactContext context) {
        RecyclerItemView recyclerView = new RecyclerItemView(context);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                                             ViewGroup.LayoutParams.MATCH_PARENT,
                                             ViewGroup.LayoutParams.WRAP_CONTENT
                                     ));
        return recyclerView;
    }

    @ReactProp(name = "viewType")
    public void setViewType(RecyclerItemView recyclerItemView, String viewType) {
        recyclerItemView.setViewType(viewType);
    }

    /**
     * 0xFFFFFFFF is -1 as an int, so a row given no initRowIndex prop receives -1.
     */
    @ReactProp(name = "initRowIndex", defaultInt = 0xFFFFFFFF)
    public void setInitRowIndex(RecyclerItemView recyclerItemView, int rowIndex) {
        recyclerItemView.setInitRowIndex(rowIndex);
    }

    // 自定义事件声明，此处用于将 onUpdateView 事件暴露至 JS 端
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Maps the native event name onUpdateView to the JS handler prop of the same name.
        return MapBuilder.builder()
                .put("onUpdateView",
                        MapBuilder.of("registrationName", "onUpdateView"))
                .build();
    }

}
