package valnonix;

import android.app.Activity;
import android.os.AsyncTask;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkData;
import com.og.unite.main.OGSdkCallback;
import com.og.unite.main.OGSdkThran;
import com.og.unite.main.OGSdkThran.OnSdkInit;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The start-up work of initSDK. Off the main thread it reads the "pro" and ogthird_* assets and
 * loads the modules; the modules that og_delayed_* assets name are left out of that and started
 * afterwards on the main thread, through InitUtils, with their own "pro" entries. Then the SDK is
 * marked initialised and the game's callback gets the OnSdkInit result as JSON (resultCode 0, or
 * 1 when the modules did not load).
 */
public class InitSdkTask extends AsyncTask<Void, Void, Boolean> {
	/**
	 * Sent when loadModules returns false or null; 0 means loaded.
	 */
	public static final int RESULT_LOAD_FAILED = 1;

	private final OGSdkThran thran;
	private final Activity activity;

	public InitSdkTask(OGSdkThran thran, Activity activity) {
		this.thran = thran;
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			// registerDelayed reads the delayed names and the "pro" text, so it follows initPro,
			// and it runs before loadModules so those modules are left out of it.
			OGSdkThran.initPro(thran);
			registerDelayed();
		} catch (Exception e) {
			// loadModules reads the assets again and reports the failure.
			OGSdkLogUtil.w("InitSdkTask-->read assets err = " + e);
		}
		// Runs even when reading failed.
		return thran.loadModules();
	}

	/** Moves each og_delayed_* module to the main-thread start, with its own "pro" entry. */
	private void registerDelayed() throws Exception {
		List delayed = OGSdkThran.getDelayedNames(thran);
		if (delayed.isEmpty() || OGSdkThran.getProString(thran) == null) {
			return;
		}
		// "modle" is the key as the asset spells it.
		JSONArray modules = new JSONObject(OGSdkThran.getProString(thran)).getJSONArray("modle");
		for (int i = 0; i < modules.length(); i++) {
			JSONObject module = modules.getJSONObject(i);
			String name = module.optString("name");
			// The contains check keeps a name from being added twice to the shared static list
			// when the task runs again.
			if (delayed.contains(name) && !OGSdkPub.initInMainThread.contains(name)) {
				OGSdkPub.initInMainThread.add(name);
				InitUtils.getInstance().putInitName(name, module.toString());
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean loaded) {
		// Marked initialised before the delayed modules start, and even when loading failed.
		OGSdkData.getInstance().setInit(true);
		for (Object name : OGSdkPub.initInMainThread) {
			InitUtils.getInstance().initThird(activity, (String) name);
		}
		if (OGSdkConstant.ISOPENGETUI) {
			GeTuiPushWrapper.getInstance().initPush(activity);
		}
		OnSdkInit result = new OnSdkInit();
		// A null result counts as a failure.
		result.resultCode = Boolean.TRUE.equals(loaded) ? 0 : RESULT_LOAD_FAILED;
		String json = JsonUtils.toJson(result);
		OGSdkLogUtil.i("InitSdkTask-->init result = " + json);
		OGSdkCallback callback = OGSdkThran.getCallback();
		// With no callback set, the result is only logged.
		if (callback != null) {
			callback.onFinished(json);
		}
	}
}
