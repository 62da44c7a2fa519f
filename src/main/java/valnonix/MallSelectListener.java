package valnonix;

import com.og.unite.shop.bean.OGSDKMall;

public interface MallSelectListener {

	void onMallLoaded(OGSDKMall mall);
	
}
