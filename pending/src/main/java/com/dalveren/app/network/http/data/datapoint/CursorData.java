/*
 * A read-only holder whose getter exposes the sms_cursor field.
 */
package com.dalveren.app.network.http.data.datapoint;

public class CursorData
{
    private SMSCursor sms_cursor;

    public SMSCursor getSmsCursor()
    {
        return sms_cursor;
    }
}
