package com.og.unite.charge;

/**
 * Base of the pay-type extensions a build may ship: OGSdkPub.getOtherThird makes one by class name
 * (a subclass with a public no-argument constructor) and hands it back to the caller that asked.
 */
public abstract class SdkPackageKeyMore {
}
