package example;

import android.app.Activity;
import android.os.Bundle;

import com.og.unite.charge.OGSdkPayCenter;
import com.og.unite.data.OGSdkUser;
import com.og.unite.login.OGSdkIUCenter;
import com.og.unite.main.OGSdkThran;

import java.util.ArrayList;
import java.util.List;

import valnonix.PayParams;
import valnonix.ShopCenter;
import valnonix.UserCenterManager;

/**
 * The example game: the host's part and no more. It starts the SDK from its Activity and keeps what
 * each SDK call answered, in order.
 */
public class ExampleGameActivity extends Activity {
	/**
	 * Read by ExampleGameRun, which waits on its size and finds answers by their "call -> " start.
	 */
	public final List<String> answers = new ArrayList<String>();
	private boolean shopOpened;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OGSdkThran.getInstance().initSDK(this, result -> {
			answer("initSDK", result);
			// A guest login through the SDK's own accounts.
			UserCenterManager.getInstance().loginPlatform(this, null, 0, new OGSdkIUCenter() {
				public void onSuccess(OGSdkUser user) {
					answer("login", user.getMsg());
				}

				public void onError(int errorCode) {
					answer("login", "error " + errorCode);
				}
			});
			// The SDK takes one pay at a time (40 otherwise): the shop comes after the pay's first answer.
			OGSdkPayCenter.getInstance().pay(this, "SENDSMS", "player", "gold_60", "example-1", "", (code, msg) -> {
				answer("pay", code + " " + msg);
				// A second pay answer must not open the shop a second time.
				if (!shopOpened) {
					shopOpened = true;
					// Posted to the UI thread, because the shop and its pay screen start from this
					// Activity.
					runOnUiThread(this::openShop);
				}
			});
		});
	}

	/** The shop list, then the SDK's own pay screen for one of its products. */
	private void openShop() {
		// The shop list's answer is moved to the UI thread before payUI starts the pay screen from
		// this Activity.
		ShopCenter.getInstance().getShopList(this, "player1", "", shop -> runOnUiThread(() -> {
			answer("getShopList", "status " + shop.getStatus() + ", " + shop.getMallList().size() + " rows");
			PayParams pay = new PayParams();
			pay.setActivity(this);
			pay.setPayDesc("player1");
			pay.setPayExtra("gold_60");
			pay.setPayNote("example-2");
			// The pay screen lists the shop's own rows, so the shop list has to arrive before
			// payUI.
			pay.setItems(shop.getMallList());
			pay.setPayCenter((code, payResult) -> answer("payUI", payResult));
			OGSdkPayCenter.getInstance().payUI(pay);
		}));
	}

	void answer(String call, String result) {
		String line = call + " -> " + result;
		System.out.println("[example] " + line);
		answers.add(line);
	}
}
