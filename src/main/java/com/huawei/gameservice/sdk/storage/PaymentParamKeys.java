package com.huawei.gameservice.sdk.storage;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of the payment request parameters, in a fixed order. The list is mutable and shared by all
 * callers.
 */
public final class PaymentParamKeys
{
    public static final List<String> paramNames;

    public PaymentParamKeys()
    {
    }

    static 
    {
        paramNames = new ArrayList<>();
        paramNames.add("userName");
        paramNames.add("userID");
        paramNames.add("applicationID");
        paramNames.add("amount");
        paramNames.add("productName");
        paramNames.add("requestId");
        paramNames.add("productDesc");
        paramNames.add("sign");
    }
}
