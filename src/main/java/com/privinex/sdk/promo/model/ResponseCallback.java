package com.privinex.sdk.promo.model;

public interface ResponseCallback {
    void onSuccess(int code, Object response);

    void onFailure(int code, Object message);
}
