/*
 * Wraps a push SDK's PushManager singleton behind a lazily created singleton of its own. initPush
 * has to run first: it initializes the SDK with the application context and stores the Activity.
 * Every later call passes that stored activity to PushManager as its context. Before initPush
 * runs, that field is null.
 */
package valnonix;

import android.app.Activity;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.og.sdk.util.log.OGSdkLogUtil;

public class GeTuiPushWrapper {

    private static GeTuiPushWrapper instance = null;
    private Activity activity;

    /**
     * Creates the single instance on the first call, and every later call returns that same
     * object.
     */
    public static GeTuiPushWrapper getInstance(){
        if (instance == null){
            instance = new GeTuiPushWrapper();
        }
        return instance;
    }

    public String getTagClassName(){
        return Tag.class.getName();
    }
    /**
     * Starts from an empty string, so an exception thrown by PushManager is printed and "" is
     * returned instead of propagating.
     */
    public String getClientId(){
        String clientId = "";
        try {
            clientId = PushManager.getInstance().getClientid(activity);
            return clientId;
        } catch (Exception e) {
            e.printStackTrace();
            return clientId;
        }
    }
    public void initPush(Activity activity){
        OGSdkLogUtil.d("OGSdkGeTui-->OGSdkGeTuiInit    getui init ========>");
        this.activity = activity;
        PushManager.getInstance().initialize(this.activity.getApplicationContext(), null);
    }

    public boolean setSilentTime2(int beginHour, int duration) {
        return PushManager.getInstance().setSilentTime(activity, beginHour, duration);
    }

    public String getVersion2() {
        return PushManager.getInstance().getVersion(activity);
    }

    public void stopService2() {
        PushManager.getInstance().stopService(activity);
    }

    public boolean isPushOn() {
        return PushManager.getInstance().isPushTurnedOn(activity);
    }

    public void turnOnPush2() {
        PushManager.getInstance().turnOnPush(activity);
    }

    public void turnOffPush2() {
        PushManager.getInstance().turnOffPush(activity);
    }

    public void reserved(String value) {
    }

    /**
     * Returns the initial code 20005 unchanged when object is not a Tag array, and null counts as
     * not a Tag array. Otherwise it returns whatever PushManager.setTag reports, called with an
     * empty third argument.
     */
    public int setTags(Object object) {
        int isSet = 20005;
        if (object instanceof Tag[]) {
            isSet = PushManager.getInstance().setTag(this.activity, (Tag[]) object, "");
        }

        return isSet;
    }
}
