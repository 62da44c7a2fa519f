/*
 * Holds the SDK's shared codes and settings. Final ints cover carriers, network types, error and
 * result codes, message ids and SMS types. Non-final static strings and flags can be reassigned at
 * run time. Codes are compared by value: OGSMSReceiver, for example, tags its messages with the
 * SMS callback ids here, so the numbers must stay distinct and stable.
 */
package com.og.unite.common;

public class OGSdkConstant {
	// 版本号
	public static final String VERSION = "5.0.0.2";
	// 渠道名
	public static final String THIRD_CHANNEL_LIANZHONG = "thran";

	
	/**
	 * A final boolean is a compile-time constant, so callers' branches on it are fixed when they
	 * are compiled. Changing it needs those callers rebuilt.
	 */
	public static final boolean ISFAKELOGIN = true;
	//分网短信区分
	public static final int CARRIER_UNKNOW = -1;
	public static final int CARRIER_CMCC = 1;
	public static final int CARRIER_CU = 2;
	public static final int CARRIER_CT = 3;

	// 分网络广播
	public static final int NETWORK_NO = 0; // 无网络
	/**
	 * NETWORK_NO is 0 and the mobile generations use their own digit, 2 to 4. Ethernet is 9, which
	 * leaves 5 to 8 unassigned here.
	 */
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_2G = 2;
	public static final int NETWORK_3G = 3;
	public static final int NETWORK_4G = 4;
	public static final int NETWORK_ETHERNET = 9; // 以太网

	/**
	 * These endpoint strings are not final, so they keep their empty default unless they are
	 * assigned at run time.
	 */
	public static String FAKEMAC = "";
	public static String SENDBUB_URL = "";
	public static String LOGIN_URL = "";

	public static String REG_URL = "";
	public static String CHARGE_URL = "";

	public static String SENDSMS_URL = "";
	public static String BUB_URL = "";

	public static String PAYLIST_URL = "";
	public static String CHANGEPASSWORD_URL = "";

	public static String SERVER_URL = "";
	public static String USERBINDURL = "";
	public static String AUTHURL = "";
	public static String SERVERURL = "";
	public static String CHARGEURL = "";
	public static String ORDERURL = "";
	public static String SENDSMSURL = "";
	public static String SMSVERIFYURL = "";
	public static String BUBURL = "";
	public static String SENDBUBURL = "";
	public static String CREATEROLENAMEURL = "";
	public static String IDENTIFYURL = "";
	public static String DISPLAYURL = "";
	public static String PAYLISTURL = "";
	/**
	 * Unlike ISFAKELOGIN, these non-final flags are read at run time, so a new value takes effect
	 * without recompiling callers.
	 */
	public static boolean ISOPENGETUI = false;

	public static boolean OPEN_MMRMS = false;
	public static boolean OPEN_MMRTT = false;
	public static boolean OPEN_MMRMJ = false;
	public static boolean OPEN_MMRGDY = false;
	public static boolean OPEN_QXTSB = false;

	// 第三关接口
	public static String BINDINGURL = "";
	public static String UNBINDINGURL = "";
	public static String QUERYBINDINGURL = "";
	public static String CHANGEPASSWORDURL = "";
	public static String GETSHOPURL = "";
	public static String GETPRODUCTINFO = "";
	public static boolean ISFILTERSERVER = false;

	public static String GETSMSURL = "";
	public static String GETPAYTYPELISTURL = "";
	public static String GETPRODUCTLISTURL = "";
	public static String GETIDENTFIY = "";
	public static String SDKPACKAGEKEYS = "";

	/**
	 * isZip is a string, not a boolean, so callers compare text. Its default is "1".
	 */
	public static String isZip = "1";
	public static String CHANNELTYPE = "";
	public static String UPDATEURL = "";
	public static String LOCAL_IP = "";

	// 渠道的一些类型
	// 当前是一关是用已有的账号去登陆绑定到用户中心
	public static final int THIRD_TYPE_ONE = 3;
	// 第三种类型（用本地帐号随机机器生成，或是用第三个登陆方式来登陆） 都需要过档
	public static final int THIRD_TYPE_IDENTIFY = 3;
	// 当前是单机版
	public static final int THIRD_TYPE_DOWN = 4;
	// 当前是自己登陆
	public static final int THIRD_TYPE_OURGAME = 1;
	// 当前是自己用登陆(游客)
	public static final int THIRD_TYPE_OURGAME_GUEST = 0;

	public static String REAL_NAME_AUTH = "";//实名认证
	public static String QUERY_REAL_AUTH = "";
	/**
	 * OGSMSReceiver uses these as Message.what: 510007 for a single send, and 510008 when the task
	 * id contains "group".
	 */
	public static final int ID_SENDSMS_MSG_RECEIVER_CALLBACK = 510007;
	public static final int ID_SENDSMS_MSG_RECEIVER_GROUP_CALLBACK = 510008;
	/**
	 * Read once from the system property ogsdk.biLogUrl when the class loads, falling back to the
	 * built-in default. UPLOAD_EXCEPTION_URL below does the same with ogsdk.exceptionLogUrl.
	 * Setting either property after class load has no effect unless the field is reassigned.
	 */
	public static String UPLOAD_BI_LOG_URL = System.getProperty("ogsdk.biLogUrl", "http://203.0.113.10:22919/logmsg");
	// Where uploadException and uploadExceptionContent send their reports; a setting, like the one above.
	public static String UPLOAD_EXCEPTION_URL = System.getProperty("ogsdk.exceptionLogUrl", "http://203.0.113.10:12287/sdkClientLog.action");
	
	public static String URL_LOGIN = "";
	public static String ALI_RSA_PUBLIC = "";
	/**
	 * These fields are separate from the same-named ones in OGSMSReceiver. Its onReceive compares
	 * against its own copy, so changing only this one does not change what it handles.
	 */
	public static String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
	public static String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";
	public static boolean IS_YDBASE_SMS = true;

	/**********************
	 * brief 模块ID
	 ***********************/
	//模块是否可用,默认可用
	public static final int ERR_MODULE_INVALID = 0;

	//登录相关错误码
	public static final int ERR_LOGIN_UNKNOW = 20;
	/**
	 * Login codes fill 20 to 30, with ERR_LOGIN_UNIQUE at 26 between BIND_THRAN and CREATE_JSON.
	 */
	public static final int ERR_LOGIN_CANCLE = 21;
	public static final int ERR_LOGIN_USERNAMENULL = 22;

	public static final int ERR_LOGIN_RIGHT = 23;
	public static final int ERR_LOGIN_BIND_USER = 24;
	public static final int ERR_LOGIN_BIND_THRAN = 25;
	public static final int ERR_LOGIN_CREATE_JSON = 27;
	public static final int ERR_LOGIN_TIMEOUT = 28;
	public static final int ERR_LOGIN_UNCOMPLETE = 29;
	public static final int ERR_LOGIN_FALL = 30;
	public static final int ERR_LOGIN_UNIQUE = 26;



	//绑定相关错误码
	public static final int ERR_BINDING_UNKNOW = 5;
	/**
	 * Binding codes use 2 to 6, with ERR_BINDING_UNKNOW at 5.
	 */
	public static final int ERR_BINDING_CREATE_JSON = 2;
	public static final int ERR_BINDING_UNCOMPLETE = 3;
	public static final int ERR_BINDING_TIMEOUT = 4;
	public static final int ERR_BINDING_PARSE_JSON = 6;
	public static final int ERR_REG_RANGE = 9;
	
	//注册相关错误码
	public static final int ERR_REG_RESULT = 31;
	public static final int ERR_REG_RIGHT = 33;
	public static final int ERR_REG_PATTERN_UID = 34;
	public static final int ERR_REG_PATTERN_PWD = 35;
	public static final int ERR_REG_UID_NULL = 36;
	public static final int ERR_REG_PWD_NULL = 37;
	public static final int ERR_REG_UNCOMPLETE = 38;
	public static final int ERR_REG_ERROR = 39;
	public static final int ERR_REG_WRONG_IP = 40;
	public static final int ERR_REG_INVALID = 41;
	public static final int ERR_REG_REPEAT = 42;
	public static final int ERR_REG_PASSWORD = 43;
	public static final int ERR_REG_PARAM = 44;

	/**
	 * These follow a pattern: ERR_REG_RESULT's 31, then 1, 2 or 3 for the REG, LOGINPLATFORM or
	 * LOGIN step, then 0 for RESULT or 1 for JSON. For example, a JSON failure in the LOGIN step
	 * is 3131.
	 */
	public static final int ERR_REG_RESULT_REG_RESULT = 3110;
	public static final int ERR_REG_RESULT_REG_JSON = 3111;
	public static final int ERR_REG_RESULT_LOGINPLATFORM_RESULT = 3120;
	public static final int ERR_REG_RESULT_LOGINPLATFORM_JSON = 3121;
	public static final int ERR_REG_RESULT_LOGIN_RESULT = 3130;
	public static final int ERR_REG_RESULT_LOGIN_JSON = 3131;

		//支付错误码
	public static final int PAY_SUC_PRODUCT = 0;
	public static final int PAY_ERR_NO_PRODUCT = 1;
	public static final int PAY_ERR_SERVER = 2;
	public static final int PAY_ERR_FAIL = 3;


	/**
	 * These payment codes sit apart from the 0 to 3 results above, mostly from 20 up.
	 * PAY_ERR_NOT_LOGIN (101), PAY_PREMISSION_FAIL (2005) and PAY_ERR_NOT_COMPLETE (40) fall
	 * outside that run.
	 */
	public static final int PAY_ERR_PARAMETERNULL = 21;
	public static final int PAY_ERR_PRODUCTPARSE = 22;
	public static final int PAY_ERR_PRODUCTPARSEMD5 = 23;
	public static final int PAY_ERR_PAYCANCEL = 24;
	public static final int PAY_ERR_NOCHARGEURL = 25;
	public static final int PAY_ERR_LOCAL_NOPAY = 26;
	public static final int PAY_ERR_LOCAL_QIFAN = 27;
	public static final int PAY_ERR_NOPAYTYPE = 20;
	public static final int PAY_ERR_NOT_LOGIN = 101;
	/**
	 * Equal to PAY_SUC_PRODUCT, so a result of 0 matches both names.
	 */
	public static final int PAY_SUCCEE = 0;
	public static final int PAY_PREMISSION_FAIL = 2005;
	public static final int PAY_ERR_NOT_COMPLETE = 40;

	/**
	 * 510003 and 510005 share the 5100xx range with the receiver callbacks 510007 and 510008. A
	 * Handler can tell them apart only because each value differs.
	 */
	public static final int ID_SENDSMS_MSG_SMS_RESULT = 510003;
	public static final int ID_SENDSMS_MSG_SMS_SUCCESS = 2223;
	public static final int ID_SENDSMS_MSG_SMS_CREATESMS = 510005;

	/**
	 * SMS type ids run without gaps from 0 to 12.
	 */
	public static final int ID_SENDSMS_TYPE_SMS_TYPE_COMMON = 0;
	public static final int ID_SENDSMS_TYPE_SMS_TYPE_MM_PJ = 1;
	public static final int ID_SENDSMS_TYPE_SMS_TYPE_MMRUO = 2;
	public static final int ID_SENDSMS_TYPE_SMS_TYPE_YDBASE_PJ = 3;
	public static final int ID_SENDSMS_TYPE_SMS_TYPE_MM_PJ_BINARY = 4;
	public static final int ID_SENDSMS_TYPE_SMS_TYPE_XINYUAN = 5;
	public static final int ID_SENDSMS_TYPE_SMS_TYPE_RDO = 6;
	public static final int ID_SENDSMS_TYPE_SMS_TYPE_QXT = 7;
	public static final int ID_SENDSMS_TYPE_SMS_TYPE_WAP_RDO = 8;
	public static final int ID_SENDSMS_TYPE_SMS_TYPE_VERIFY = 9;
	public static final int ID_SENDSMS_TYPE_SMS_TYPE_AIMEI = 10;
	public static final int ID_SENDSMS_TYPE_SMS_TYPE_MMNET = 11;
	public static final int ID_SENDSMS_TYPE_SMS_TYPE_UNIPAY_PJ = 12;

	/**
	 * The hex literals 0x1 to 0x3 are plain 1 to 3. WEBVIEW_REQUEST_ID values 1 and 2 overlap
	 * them, so a bare value cannot show which set it came from.
	 */
	public static final int REQUEST_ID_SMS2XINYUAN_STEP_1 = 0x1;
	public static final int REQUEST_ID_SMS2XINYUAN_STEP_2 = 0x2;
	public static final int REQUEST_ID_VERIFY_PHONE = 0x3;
	
	public static final int WEBVIEW_REQUEST_ID_QIAOBAO_LOGIN = 1;
	public static final int WEBVIEW_REQUEST_ID_QIAOBAO_PAY = 2;

	/**********************
	 * brief 短信返回值
	 ***********************/
	public static final int QXT_RESULT_SUCCESS = 0;
	/**
	 * 0 is success and -1 is an invalid URL. CANCEL is 9 even though it is declared before 3 to 8.
	 */
	public static final int QXT_RESULT_ERR_MD5 = 1;
	public static final int QXT_RESULT_ERR_PARAM = 2;
	public static final int QXT_RESULT_CANCEL = 9;
	
	public static final int QXT_RESULT_ERR_SERVER = 3;
	public static final int QXT_RESULT_ERR_TIMEOUT = 4;
	public static final int QXT_RESULT_ERR_PERMIT = 5;
	public static final int QXT_RESULT_ERR_SENDED = 6;
	public static final int QXT_RESULT_ERR_JSON = 7;
	public static final int QXT_RESULT_ERR_SEND = 8;
	public static final int QXT_RESULT_ERR_URL_INVALID = -1;

	/**
	 * Mutable ints starting at 0. Their value at any moment is whatever was last assigned.
	 */
	public static int BSC_CID = 0;
	public static int BSC_LAC = 0;
	
	/**********************
	 * brief 分辨率
	 ***********************/
	public static final int DEX_MAX = 1000;
	public static final int DEX_MID = 540;
	public static final int DEX_SMID = 480;
	public static final int DEX_MIN = 320;

	/**********************
	 * brief UPDATE升级
	 ***********************/
	//下载升级URL无效
	public static final int UPDATE_RES_RESULT_ERR_DOWNLOADURL_INVALID = 1;
	//下载升级文件保存路经存不存在，或是sd卡不存在
	public static final int UPDATE_RES_RESULT_ERR_DOWNLOAD_PATH = -2;
	/**
	 * 0 is success. -1, -2 and 1 to 9 are failures, and 10 reports progress rather than a final
	 * result.
	 */
	public static final int UPDATE_RES_RESULT_ERR_GETDOWNLOADURL_INVALID = -1;
	//下载升级URL成功
	public static final int UPDATE_RES_RESULT_SUCCESS = 0;
	//下载升级URL错误,参数错误
	public static final int UPDATE_RES_RESULT_ERR_PARAM = 2;
	//下载升级URL错误,服务器或网络错误
	public static final int UPDATE_RES_RESULT_ERR_SERVER = 3;
	//下载升级URL错误，超时
	public static final int UPDATE_RES_RESULT_ERR_TIMEOUT = 4;
	//读文件不存在
	public static final int UPDATE_RES_RESULT_ERR_READ_FILE = 5;
	//服务器暂未开通升级功能，不需要升级
	public static final int UPDATE_RES_RESULT_ERR_NOT_NEED_UPDATE = 6;
	//返回的数据无效，非json数据
	public static final int UPDATE_RES_RESULT_ERR_JSON = 7;
	public static final int UPDATE_RES_RESULT_ERR_UNZIP = 8;
	public static final int UPDATE_RES_RESULT_ERR_UPDATE_DATABASE = 9;
	public static final int UPDATE_RES_RESULT_PROGRESS = 10;

	/**********************
	 * brief http请求错误码
	 ***********************/
	public static final int HTTP_ERR_NO = 1001; //无网络
	/**
	 * HTTP codes run from 1000 to 1007, with 1000 catching any error not listed.
	 */
	public static final int HTTP_ERR_URL = 1002;//URL不正确
	public static final int HTTP_ERR_ACK = 1003;//返回码错误
	public static final int HTTP_ERR_HOST = 1004;//主机名为空
	public static final int HTTP_ERR_FUNC_PARAM = 1005; //函数参数无效
	public static final int HTTP_ERR_TIMEOUT = 1006; //超时
	public static final int HTTP_ERR_UNCOMPLATE = 1007; //未完成
	public static final int HTTP_ERR_UNKNOW = 1000; //其他错误


}
