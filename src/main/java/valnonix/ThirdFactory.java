package valnonix;

import android.app.Activity;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.third.OGSdkIThird;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Channel name -> adapter. The names and the adapter classes come from the "third" object of the
 * ogthird_* asset ({"version":..,"modifiTime":..,"third":{"thran":"com...Adapter",...}}), which
 * OGSdkThran.initPro hands to parseConfig. Names are matched without case; each adapter is created
 * once, on its first lookup, and kept.
 */
public class ThirdFactory {
	/**
	 * Lower-cased name -> adapter class name; adapters holds lower-cased name -> created adapter.
	 */
	private static final Map classNames = new HashMap();
	private static final Map adapters = new HashMap();

	public static synchronized void parseConfig(String configJson) {
		// Both are cleared, so a new config drops the adapters made under the old one.
		classNames.clear();
		adapters.clear();
		try {
			JSONObject third = new JSONObject(configJson).getJSONObject("third");
			Iterator keys = third.keys();
			while (keys.hasNext()) {
				String name = (String) keys.next();
				// Locale.US keeps the lower-casing independent of the device language (a Turkish
				// locale would change "I").
				classNames.put(name.toLowerCase(Locale.US), third.getString(name));
			}
			OGSdkLogUtil.d("ThirdFactory-->parseConfig channels = " + classNames.keySet());
		} catch (Exception e) {
			// A parse error leaves whatever was read before it, often nothing, so lookups return
			// null.
			OGSdkLogUtil.w("ThirdFactory-->parseConfig err = " + e);
		}
	}

	/**
	 * The adapter of a channel, or null for a name the asset does not list or a class that cannot
	 * be made. A new adapter gets the activity.
	 */
	public static synchronized OGSdkIThird getThird(Activity activity, String name) {
		if (name == null) {
			return null;
		}
		String key = name.toLowerCase(Locale.US);
		OGSdkIThird third = (OGSdkIThird) adapters.get(key);
		if (third == null) {
			String className = (String) classNames.get(key);
			if (className == null) {
				return null;
			}
			try {
				// Needs an accessible no-argument constructor. A failure is not cached, so the
				// next lookup tries again.
				third = (OGSdkIThird) Class.forName(className).getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				OGSdkLogUtil.w("ThirdFactory-->getThird " + name + " -> " + className + " err = " + e);
				return null;
			}
			// The activity is set only at creation; a kept adapter never gets later activities.
			if (activity != null) {
				third.setActivity(activity);
			}
			adapters.put(key, third);
		}
		return third;
	}
}
