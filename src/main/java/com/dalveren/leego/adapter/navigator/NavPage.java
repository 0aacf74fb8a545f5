package com.dalveren.leego.adapter.navigator;

import java.io.Serializable;
import java.util.Map;

/**
 * A page to open in the DRE engine, with the parameters it is opened with (including the link
 * tracking data under "dre_tracking_data").
 */
public class NavPage implements Serializable {

    public Map<String, Object> params;
}
