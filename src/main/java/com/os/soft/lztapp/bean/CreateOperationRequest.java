package com.os.soft.lztapp.bean;

/**
 * Request to authorise an operation on the PC client (user-centre userclient/create).
 */
public class CreateOperationRequest {
    public String qrCode;
    public String personUuid;
}
