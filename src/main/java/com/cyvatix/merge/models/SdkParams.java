/*
 * Wraps a string-to-string map of configuration entries, copied from a supplied map, and parses
 * values into numbers or booleans on demand. PluginFactory.getSdkParams builds one from the
 * developer properties asset. Every typed getter goes through getString, which yields null for an
 * absent key.
 */
package com.cyvatix.merge.models;

import java.util.HashMap;
import java.util.Map;

/**
 * 字典模型
 */
public class SdkParams {
    /**
     * HashMap ordering means toString and toJSONString list entries in no guaranteed order.
     */
    private final Map<String, String> configs = new HashMap<>();

    public SdkParams() {
    }

    public SdkParams(Map<String, String> properties) {
        this();
        // A null map gives an empty instance instead of throwing.
        if (properties != null) {
            for (String key : properties.keySet()) {
                put(key, properties.get(key));
            }
        }
    }

    @Override
    public String toString() {
        final StringBuilder data = new StringBuilder();
        for (String key : configs.keySet()) {
            data.append(key).append("=").append(configs.get(key)).append("\n");
        }
        return data.toString();
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }

    public String getString(String key) {
        // A missing key and a key stored with a null value both come back as null here.
        if (configs.containsKey(key)) {
            return configs.get(key);
        }
        return null;
    }

    /**
     * Unlike the other getters this returns a primitive, so a missing key becomes -1 and cannot be
     * told apart from a stored "-1"; text such as "abc" throws NumberFormatException.
     */
    public int getInt(String key) {
        String value = getString(key);
        if (value == null) {
            return -1;
        }
        return Integer.parseInt(value);
    }

    /**
     * The boxed numeric getters return null for a missing key but still throw
     * NumberFormatException on text that does not parse.
     */
    public Float getFloat(String key) {
        String value = getString(key);
        if (value == null) {
            return null;
        }
        return Float.parseFloat(value);
    }

    public Double getDouble(String key) {
        String value = getString(key);
        if (value == null) {
            return null;
        }
        return Double.parseDouble(value);
    }

    public Long getLong(String key) {
        String value = getString(key);
        if (value == null) {
            return null;
        }
        return Long.parseLong(value);
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so a value of "yes"
     * yields false rather than an exception.
     */
    public Boolean getBoolean(String key) {
        String value = getString(key);
        if (value == null) {
            return null;
        }
        return Boolean.parseBoolean(value);
    }

    public Short getShort(String key) {
        String value = getString(key);
        if (value == null) {
            return null;
        }
        return Short.parseShort(value);
    }


    public Byte getByte(String key) {
        String value = getString(key);
        if (value == null) {
            return null;
        }
        return Byte.parseByte(value);
    }

    /**
     * Writes keys without quotes and wraps each value in quotes, e.g. entries a=1 and b=2 give
     * {a:"1",b:"2"}; spliter is empty before the first entry and a comma after it.
     */
    public String toJSONString() {
        final StringBuilder data = new StringBuilder();
        data.append("{");
        String spliter = "";
        for (String key : configs.keySet()) {
            data.append(spliter).append(key).append(":\"").append(configs.get(key)).append("\"");
            spliter = ",";
        }
        data.append("}");
        return data.toString();
    }



}
