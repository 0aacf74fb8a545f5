/*
 * Holds the "mms_image" config as plain Gson-mapped objects: a status code, then a Data block with
 * a version, an API timeout and a map of integer keys to Config entries, each wrapping one
 * Endpoint. Field names double as JSON keys, so renaming a field leaves it at its default after
 * parsing. The toString methods nest, so printing the model prints the whole tree.
 */
package com.dalveren.sz.endpoint.endpointservice.schedule.config.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

@Keep
public class MmsImageConfigModel implements Serializable {
    public static final String KEY = "mms_image";
    public int status;
    public Data data;

    @Override
    public String toString() {
        return "MmsImageConfigModel{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }

    @Keep
    public static class Data implements Serializable {
        public int ver;
        public int api_timeout;
        /**
         * Gson must turn each JSON object key into an Integer here, so keys have to be numeric
         * strings.
         */
        public HashMap<Integer, Config> configs;

        @Override
        public String toString() {
            return "Data{" +
                    "ver=" + ver +
                    ", api_timeout=" + api_timeout +
                    ", configs=" + configs +
                    '}';
        }
    }

    @Keep
    public static class Config implements Serializable {
        public Endpoint endpoint;

        @Override
        public String toString() {
            return "Config{" +
                    "endpoint=" + endpoint +
                    '}';
        }
    }

    @Keep
    public static class Endpoint implements Serializable {
        public String default_suffix;
        public String extend_suffix;
        public boolean disable;

        /**
         * Pins the JSON key to "domains" even if the field is renamed.
         */
        @SerializedName("domains")
        public String[] domains;

        public Endpoint(String default_suffix, String extend_suffix, boolean disable, String[] domains) {
            this.default_suffix = default_suffix;
            this.extend_suffix = extend_suffix;
            this.disable = disable;
            this.domains = domains;
        }

        /**
         * Gson uses this no-arg constructor when present, so fields missing from the JSON keep
         * these values: empty suffixes, not disabled, and one fallback domain.
         */
        public Endpoint() {
            this.default_suffix = "";
            this.extend_suffix = "";
            this.disable = false;
            this.domains = new String[]{
                    "media.cdn.example"
            };
        }

        @Override
        public String toString() {
            return "Endpoint{" +
                    "default_suffix='" + default_suffix + '\'' +
                    ", extend_suffix='" + extend_suffix + '\'' +
                    ", disable=" + disable +
                    ", domains=" + Arrays.toString(domains) +
                    '}';
        }
    }
}
