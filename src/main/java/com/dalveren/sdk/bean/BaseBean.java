package com.dalveren.sdk.bean;

import java.io.Serializable;

/** Base of the SDK's JSON beans (read and written with Gson). */
public class BaseBean implements Serializable {
}
