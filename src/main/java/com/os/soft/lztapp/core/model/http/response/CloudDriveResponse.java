package com.os.soft.lztapp.core.model.http.response;

/**
 * Response envelope of the cloud drive: the same {code, msg, data}, where a done call has code
 * 20000000 or 0 (by call).
 */
public class CloudDriveResponse<T> extends BaseResponse<T> {
}
