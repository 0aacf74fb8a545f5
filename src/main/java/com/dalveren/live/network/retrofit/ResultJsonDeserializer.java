/*
 * Gson deserializer that turns a response object into an ApiResult holding a code, a message and a
 * typed data payload. The code and message are taken from whichever alias key is present. The data
 * element is converted through the Gson context using the first generic argument of the requested
 * type, so nested objects still go through Gson's own registered adapters.
 */
package com.dalveren.live.network.retrofit;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.dalveren.live.network.retrofit.entity.ApiResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

/**
 * Builds an ApiResult from responses that name their code and message keys in different ways. For
 * each, the first key found in the order below that holds a value (not JSON null) wins.
 */
public class ResultJsonDeserializer implements JsonDeserializer {
  @Override
  public Object deserialize(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    ApiResult apiResult = new ApiResult<>();
    // getAsJsonObject throws when the response body is not a JSON object, such as an array or a
    // primitive.
    JsonObject jsonObj = jsonElement.getAsJsonObject();

    int errorCode;
    if (hasValue(jsonObj, "err_code")) {
      // getAsInt also accepts a numeric string such as "200", but throws when the value cannot be
      // parsed as an int.
      errorCode = jsonObj.get("err_code").getAsInt();
    } else if (hasValue(jsonObj, "code")) {
      errorCode = jsonObj.get("code").getAsInt();
    } else if (hasValue(jsonObj, "status")) {
      errorCode = jsonObj.get("status").getAsInt();
    } else if (hasValue(jsonObj, "error")) {
      errorCode = jsonObj.get("error").getAsInt();
    } else if (hasValue(jsonObj, "error_code")) {
      errorCode = jsonObj.get("error_code").getAsInt();
    } else if (hasValue(jsonObj, "errCode")) {
      errorCode = jsonObj.get("errCode").getAsInt();
    } else if (hasValue(jsonObj, "errorCode")) {
      errorCode = jsonObj.get("errorCode").getAsInt();
    } else if (hasValue(jsonObj, "errorcode")) {
      errorCode = jsonObj.get("errorcode").getAsInt();
    } else if (hasValue(jsonObj, "errcode")) {
      errorCode = jsonObj.get("errcode").getAsInt();
    } else {
      // The built stack-trace string is not kept, so a response with no code key just gets code 0.
      Log.getStackTraceString(new JsonParseException("json:" + jsonElement));
      errorCode = 0;
    }
    apiResult.setErrorCode(errorCode);
    String errMsg;
    if (hasValue(jsonObj, "err_msg")) {
      errMsg = jsonObj.get("err_msg").getAsString();
    } else if (hasValue(jsonObj, "msg")) {
      errMsg = jsonObj.get("msg").getAsString();
    } else if (hasValue(jsonObj, "message")) {
      errMsg = jsonObj.get("message").getAsString();
    } else if (hasValue(jsonObj, "error_msg")) {
      errMsg = jsonObj.get("error_msg").getAsString();
    } else if (hasValue(jsonObj, "errMsg")) {
      errMsg = jsonObj.get("errMsg").getAsString();
    } else if (hasValue(jsonObj, "errorMsg")) {
      errMsg = jsonObj.get("errorMsg").getAsString();
    } else if (hasValue(jsonObj, "errormsg")) {
      errMsg = jsonObj.get("errormsg").getAsString();
    } else if (hasValue(jsonObj, "errormessage")) {
      errMsg = jsonObj.get("errormessage").getAsString();
    } else if (hasValue(jsonObj, "errmsg")) {
      errMsg = jsonObj.get("errmsg").getAsString();
    } else {
      // With no message key present, the message is the empty string, never null.
      errMsg = "";
    }

    apiResult.setErrorMessage(errMsg);
    //取出data并解析真实数据类型
    if (jsonObj.has("data") && type instanceof ParameterizedType) {
      ParameterizedType pt = (ParameterizedType) type;
      final Type[] actualTypeArguments = pt.getActualTypeArguments();
      int index = 0;
      // Guards the array access below; a parameterized type with no arguments is rejected with an
      // IllegalArgumentException.
      if (actualTypeArguments.length <= index) {
        throw new IllegalArgumentException(
            "Index " + index + " not in range [0," + actualTypeArguments.length + ") for "
                + pt);
      }
      Type dataType = actualTypeArguments[index];
      // For a request type such as ApiResult<? extends Foo>, the upper bound Foo is used. A bare ?
      // resolves to Object, so Gson then builds maps and lists instead of beans.
      if (dataType instanceof WildcardType) {
        dataType = ((WildcardType) dataType).getUpperBounds()[0];
      }
      Type realDataType = dataType;
      JsonElement dataJsonObj = jsonObj.get("data");
      Object dataObject = jsonDeserializationContext.deserialize(dataJsonObj, realDataType);
      apiResult.setData(dataObject);
    }
    return apiResult;
  }

  private static boolean hasValue(JsonObject obj, String key) {
    // A key mapped to JSON null counts as absent, so the next alias in the chain is tried.
    return obj.has(key) && !obj.get(key).isJsonNull();
  }

}
