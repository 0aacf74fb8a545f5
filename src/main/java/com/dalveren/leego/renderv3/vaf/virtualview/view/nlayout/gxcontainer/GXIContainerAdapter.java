package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer;

import com.alibaba.fastjson.JSONArray;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;

/** The adapter of a container node: its items' data, and the node of a ref among the items' views. */
public interface GXIContainerAdapter {
    DREViewBase findNodeByRef(String ref);

    void setContainerData(JSONArray data);
}
