/*
 * A lazily created shared registry that maps third-party init names to strings and keeps a fixed
 * list of five names that isDelayThird reports as delayed. initThird asks ThirdFactory for the
 * third-party object using OGSdkThran.activity rather than the activity argument. It then calls
 * init with the string stored by putInitName for that name, which is null if none was stored.
 * putInitName must therefore run before initThird for init to receive a value.
 */
package valnonix;

import android.app.Activity;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.main.OGSdkThran;
import com.og.unite.third.OGSdkIThird;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InitUtils {

	private static InitUtils instance;
	
	private List thirdNames=new ArrayList();
	
	private Map initNameMap;
	
	public InitUtils(){
		thirdNames.add("mfydbase");
		thirdNames.add("ydbase_sdk");
		thirdNames.add("ysdk");
		thirdNames.add("baidu_online");
		thirdNames.add("baidu_offline");
		
		initNameMap=new HashMap();
		
	}
	
	public static InitUtils getInstance(){
		if(null==instance){
			instance=new InitUtils();
		}
		return instance;
	}
	
	public void initThird(Activity activity,String initName){
		
		OGSdkLogUtil.d("InitUtils-->initThird: " + initName);

		OGSdkIThird third=ThirdFactory.getThird(OGSdkThran.activity, initName);
		if(null!=third){
			// A null activity only skips setActivity; init runs with the same mapped string in
			// both branches.
			if(null==activity){
				
				
				OGSdkLogUtil.d("InitUtils-->initThird...start");
				third.init((String) getInitNameMap().get(initName));
			}else{
				
				OGSdkLogUtil.d("InitUtils-->initThird...start...........");
				third.setActivity(activity);
				third.init((String) getInitNameMap().get(initName));
			}
		}
		
	}

	public void putInitName(String initName,String name){
		OGSdkLogUtil.v("InitUtils-->setContrastInitName =name :" + initName);
		initNameMap.put(initName, name);
	}
	
	/**
	 * Gives the same answer as a key lookup in initNameMap; a null initName throws
	 * NullPointerException once the map has any key.
	 */
	public boolean isConflicts(String initName){
		Set<String> set=initNameMap.keySet();
		for (String s : set) {
			if(initName.equals(s)){
				OGSdkLogUtil.v("InitUtils-->isConflicts =true :" + s);
				return true;
			}
		}
		
		return false;
	}
	
	public List getThirdNames() {
		return thirdNames;
	}
	
	
	/**
	 * A linear scan of the five fixed names; a null name throws NullPointerException because the
	 * list is never empty.
	 */
	public boolean isDelayThird(String name){
		OGSdkLogUtil.v("InitUtils-->isDelayThird = " + name);
		for (String t_name : (List<String>) thirdNames) {
			if(name.equals(t_name)){
				OGSdkLogUtil.d("InitUtils-->isDelayThird true= " + t_name);
				return true;
			}
		}
		return false;
	}

	public Map getInitNameMap() {
		return initNameMap;
	}
	
}
