/*
 * Holds a request identifier as a long, either random or parsed from a decimal string, and
 * compares and hashes by that value.
 */
package com.dalveren.app.network;

import java.util.UUID;

public class RequestId {
    private long m_rawValue;

    @Override
    public String toString() {
        return "BBRequestId{m_rawValue=" + m_rawValue + ", longvalue=" + getLongValue() + '}';
    }

    public RequestId() {
        m_rawValue = generateRandomId();
    }

    /**
     * Long.parseLong throws NumberFormatException for null or non-numeric text.
     */
    public RequestId(String value) {
        m_rawValue = Long.parseLong(value);
    }

    public String getStringValue() {
        Long value = m_rawValue;
        return value.toString();
    }

    @Override
    public int hashCode() {
        // Equal raw values give equal hashes, which keeps hashCode consistent with equals.
        return (int) (m_rawValue % 2147483647);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof RequestId))
            return false;
        RequestId value2 = (RequestId) obj;
        return m_rawValue == value2.m_rawValue;
    }

    public long getLongValue() {
        return m_rawValue;
    }

    private static long generateRandomId() {
        UUID uuid = UUID.randomUUID();
        long randomId = uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits();
        // Negation makes the XOR result non-negative, except for Long.MIN_VALUE, whose negation
        // stays negative.
        if (randomId < 0) {
            randomId = -randomId;
        }
        return randomId;
    }

}
