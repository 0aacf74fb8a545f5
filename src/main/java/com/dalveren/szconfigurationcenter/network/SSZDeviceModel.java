package com.dalveren.szconfigurationcenter.network;

/** A device named by maker and model in the live SDK's configuration. */
public class SSZDeviceModel {
    private String man;
    private String model;

    public SSZDeviceModel(String man, String model) {
        this.man = man;
        this.model = model;
    }

    public String getMan() {
        return man;
    }

    public String getModel() {
        return model;
    }
}
