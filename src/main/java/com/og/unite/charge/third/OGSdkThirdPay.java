package com.og.unite.charge.third;

import com.og.unite.third.OGSdkThird;

public abstract class OGSdkThirdPay extends OGSdkThird
{
}
