/*
 * Drives a resource update from request to install and reports outcomes to an
 * OGIDispatcherCallback on the UI thread. The public entry points validate their input and prepare
 * directories through checkDownloadPath. The group and file-id paths first POST device and app
 * parameters to the update URL, and onReceive then starts the download from the URL the server
 * returns; updateResourceByUrl downloads directly. startDownloadTask resumes a serialized
 * DownloadTask from a .tmp file or creates a new one, and runs it on DownloadTask's shared
 * executor. onFinish extracts or wraps the downloaded file and hands it to InstallManager;
 * checkDownloadPath must have run first, since it sets both directories.
 */
package valnonix;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.og.sdk.util.common.OGSdkSecretUtil;
import com.og.sdk.util.common.OGSdkShareDataUtil;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.common.OGSdkPub;
import com.og.unite.common.OGSdkStringUtil;
import com.og.unite.data.OGSdkData;
import com.og.unite.data.OGSdkUser;
import com.og.unite.main.OGIDispatcherCallback;
import com.og.unite.net.OGSdkHttp;
import com.og.unite.net.OGSdkIHttpListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源更新类，负责实际的下载和安装
 */
public class ResourceUpdateTask extends BaseCenter implements OGSdkIHttpListener,TaskListener{

    /**
     * Shared download directory (base/update/), set by checkDownloadPath. It holds downloaded
     * files, their .tmp resume state, and the local copies that updateResourceByFileId hashes.
     */
    private String updateDir = "";
    /**
     * Per-run directory (base/update_N/) freshly chosen by checkDownloadPath; zip archives are
     * extracted here in onFinish.
     */
    private String taskDir = "";
    /**
     * Set by updateResourceByUrl or from the server's ResultMsg in onReceive; the local file name
     * is taken from it.
     */
    private String resourceUrl = null;
    /**
     * Built with the no-argument Handler constructor, so it uses the constructing thread's looper
     * and forwards messages to handleMessage below.
     */
    private Handler handler = new UpdateHandler(this);
    /**
     * Hash of an existing local copy, sent as md5Value. It is set only by updateResourceByFileId,
     * so the group path sends null unless an earlier file-id call set it.
     */
    private String md5;
    OGIDispatcherCallback callback;

    public ResourceUpdateTask(Activity activity, OGIDispatcherCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Posts to the UI thread so callbacks run there; with a null activity nothing is reported. A
     * non-null progress marks an in-progress report and null a final result, and
     * ResultCallbackRunnable chooses the callback method from that.
     */
    private void notifyResult(int resultCode, String progress){
        if(activity != null){
            activity.runOnUiThread(new ResultCallbackRunnable(this, progress, resultCode));
        }
    }

    /**
     * The group id is the channel type or the app name, joined to the app id with a dash. For
     * example, an app named Game with id 100 on a channel other than commod gives Game-100. The
     * index comes from the version name, and the reply arrives in onReceive.
     */
    private void requestUpdateByGroup(){
        String index = OGSdkStringUtil.getStrID(OGSdkPub.getAppVersionName(activity));
        String group;
        if (OGSdkConstant.CHANNELTYPE.equals("commod"))
            group = OGSdkConstant.CHANNELTYPE + "-" + OGSdkData.getInstance().getAppID();
        else
            group = OGSdkData.getInstance().getAppName() + "-"+ OGSdkData.getInstance().getAppID();

        Map<String, String> params = buildRequestParams();
        params.put("groupId", group);
        params.put("groupIndex", index);

        OGSdkLogUtil.d("OGSdkUpdateTask-->getDownloadUrlByGroup OGSdkConstant.UPDATEURL =  " + OGSdkConstant.UPDATEURL);
        new OGSdkHttp(this, 0).postData(activity, OGSdkConstant.UPDATEURL, params, 15000, 15000);
    }

    private void requestUpdateByFileId(String fId){
        Map<String, String> params = buildRequestParams();
        params.put("fileId", fId);
        OGSdkLogUtil.d("OGSdkUpdateTask-->getDownloadUrlByFileId OGSdkConstant.UPDATEURL =  " + OGSdkConstant.UPDATEURL);
        new OGSdkHttp(this, 0).postData(activity, OGSdkConstant.UPDATEURL, params, 15000, 15000);
    }

    /**
     * Common device and app fields sent with both update requests, so the group and file-id
     * requests differ only in the keys added afterwards.
     */
    private Map buildRequestParams(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("md5Value", md5);
        params.put("appId", OGSdkData.getInstance().getAppID());
        params.put("channel", OGSdkData.getInstance().getAppChannel());
        params.put("imei", OGSdkPub.getImei(activity));
        params.put("imsi", OGSdkPub.getImsi(activity));
        params.put("phone", OGSdkPub.getPhoneNumber(activity));
        params.put("iccid",OGSdkPub.getIccid(activity));
        params.put("packageId", OGSdkPub.getAppPkName(activity));
        params.put("mac", OGSdkPub.getUniqueID(1));
        params.put("sessionid", OGSdkUser.getInstance().getmSessionID());
        params.put("appname", OGSdkData.getInstance().getAppLabelName());
        params.put("language",OGSdkPub.getAppLanguage(activity));
        params.put("phonetype",OGSdkPub.getIphone());
        params.put("phonepixel",OGSdkPub.getPhonePixel(activity));
        params.put("phonesystem",OGSdkPub.getAppSystem());
        params.put("systemversion",OGSdkPub.getAppSystemVersion());
        params.put("phoneuuid",OGSdkPub.getPhoneUDID(activity));
        params.put("provider",OGSdkPub.getMobileID(activity)+"");
        params.put("smsCenter",OGSdkShareDataUtil.getString(activity,"SmsCenter",""));
        params.put("netType",OGSdkPub.getNetworkStatus()+"");
        params.put("userIp",OGSdkConstant.LOCAL_IP);
        params.put("providerCode", OGSdkPub.getProviderCode(activity));
        params.put("providerName", OGSdkPub.getProviderName(activity));
        return params;
    }

    /**开启下载任务
     */
    private void startDownloadTask(){
        ObjectInputStream objectstream = null;
        FileInputStream filestream = null;
        // The local file name is derived from resourceUrl with '/' as separator; an empty result
        // is reported as an invalid download URL.
        String fileName = OGSdkStringUtil.getFileName("/", resourceUrl);
        if (OGSdkStringUtil.isEmpty(fileName)){
            OGSdkLogUtil.w("OGSdkUpdateTask-->startTask  fileName is null!");
            notifyResult(OGSdkConstant.UPDATE_RES_RESULT_ERR_DOWNLOADURL_INVALID, null);
            return;
        }
        // A .tmp file next to the target holds a serialized DownloadTask from an earlier run; if
        // it exists, the download resumes from it instead of starting over.
        File tmpFile = new File(updateDir + fileName + ".tmp");
        DownloadTask downloadTask;
        if (tmpFile.exists()){
            try {
                filestream = new FileInputStream(tmpFile);
                objectstream = new ObjectInputStream(filestream);
                downloadTask = (DownloadTask) objectstream.readObject();
                // The restored task gets this object as its listener again, so its progress and
                // completion reach onProgress, onFinish and onError.
                downloadTask.setListener(this);
                OGSdkLogUtil.d("OGSdkUpdateTask-->startTask  resume download task!");
            } catch (ClassNotFoundException e) {
                OGSdkLogUtil.w("OGSdkUpdateTask-->startTask  ClassNotFoundException");
                notifyResult(OGSdkConstant.UPDATE_RES_RESULT_ERR_READ_FILE, null);
                return;
            } catch (IOException e) {
                OGSdkLogUtil.w("OGSDKUpdateTask-->startTask  IOException");
                notifyResult(OGSdkConstant.UPDATE_RES_RESULT_ERR_READ_FILE, null);
                return;
            }finally{
                try {
                    filestream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }else
            {
            OGSdkLogUtil.d("OGSdkUpdateTask-->startTask  start download task!");
            downloadTask = new DownloadTask(3, resourceUrl, 3, resourceUrl,updateDir + fileName, this);
        }
        // Runs on DownloadTask's shared static executor, so this method returns at once and
        // results arrive later through the TaskListener methods.
        DownloadTask.executor.execute(downloadTask);
    }

    /**拼装提示信息
     */
    public String combineResult (int resultCode, String progress){
        // Built by plain string concatenation, so a null progress appears as the text null: code 5
        // with null gives {"result":"5","progress":"null"}.
        String result = "{\"result\":\"" + resultCode + "\"," + "\"progress\":\"" + progress + "\"}";
        OGSdkLogUtil.d("OGSdkUpdateTask-->combineResult  result = " + result);
        return result;
    }

    /**通过组id更新资源
     */
    public void updateResourceByGroupId(){
        // checkDownloadPath must succeed before the request, because it sets updateDir and
        // taskDir, which the later download and extraction use.
        if (!checkDownloadPath()){
            OGSdkLogUtil.w("OGSdkUpdateTask-->updateResourceByGroupId  download path error!");
            notifyResult(OGSdkConstant.UPDATE_RES_RESULT_ERR_DOWNLOAD_PATH, null);
            return;
        }
        if (OGSdkStringUtil.isEmpty(OGSdkConstant.UPDATEURL)){
            OGSdkLogUtil.w("OGSdkUpdateTask-->updateResourceByGroupId  Get a download link address errors!");
            notifyResult(OGSdkConstant.UPDATE_RES_RESULT_ERR_GETDOWNLOADURL_INVALID, null);
            return;
        }
        requestUpdateByGroup();
    }

    @Override
    protected void handleMessage(Message msg) {
        // Only what 1 is handled, reading the result code from the bundle key resultcode; other
        // messages are ignored.
        switch (msg.what){
            case 1:
                int resultCode = msg.getData().getInt("resultcode");
                notifyResult(resultCode, null);
                break;
        }
    }

    /**通过url更新资源
     */
    public void updateResourceByUrl(String url){
        // The URL is stored before it is validated, so even a rejected call overwrites the
        // previous value.
        resourceUrl = url;
        if (OGSdkStringUtil.isEmpty(resourceUrl))
        {
            OGSdkLogUtil.w("OGSdkUpdateTask-->updateResourceByUrl  mUrl is null!");
            notifyResult(OGSdkConstant.UPDATE_RES_RESULT_ERR_DOWNLOADURL_INVALID, null);
            return;
        }
        if (!checkDownloadPath())
        {
            OGSdkLogUtil.w("OGSdkUpdateTask-->updateResour  Non check download and installation path error!");
            notifyResult(OGSdkConstant.UPDATE_RES_RESULT_ERR_DOWNLOAD_PATH, null);
            return;
        }
        startDownloadTask();
    }

    @Override
    public void onFinish(DownloadTask task) {
        OGSdkLogUtil.d("OGSdkUpdataTask-->onFinish");
        String fileType = ".";
        try {
            // isUnzip starts true, so a non-zip file goes straight to install. A zip file is
            // extracted into taskDir. Otherwise the shared static FileOperator.unzippedFiles map
            // is replaced with one entry from the file name to its path, and install reads that
            // map in both cases.
            boolean isUnzip = true, isInstall = false;
            if (task != null){
                String ft = OGSdkStringUtil.getFileName(fileType, task.getFilePath());
                if (ft.equalsIgnoreCase("zip"))
                    isUnzip = FileOperator.unzipFiles(new File(task.getFilePath()), taskDir);
                else {
                    FileOperator.unzippedFiles = new HashMap<String, String>();
                    String filePath = task.getFilePath();
                    String fileName = OGSdkStringUtil.getFileName(File.separator, task.getFilePath());
                    FileOperator.unzippedFiles.put(fileName, filePath);
                }
                if (isUnzip){
                    isInstall = InstallManager.getInstance(activity).install(FileOperator.unzippedFiles);
                    if (isInstall){
                        // The install result is recorded with InstallManager only after install
                        // returns true.
                        InstallManager.getInstance(activity).setInstallResult(isInstall);
                        notifyResult(OGSdkConstant.UPDATE_RES_RESULT_SUCCESS, null);
                    }else
                        notifyResult(OGSdkConstant.UPDATE_RES_RESULT_ERR_UPDATE_DATABASE, null);
                }else
                    notifyResult(OGSdkConstant.UPDATE_RES_RESULT_ERR_UNZIP, null);
            }else
                notifyResult(4, null);
            // Removes the task's temp file once its result has been reported.
            FileOperator.deleteFile(task.getTempFilePath());
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(OGSdkConstant.UPDATE_RES_RESULT_ERR_UNZIP, null);
        }
    }

    @Override
    public void onError(DownloadTask task, String msg) {
        OGSdkLogUtil.d("OGSdkUpdataTask-->onError "+ msg);
        // Download failures report the literal code 4, the same code onFinish uses for a null
        // task.
        notifyResult(4, null);
    }

    /**通过文件id更新资源
     */
    public void updateResourceByFileId(String fId){
        if (OGSdkStringUtil.isEmpty(fId)){
            OGSdkLogUtil.w("OGSdkUpdateTask-->updateResourceByFileId  fId is null!");
            notifyResult(OGSdkConstant.UPDATE_RES_RESULT_ERR_PARAM, null);
            return;
        }

        if (!checkDownloadPath()){
            OGSdkLogUtil.w("OGSdkUpdateTask-->updateResourceByFileId  Non check download and installation path error!");
            notifyResult(OGSdkConstant.UPDATE_RES_RESULT_ERR_DOWNLOAD_PATH, null);
            return;
        }
        if (OGSdkStringUtil.isEmpty(OGSdkConstant.UPDATEURL)){
            OGSdkLogUtil.w("OGSdkUpdateTask-->updateResourceByFileId  Get a download link address errors!");
            notifyResult(OGSdkConstant.UPDATE_RES_RESULT_ERR_GETDOWNLOADURL_INVALID, null);
            return;
        }
        // The local copy is looked up under updateDir by the file id itself. A missing file, a
        // FileNotFoundException or a null hash all lead to an empty md5Value.
        File file = new File(updateDir + fId);
        md5 = "";
        if (file.exists()) {
            try {
                md5 = OGSdkSecretUtil.getMd5ByFile(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                md5 = "";
            }
        }
        if (md5 == null)
            md5 = "";
        requestUpdateByFileId(fId);
    }

    @Override
    public void onProgress(DownloadTask task) {
        if (task != null)
            notifyResult(OGSdkConstant.UPDATE_RES_RESULT_PROGRESS, task.getProgress());
    }

    /**检查更新文件下载安装路径
     */
    public boolean checkDownloadPath(){
        // Probes update_1, update_2 and so on under the parent of getFilesDir, and picks the first
        // that does not exist; with update_1 and update_2 present it uses update_3. The shared
        // update directory is created if missing. The return value reflects only whether the new
        // task directory was created, and any exception yields false.
        boolean isDir = false;
        int i = 1;
        try {
            String base = activity.getFilesDir().getParentFile().getAbsoluteFile()+ File.separator;
            if (OGSdkStringUtil.isEmpty(base)){
                OGSdkLogUtil.w("OGSdkUpdateTask-->checkDewnLoadPath  base is null !");
                return false;
            }
            File file;
            while (true) {
                taskDir = base + "update_" + i + File.separator;
                file = new File(taskDir);
                if (!file.exists())
                    break;
                i++;
            }
            updateDir = base + "update" + File.separator;
            File nm ;
            nm = new File(updateDir);
            if (!nm.exists()) {
                nm.mkdirs();
            }
            isDir = file.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDir;
    }

    @Override
    public void onError(int id, int erroCode) {
        OGSdkLogUtil.d("OGSdkUpdataTask-->onError");
        notifyResult(erroCode, null);
    }

    @Override
    public void onReceive(int id, String msg) {
        OGSdkLogUtil.d("OGSdkUpdataTask-->onReceive  msg = " + msg);
        try {
            JSONObject jsonObj = new JSONObject(msg);
            // ResultCode 1 with a non-empty ResultMsg treats ResultMsg as the download URL; -3
            // means no update is needed, -2 a server error, and any other code a parameter error.
            // A missing key throws JSONException and is reported as a JSON error.
            int resultCode = jsonObj.getInt("ResultCode");
            String resultMsg = jsonObj.getString("ResultMsg");
            if (resultCode == 1 && !OGSdkStringUtil.isEmpty(resultMsg)) {
                resourceUrl = resultMsg;
                startDownloadTask();
            } else if (resultCode == -3)
                notifyResult(OGSdkConstant.UPDATE_RES_RESULT_ERR_NOT_NEED_UPDATE, null);
            else if (resultCode == -2) {
                OGSdkLogUtil.w("OGSdkUpdateTask-->onReceive  server error!");
                notifyResult(OGSdkConstant.UPDATE_RES_RESULT_ERR_SERVER, null);
            } else {
                OGSdkLogUtil.w("OGSdkUpdateTask-->onReceive  params error!");
                notifyResult(OGSdkConstant.UPDATE_RES_RESULT_ERR_PARAM, null);
            }
        } catch (JSONException e) {
            OGSdkLogUtil.w("OGSdkUpdateTask-->onReceive  JSONException！");
            e.printStackTrace();
            notifyResult(OGSdkConstant.UPDATE_RES_RESULT_ERR_JSON, null);
        }
    }

    @Override
    public void onTimeOut(int id) {
        OGSdkLogUtil.d("OGSdkUpdataTask-->onTimeOut");
        notifyResult(OGSdkConstant.UPDATE_RES_RESULT_ERR_TIMEOUT, null);
    }
}
