package com.dalveren.leego.adapter.tracker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A script error as reported to the tracker: what the script sent (parsed from its JSON, the keys
 * as the fields are named) completed with the bundle's build, package and page, the breadcrumbs
 * before it and its tags.
 */
public class DREJSErrorData {
    public String dre_build_id;
    public String error_name;
    public String error_message;
    public String error_stack;
    public String timestamp;
    public String trace_id;
    public String package_name;
    public String page_id;
    public String level;
    public ArrayList<BreadCrumb> breadcrumbs;
    public HashMap<String, String> data_field;

    /** The level the script gave the error; none means it is not reported. */
    public String level() {
        return level;
    }

    public static class Builder {
        private final DREJSErrorData data = new DREJSErrorData();

        public Builder dre_build_id(String value) {
            data.dre_build_id = value;
            return this;
        }

        public Builder error_name(String value) {
            data.error_name = value;
            return this;
        }

        public Builder error_message(String value) {
            data.error_message = value;
            return this;
        }

        public Builder error_stack(String value) {
            data.error_stack = value;
            return this;
        }

        public Builder timestamp(String value) {
            data.timestamp = value;
            return this;
        }

        public Builder trace_id(String value) {
            data.trace_id = value;
            return this;
        }

        public Builder package_name(String value) {
            data.package_name = value;
            return this;
        }

        public Builder page_id(String value) {
            data.page_id = value;
            return this;
        }

        public DREJSErrorData build() {
            return data;
        }
    }
}
