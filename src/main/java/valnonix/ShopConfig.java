/*
 * Holds the transport type passed to OGSdkHttp, defaulting to 1.
 */
package valnonix;

public class ShopConfig {
    public int httpType;
    public ShopConfig(){
        httpType = 1;
    }
}
