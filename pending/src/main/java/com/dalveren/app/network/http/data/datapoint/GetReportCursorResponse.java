/*
 * A BaseResponse that adds a ReportCursorData payload, with a getter and no setter.
 */
package com.dalveren.app.network.http.data.datapoint;

import com.dalveren.app.network.http.data.BaseResponse;

public class GetReportCursorResponse extends BaseResponse
{
	private ReportCursorData data;

	public ReportCursorData getData()
	{
		return data;
	}
}
