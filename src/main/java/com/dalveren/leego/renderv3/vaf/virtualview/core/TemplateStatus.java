/*
 * Mutable holder for one dreKey string, null until assigned.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core;

public class TemplateStatus {
    public String dreKey;
}
