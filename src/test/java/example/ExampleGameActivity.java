package example;

import android.app.Activity;
import android.os.Bundle;

import com.og.unite.charge.OGSdkPayCenter;
import com.og.unite.data.OGSdkUser;
import com.og.unite.login.OGSdkIUCenter;
import com.og.unite.main.OGSdkThran;

import valnonix.UserCenterManager;

import java.util.ArrayList;
import java.util.List;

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
			OGSdkPayCenter.getInstance().pay(this, "SENDSMS", "player", "gold_60", "example-1", "", (code, msg) -> answer("pay", code + " " + msg));
			// A guest login through the SDK's own accounts.
			UserCenterManager.getInstance().loginPlatform(this, null, 0, new OGSdkIUCenter() {
				public void onSuccess(OGSdkUser user) {
					answer("login", user.getMsg());
				}

				public void onError(int errorCode) {
					answer("login", "error " + errorCode);
				}
			});
		});
	}

	void answer(String call, String result) {
		String line = call + " -> " + result;
		System.out.println("[example] " + line);
		answers.add(line);
	}
}
