/*
 * Stand-in for com.dalveren.sdk.bean.a, an R8 name of the product's build that no published library
 * holds: the base of the SDK's JSON beans, which is BaseBean under its short name.
 */
package com.dalveren.sdk.bean;

public class a extends BaseBean {
}
