/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.dalveren.app;
/**
 * Every call crosses the binder as a Parcel whose layout both sides must agree on. The caller
 * writes the interface token and then each argument in declaration order. The callee answers with
 * an exception header and then the result. A change to a method's arguments or return type must be
 * made the same way in the Stub's onTransact and in the Proxy, or values are read out of step.
 */
public interface IRNMainService extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.dalveren.app.IRNMainService
  {
    /**
     * The Proxy writes this descriptor as the interface token on every call and the Stub checks
     * it. queryLocalInterface also matches on it, so both processes need the same string.
     */
    private static final java.lang.String DESCRIPTOR = "com.dalveren.app.IRNMainService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under the descriptor lets asInterface find it through
      // queryLocalInterface within the same process and call it directly.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.dalveren.app.IRNMainService interface,
     * generating a proxy if needed.
     */
    public static com.dalveren.app.IRNMainService asInterface(android.os.IBinder obj)
    {
      // A null binder gives a null interface rather than a proxy, so callers must check the
      // result.
      if ((obj==null)) {
        return null;
      }
      // In the service's own process the binder is the Stub itself and is returned as it is, with
      // no parceling. From another process queryLocalInterface finds nothing, and calls go through
      // a Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.dalveren.app.IRNMainService))) {
        return ((com.dalveren.app.IRNMainService)iin);
      }
      return new com.dalveren.app.IRNMainService.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      // Only codes in the user call range carry the interface token. System codes such as
      // INTERFACE_TRANSACTION arrive without one, so checking the token for them would fail.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        // Answers a request for the interface's descriptor before any method dispatch.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
      }
      switch (code)
      {
        case TRANSACTION_reportEvent:
        {
          int _arg0;
          // Arguments are read in the order the Proxy wrote them: the int id, then the double
          // array, then the string list.
          _arg0 = data.readInt();
          double[] _arg1;
          _arg1 = data.createDoubleArray();
          java.util.List<java.lang.String> _arg2;
          _arg2 = data.createStringArrayList();
          this.reportEvent(_arg0, _arg1, _arg2);
          // The no-exception header must come before any result, since the caller's readException
          // reads it first.
          reply.writeNoException();
          break;
        }
        case TRANSACTION_getBaseUrl:
        {
          java.lang.String _result = this.getBaseUrl();
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        case TRANSACTION_getCookies:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _result = this.getCookies(_arg0);
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        case TRANSACTION_getUserId:
        {
          java.lang.String _result = this.getUserId();
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        case TRANSACTION_isLoggedIn:
        {
          boolean _result = this.isLoggedIn();
          reply.writeNoException();
          // A boolean travels as an int, 1 for true and 0 for false; callBoolean turns any nonzero
          // value back into true.
          reply.writeInt(((_result)?(1):(0)));
          break;
        }
        case TRANSACTION_refresh:
        {
          java.lang.String _result = this.refresh();
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        case TRANSACTION_isFeatureEnabled:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _result = this.isFeatureEnabled(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          break;
        }
        default:
        {
          // Codes this interface does not define go to Binder's own handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
      // True marks the transaction as handled, so the reply parcel goes back to the caller.
      return true;
    }
    private static class Proxy implements com.dalveren.app.IRNMainService
    {
      /**
       * Every call is sent through this remote binder; asBinder hands it out unchanged.
       */
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void reportEvent(int eventId, double[] dimensions, java.util.List<java.lang.String> checkpoints) throws android.os.RemoteException
      {
        // Both parcels come from Android's pool and go back to it in the finally block, even when
        // transact or readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(eventId);
          _data.writeDoubleArray(dimensions);
          _data.writeStringList(checkpoints);
          // Flags 0 makes the call synchronous, so this thread waits until the service has written
          // its reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_reportEvent, _data, _reply, 0);
          // Rethrows here any exception the service wrote into the reply in place of the
          // no-exception header.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public java.lang.String getBaseUrl() throws android.os.RemoteException
      {
        // Methods without an argument pass hasArg false, so only the token is written, and the
        // Stub reads no argument for these codes.
        return callString(Stub.TRANSACTION_getBaseUrl, null, false);
      }
      @Override public java.lang.String getCookies(java.lang.String url) throws android.os.RemoteException
      {
        // The url goes in as the single string the Stub reads before it calls getCookies.
        return callString(Stub.TRANSACTION_getCookies, url, true);
      }
      @Override public java.lang.String getUserId() throws android.os.RemoteException
      {
        return callString(Stub.TRANSACTION_getUserId, null, false);
      }
      @Override public boolean isLoggedIn() throws android.os.RemoteException
      {
        return callBoolean(Stub.TRANSACTION_isLoggedIn, null, false);
      }
      @Override public java.lang.String refresh() throws android.os.RemoteException
      {
        return callString(Stub.TRANSACTION_refresh, null, false);
      }
      @Override public boolean isFeatureEnabled(java.lang.String toggleName) throws android.os.RemoteException
      {
        return callBoolean(Stub.TRANSACTION_isFeatureEnabled, toggleName, true);
      }
      private java.lang.String callString(int code, java.lang.String arg, boolean hasArg) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // hasArg decides whether the argument is written, not whether arg is null. When hasArg
          // is true, a null argument is still written as a null string.
          if (hasArg) {
            _data.writeString(arg);
          }
          boolean _status = mRemote.transact(code, _data, _reply, 0);
          _reply.readException();
          // Read after readException, matching the Stub's order of header first and then the
          // result string.
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      private boolean callBoolean(int code, java.lang.String arg, boolean hasArg) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if (hasArg) {
            _data.writeString(arg);
          }
          boolean _status = mRemote.transact(code, _data, _reply, 0);
          _reply.readException();
          // Any nonzero int reads as true, such as the Stub's 1; only 0 reads as false.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
    /**
     * Codes count up from FIRST_CALL_TRANSACTION, one per method, and both the Proxy and the
     * Stub's switch use these same constants. Each value must stay distinct and inside the call
     * range that onTransact checks before enforcing the token.
     */
    static final int TRANSACTION_reportEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getBaseUrl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getCookies = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getUserId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_isLoggedIn = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_refresh = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_isFeatureEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
  }
  /**
   * The service implements these methods by extending Stub. Callers in other processes reach them
   * through the Proxy, where each may throw RemoteException if the binder call fails.
   */
  public void reportEvent(int eventId, double[] dimensions, java.util.List<java.lang.String> checkpoints) throws android.os.RemoteException;
  public java.lang.String getBaseUrl() throws android.os.RemoteException;
  public java.lang.String getCookies(java.lang.String url) throws android.os.RemoteException;
  public java.lang.String getUserId() throws android.os.RemoteException;
  public boolean isLoggedIn() throws android.os.RemoteException;
  public java.lang.String refresh() throws android.os.RemoteException;
  public boolean isFeatureEnabled(java.lang.String toggleName) throws android.os.RemoteException;
}
