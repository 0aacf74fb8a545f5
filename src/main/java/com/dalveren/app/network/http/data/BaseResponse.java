package com.dalveren.app.network.http.data;

/**
 * Base of the app's HTTP responses (the sub-account chat calls that return nothing else).
 * Nothing in the first commit reads its fields.
 */
public class BaseResponse {
}
