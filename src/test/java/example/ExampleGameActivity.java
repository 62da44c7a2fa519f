package example;

import android.app.Activity;
import android.os.Bundle;

import com.og.unite.charge.OGSdkPayCenter;
import com.og.unite.main.OGSdkThran;

import java.util.ArrayList;
import java.util.List;

import valnonix.PayParams;
import valnonix.ShopCenter;

/**
 * The example game: the host's part and no more. It starts the SDK from its Activity and keeps what
 * each SDK call answered, in order.
 */
public class ExampleGameActivity extends Activity {
	public final List<String> answers = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OGSdkThran.getInstance().initSDK(this, result -> {
			answer("initSDK", result);
			// The shop list, then the SDK's own pay screen for one of its products.
			ShopCenter.getInstance().getShopList(this, "player1", "", shop -> runOnUiThread(() -> {
				answer("getShopList", "status " + shop.getStatus() + ", " + shop.getMallList().size() + " rows");
				PayParams pay = new PayParams();
				pay.setActivity(this);
				pay.setPayDesc("player1");
				pay.setPayExtra("gold_60");
				pay.setPayNote("example-1");
				pay.setItems(shop.getMallList());
				pay.setPayCenter((code, payResult) -> answer("payUI", payResult));
				OGSdkPayCenter.getInstance().payUI(pay);
			}));
		});
	}

	void answer(String call, String result) {
		String line = call + " -> " + result;
		System.out.println("[example] " + line);
		answers.add(line);
	}
}
