/*
 * Defines the integer result codes for RTMP operations: 0 for success, -1 for read done, and -2
 * through -27 for specific errors, each value used once. getName turns a code back into the name
 * of its constant, so logs can show a readable result instead of a bare number.
 */
package com.dalveren.sz.yasea.szlibrtmp;

public class SZRtmpResult {
    /**
     * Read done is negative like the error codes, so a bare "code < 0" check does not tell it
     * apart from a failure.
     */
    public static final int RTMP_READ_DONE = -1;
    public static final int RTMP_SUCCESS = 0;

    /**
     * The error codes run without gaps from -2 down to -27; a new code also needs a case in
     * getName, or getName reports it as UNKNOWN.
     */
    public static final int RTMP_ERROR_OPEN_ALLOC = -2;
    public static final int RTMP_ERROR_OPEN_CONNECT_STREAM = -3;
    public static final int RTMP_ERROR_UNKNOWN_RTMP_OPTION = -4;
    public static final int RTMP_ERROR_UNKNOWN_RTMP_AMF_TYPE = -5;

    public static final int RTMP_ERROR_DNS_NOT_REACHABLE = -6;
    public static final int RTMP_ERROR_SOCKET_CONNECT_FAIL = -7;
    public static final int RTMP_ERROR_SOCKS_NEGOTIATION_FAIL = -8;
    public static final int RTMP_ERROR_SOCKET_CREATE_FAIL = -9;

    public static final int RTMP_ERROR_NO_SSL_TLS_SUPP = -10;
    public static final int RTMP_ERROR_HANDSHAKE_CONNECT_FAIL = -11;
    public static final int RTMP_ERROR_HANDSHAKE_FAIL = -12;
    public static final int RTMP_ERROR_CONNECT_FAIL = -13;
    public static final int RTMP_ERROR_CONNECTION_LOST = -14;
    public static final int RTMP_ERROR_KEYFRAME_TS_MISMATCH = -15;
    public static final int RTMP_ERROR_READ_CORRUPT_STREAM = -16;
    public static final int RTMP_ERROR_MEM_ALLOC_FAIL = -17;
    public static final int RTMP_ERROR_STREAM_BAD_DATASIZE = -18;
    public static final int RTMP_ERROR_PACKET_TOO_SMALL = -19;
    public static final int RTMP_ERROR_SEND_PACKET_FAIL = -20;
    public static final int RTMP_ERROR_AMF_ENCODE_FAIL = -21;
    public static final int RTMP_ERROR_URL_MISSING_PROTOCOL = -22;
    public static final int RTMP_ERROR_URL_MISSING_HOSTNAME = -23;
    public static final int RTMP_ERROR_URL_INCORRECT_PORT = -24;
    public static final int RTMP_ERROR_IGNORED = -25;
    public static final int RTMP_ERROR_GENERIC = -26;
    public static final int RTMP_ERROR_SANITY_FAIL = -27;

    /**
     * Looks the code up in one switch in which every case breaks, so the order of the cases has no
     * effect; for example getName(-14) returns "RTMP_ERROR_CONNECTION_LOST" and getName(5) returns
     * "UNKNOWN".
     */
    public static String getName(int code) {
        // Preset so that any code with no matching case, such as a positive value or one below
        // -27, falls through the default branch unchanged.
        String rtn = "UNKNOWN";
        switch (code) {
            case RTMP_ERROR_OPEN_ALLOC:
                rtn = "RTMP_ERROR_OPEN_ALLOC";
                break;
            case RTMP_ERROR_OPEN_CONNECT_STREAM:
                rtn = "RTMP_ERROR_OPEN_CONNECT_STREAM";
                break;
            case RTMP_ERROR_UNKNOWN_RTMP_OPTION:
                rtn = "RTMP_ERROR_UNKNOWN_RTMP_OPTION";
                break;
            case RTMP_ERROR_UNKNOWN_RTMP_AMF_TYPE:
                rtn = "RTMP_ERROR_UNKNOWN_RTMP_AMF_TYPE";
                break;
            case RTMP_ERROR_DNS_NOT_REACHABLE:
                rtn = "RTMP_ERROR_DNS_NOT_REACHABLE";
                break;
            case RTMP_ERROR_SOCKET_CONNECT_FAIL:
                rtn = "RTMP_ERROR_SOCKET_CONNECT_FAIL";
                break;
            case RTMP_ERROR_SOCKS_NEGOTIATION_FAIL:
                rtn = "RTMP_ERROR_SOCKS_NEGOTIATION_FAIL";
                break;

            case RTMP_ERROR_NO_SSL_TLS_SUPP:
                rtn = "RTMP_ERROR_NO_SSL_TLS_SUPP";
                break;
            case RTMP_ERROR_HANDSHAKE_CONNECT_FAIL:
                rtn = "RTMP_ERROR_HANDSHAKE_CONNECT_FAIL";
                break;
            case RTMP_ERROR_HANDSHAKE_FAIL:
                rtn = "RTMP_ERROR_HANDSHAKE_FAIL";
                break;
            case RTMP_ERROR_CONNECT_FAIL:
                rtn = "RTMP_ERROR_CONNECT_FAIL";
                break;
            // The cases do not follow numeric order (-15 comes before -14, and -9 comes after
            // -18); since each case breaks, this changes no result.
            case RTMP_ERROR_KEYFRAME_TS_MISMATCH:
                rtn = "RTMP_ERROR_KEYFRAME_TS_MISMATCH";
                break;
            case RTMP_ERROR_CONNECTION_LOST:
                rtn = "RTMP_ERROR_CONNECTION_LOST";
                break;
            case RTMP_ERROR_READ_CORRUPT_STREAM:
                rtn = "RTMP_ERROR_READ_CORRUPT_STREAM";
                break;
            case RTMP_ERROR_MEM_ALLOC_FAIL:
                rtn = "RTMP_ERROR_MEM_ALLOC_FAIL";
                break;
            case RTMP_ERROR_STREAM_BAD_DATASIZE:
                rtn = "RTMP_ERROR_STREAM_BAD_DATASIZE";
                break;
            case RTMP_ERROR_SOCKET_CREATE_FAIL:
                rtn = "RTMP_ERROR_SOCKET_CREATE_FAIL";
                break;
            case RTMP_ERROR_PACKET_TOO_SMALL:
                rtn = "RTMP_ERROR_PACKET_TOO_SMALL";
                break;
            case RTMP_ERROR_SEND_PACKET_FAIL:
                rtn = "RTMP_ERROR_SEND_PACKET_FAIL";
                break;

            case RTMP_ERROR_AMF_ENCODE_FAIL:
                rtn = "RTMP_ERROR_AMF_ENCODE_FAIL";
                break;

            case RTMP_ERROR_URL_MISSING_PROTOCOL:
                rtn = "RTMP_ERROR_URL_MISSING_PROTOCOL";
                break;
            case RTMP_ERROR_URL_MISSING_HOSTNAME:
                rtn = "RTMP_ERROR_URL_MISSING_HOSTNAME";
                break;
            case RTMP_ERROR_URL_INCORRECT_PORT:
                rtn = "RTMP_ERROR_URL_INCORRECT_PORT";
                break;
            case RTMP_ERROR_IGNORED:
                rtn = "RTMP_ERROR_IGNORED";
                break;
            case RTMP_ERROR_GENERIC:
                rtn = "RTMP_ERROR_GENERIC";
                break;
            case RTMP_ERROR_SANITY_FAIL:
                rtn = "RTMP_ERROR_SANITY_FAIL";
                break;
            // The two non-error codes are matched last, which works the same as matching them
            // first.
            case RTMP_READ_DONE:
                rtn = "RTMP_READ_DONE";
                break;
            case RTMP_SUCCESS:
                rtn = "RTMP_SUCCESS";
                break;
            default:
                break;
        }
        return rtn;
    }
}
