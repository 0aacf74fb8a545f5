/*
 * Static string helpers for stream URLs: one extracts a numeric session id from a stream path, and
 * others detect the H.265 codec flag, check whether a string is a JSON object, and join resolution
 * labels. Every method catches its own parsing errors and returns null, false or an empty string
 * instead of throwing.
 */
package com.dalveren.livetechsdk.trackreport.util;

import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CommonUtils {
    private static final String TAG = "CommonUtils";

    /**
     * Returns the first run of digits, for example "ab12cd345" gives "12", or null when the input
     * is empty or holds no digit.
     */
    public static String getNumberFromStr(String sub) {
        if (TextUtils.isEmpty(sub)) {
            return null;
        }
        try {
            Pattern pattern = Pattern.compile("(\\d+)");
            Matcher matcher = pattern.matcher(sub);

            if (matcher.find()) {
                return matcher.group(1);
            }
        } catch (Exception e) {
            e.toString();
        }

        return null;
    }

    public static boolean isLasH265(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // A plain substring match anywhere in the URL, so "isH265=10" also counts.
        if (url.contains("isH265=1")) {
            return true;
        }

        return false;
    }

    public static boolean isLasUrl(String url) {
        boolean isLasUrl = true;

        try {
            // Returns true only when the whole string parses as a JSON object. A plain http URL or
            // a JSON array gives false.
            new JSONObject(url);
        } catch (Throwable e) {
            isLasUrl = false;
            e.toString();
        }

        return isLasUrl;
    }

    public static String parseSessionId(String sessionIdWithStreamType) {
        if (TextUtils.isEmpty(sessionIdWithStreamType)) {
            return null;
        }
        try {
            // 去掉？后面部分
            int endQuestIndex = sessionIdWithStreamType.indexOf('?');
            if (endQuestIndex == -1) {
                endQuestIndex = sessionIdWithStreamType.length();
            }
            String paramPart = sessionIdWithStreamType.substring(0, endQuestIndex);

            // 获取/ 和 ？之间的部分
            int startIndex = paramPart.lastIndexOf('/');
            if (startIndex == -1) {
                startIndex = 0;
            } else {
                startIndex += 1;
            }
            String session_encode = paramPart.substring(startIndex, endQuestIndex);
            int endIndex = session_encode.indexOf('.');
            if (endIndex == -1) {
                endIndex = session_encode.length();
            }
            String sessionIdWithSupplier = session_encode.substring(0, endIndex);
            int supplierIndex = sessionIdWithSupplier.lastIndexOf('-');
            if (supplierIndex != -1) {
                supplierIndex += 1;
            } else {
                supplierIndex = 0;
            }
            String session_supplier = sessionIdWithSupplier.substring(supplierIndex, endIndex);
            return getNumberFromStr(session_supplier);
        } catch (Exception e) {
            e.toString();
            return null;
        }
    }

  public static String toResolutionString(List<String> list) {
    String resolutionString = "";

    if (list != null && list.size() != 0) {
      for (int i = 0; i < list.size(); i++) {
        // The separator is added only once the result is non-empty, so a leading empty entry
        // produces no stray comma. For example, ["", "720p", "1080p"] gives "720p,1080p".
        if (!TextUtils.isEmpty(resolutionString)) {
          resolutionString += "," + list.get(i);
        } else {
          resolutionString += list.get(i);
        }
      }
    }

    return resolutionString;
  }

  public static String getCodecType(String lasUrl) {
    if (CommonUtils.isLasH265(lasUrl)) {
      return "H265";
    } else {
      return "H264";
    }
  }
}
