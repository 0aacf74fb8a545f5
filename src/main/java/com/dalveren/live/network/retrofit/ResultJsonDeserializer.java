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
 * each, the first key found in the order below wins.
 */
public class ResultJsonDeserializer implements JsonDeserializer {
  @Override
  public Object deserialize(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    ApiResult apiResult = new ApiResult<>();
    // Throws if the response body is not a JSON object.
    JsonObject jsonObj = jsonElement.getAsJsonObject();

    // A key that is present but not numeric makes getAsInt throw.
    int errorCode;
    if (jsonObj.has("err_code")) {
      errorCode = jsonObj.get("err_code").getAsInt();
    } else if (jsonObj.has("code")) {
      errorCode = jsonObj.get("code").getAsInt();
    } else if (jsonObj.has("status")) {
      errorCode = jsonObj.get("status").getAsInt();
    } else if (jsonObj.has("error")) {
      errorCode = jsonObj.get("error").getAsInt();
    } else if (jsonObj.has("error_code")) {
      errorCode = jsonObj.get("error_code").getAsInt();
    } else if (jsonObj.has("errCode")) {
      errorCode = jsonObj.get("errCode").getAsInt();
    } else if (jsonObj.has("errorCode")) {
      errorCode = jsonObj.get("errorCode").getAsInt();
    } else if (jsonObj.has("errorcode")) {
      errorCode = jsonObj.get("errorcode").getAsInt();
    } else if (jsonObj.has("errcode")) {
      errorCode = jsonObj.get("errcode").getAsInt();
    } else {
      Log.getStackTraceString(new JsonParseException("json:" + jsonElement));
      // With none of the code keys present, the code defaults to 0.
      errorCode = 0;
    }
    apiResult.setErrorCode(errorCode);
    String errMsg;
    if (jsonObj.has("err_msg")) {
      errMsg = jsonObj.get("err_msg").getAsString();
    } else if (jsonObj.has("msg")) {
      errMsg = jsonObj.get("msg").getAsString();
    } else if (jsonObj.has("message")) {
      errMsg = jsonObj.get("message").getAsString();
    } else if (jsonObj.has("error_msg")) {
      errMsg = jsonObj.get("error_msg").getAsString();
    } else if (jsonObj.has("errMsg")) {
      errMsg = jsonObj.get("errMsg").getAsString();
    } else if (jsonObj.has("errorMsg")) {
      errMsg = jsonObj.get("errorMsg").getAsString();
    } else if (jsonObj.has("errormsg")) {
      errMsg = jsonObj.get("errormsg").getAsString();
    } else if (jsonObj.has("errormessage")) {
      errMsg = jsonObj.get("errormessage").getAsString();
    } else if (jsonObj.has("errmsg")) {
      errMsg = jsonObj.get("errmsg").getAsString();
    } else {
      // With no message key the message is empty, not null.
      errMsg = "";
    }

    apiResult.setErrorMessage(errMsg);
    //取出data并解析真实数据类型
    if (jsonObj.has("data") && type instanceof ParameterizedType) {
      ParameterizedType pt = (ParameterizedType) type;
      final Type[] actualTypeArguments = pt.getActualTypeArguments();
      int index = 0;
      if (actualTypeArguments.length <= index) {
        throw new IllegalArgumentException(
            "Index " + index + " not in range [0," + actualTypeArguments.length + ") for "
                + pt);
      }
      Type dataType = actualTypeArguments[index];
      // For ApiResult<? extends Foo>, the upper bound Foo is used.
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

}
