package com.dalveren.szconfigurationcenter.network.model;

/** A configuration-center model; no settings of it are read here. */
public class SSZConvertSdkModel {
}
