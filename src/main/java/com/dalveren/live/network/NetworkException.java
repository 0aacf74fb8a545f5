/*
 * Network failures are carried as one abstract exception type holding an error code, a message and
 * an optional data payload, with one subclass per failure kind. ErrorConverter turns any Throwable
 * from a retrofit call into one of these subclasses, so callers can branch on the subclass instead
 * of on raw I/O errors. The base constructor sets the shared message rules that every subclass
 * inherits.
 */
package com.dalveren.live.network;

import android.text.TextUtils;

import com.google.android.play.core.assetpacks.x0;
import com.dalveren.live.network.common.RequestUrlProvider;

import java.io.InterruptedIOException;

import kotlin.text.StringsKt;

abstract public class NetworkException extends Exception {

  public static final ErrorConverter FACTORY = new ErrorConverter();

  public int errorCode;

  public String errorMessage;

  public Object data;

  /**
   * A null message is stored as an empty string, and an empty one is replaced by the cause's
   * toString() when a cause exists, so a message-less TimeOut still reports its underlying
   * exception.
   */
  public NetworkException(int errorCode, String errorMessage, Object data, Throwable t) {
    super(t);
    this.errorCode = errorCode;
    this.errorMessage = errorMessage != null ? errorMessage : "";
    this.data = data;
    if (getCause() != null && TextUtils.isEmpty(errorMessage)) {
      this.errorMessage = getCause().toString();
    }
  }

  @Override
  final public String toString() {
    StringBuilder builder = new StringBuilder(getClass().getSimpleName() + " :{ ");
    // -1 is the code most subclasses pass when there is no server code, so it is left out of the
    // text.
    if (errorCode != -1) {
      builder.append("errorCode = " + errorCode);
    }
    if (!x0.c(errorMessage, "")) {
      builder.append("\terrMsg = " + errorMessage);
    }
    if (getCause() != null) {
      builder.append("\tcause = " + getCause());
    }
    builder.append("\t}");
    String sb = builder.toString();
    return sb;
  }

  public static final class ErrorConverter {

    /**
     * Checks run in a fixed order: an existing NetworkException is returned unchanged, then any
     * InterruptedIOException becomes TimeOut, then any other exception whose message contains
     * "timeout" also becomes TimeOut, and everything else becomes Other.
     */
    public final NetworkException toNetworkException(Throwable t,
        retrofit2.Call<?> call) {
      if (t instanceof NetworkException) {
        return (NetworkException) t;
      }
      if (t instanceof InterruptedIOException) {
        // When the cause is null, the concatenation appends the word "null" to the timeout
        // message.
        return new TimeOut(RequestUrlProvider.Companion.getUrl(call), t,
            "timeout by okhttp default "
                + (t.getCause() != null ? t.getCause().getMessage() : null));
      }
      String msg = t.getMessage();
      // The false argument makes the match case-sensitive, so a message containing only "Timeout"
      // falls through to Other.
      if ((msg != null && StringsKt.contains(msg, "timeout", false))) {
        return new TimeOut(RequestUrlProvider.Companion.getUrl(call), t,
            "timeout by okhttp default "
                + (t.getCause() != null ? t.getCause().getMessage() : null));
      }
      return new Other(t, RequestUrlProvider.Companion.getUrl(call));
    }
  }


  //request canceled by user
  public static final class CancelByUser extends NetworkException {

    public CancelByUser(String errMsg) {
      super(-1, "cancel by user, usually switch live room", null, null);
    }
  }

  public static final class HasCancel extends NetworkException {

    public HasCancel(String errMsg, String type) {
      // The type argument becomes the stored message; the code is fixed at -1.
      super(-1, type, null, null);
    }
  }

  //request timeout
  public static final class TimeOut extends NetworkException {

    public TimeOut(String errMsg, Throwable e, String errorMessage) {
      super(-1, errorMessage, null, e);
    }
  }

  //other net error
  public static final class Other extends NetworkException {

    public Other(Throwable e, String errMsg) {
      // Uses e.toString() as the message, which includes the exception class name.
      super(-1, e.toString(), null, e);
    }
  }

  //response data null
  public static final class DataNull extends NetworkException {

    public DataNull(int code, String desc, String errorMessage) {
      super(code, desc, null, null);
    }
  }

  //business request fail
  public static final class BizFailure extends NetworkException {

    public BizFailure(int code, String desc, String errMsg, Object any) {
      // Unlike the other subclasses, this one keeps a server-supplied data object for the caller.
      super(code, desc, any, null);
    }
  }

  //response body invalid
  public static final class BodyInvalid extends NetworkException {

    public BodyInvalid(String errMsg) {
      // Passing null leaves errorMessage as an empty string and errorCode at -1, so toString shows
      // only the class name.
      super(-1, null, null, null);
    }
  }

  //body of response null
  public static final class BodyNull extends NetworkException {

    public BodyNull(int code, String desc, String errorMessage) {
      super(code, desc, null, null);
    }
  }

  //http request fail
  public static final class ResponseNotSuccessNull extends NetworkException {

    public ResponseNotSuccessNull(int code, String desc, String errorMessage) {
      super(code, desc, null, null);
    }
  }

  //content of response null
  public static final class ResponseNull extends NetworkException {

    public ResponseNull(String errMsg) {
      super(-1, null, null, null);
    }
  }

  public static final class Success extends NetworkException {

    public Success(String errMsg) {
      super(-1, null, null, null);
    }
  }

}
