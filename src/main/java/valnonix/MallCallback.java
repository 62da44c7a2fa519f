/*
 * Single-method callback that receives a loaded OGSDKMall.
 */
package valnonix;

import com.og.unite.shop.bean.OGSDKMall;

public interface MallCallback {

	void onMallLoaded(OGSDKMall mall);
	
}
