/*
 * Keeps one shared instance that shows a new-version dialog and, on confirm, downloads an APK
 * through the system DownloadManager into the app's external Downloads directory. When the system
 * reports that download as complete, a broadcast receiver starts the package installer.
 * `gotoUpdate` stores the version code in `mCode` and registers a `DownCompleteReceiver` tied to
 * the enqueued download id. The receiver later reads `mCode` to rebuild the same file path. The
 * receiver stays registered on the application context until `unregisterReceiver` is called, or
 * until the next `gotoUpdate` replaces it.
 */
package com.zalsalix.civapalmpass.utils;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import com.zalsalix.cclib.utils.ToastUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.bean.LatestVersionIndexBean;
import com.zalsalix.civapalmpass.view.NewCommonDialog;

import java.io.File;

public class VersionUpdate {
    private NewCommonDialog newCommonDialog;

    /**
     * Returns the same eagerly created object on every call; the constructor is private, so no
     * other instance can exist.
     */
    public static VersionUpdate newInstance() {
        return versionUpdate;
    }

    private static VersionUpdate versionUpdate = new VersionUpdate();
    private DownCompleteReceiver downCompleteReceiver;
    /**
     * Version code appended to the APK file name; `gotoUpdate` writes it and the receiver reads
     * it, so both sides build the identical path.
     */
    private String mCode;
    private VersionUpdate() {

    }

    /**
     * The file name is the app name plus the code plus ".apk": for app name "Pass" and code "12"
     * it is Pass12.apk under the app-specific external Downloads folder.
     */
    public void gotoUpdate(Context context, String url, String code) {
        mCode = code;
        String fileName = context.getResources().getString(R.string.app_name);
        String path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + "/" + fileName+mCode+".apk";

        File file = new File(path);
        // Removes an earlier APK with this name, so the path the receiver rebuilds refers to this
        // download's file.
        if (file.exists()) file.delete();
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //设置被下载的文件在本地的路径
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName+mCode+".apk");
        //下载文件的标题
        request.setTitle(fileName);
        //Notification栏可见状态
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //下载描述，当请求未完成，在Notification中显示该消息
        request.setDescription(fileName + "升级中...");
        request.setVisibleInDownloadsUi(true);
        //将下载请求加入下载队列
        if (downCompleteReceiver != null) {
            downloadManager.remove(downCompleteReceiver.enqueueId);
            unregisterReceiver(context);
        }
        // The id returned here is the only one the new receiver reacts to; broadcasts for other
        // downloads are ignored.
        long downloadId = downloadManager.enqueue(request);
        downCompleteReceiver = new DownCompleteReceiver(downloadId);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        // Registered on the application context so it outlives the calling Activity;
        // `unregisterReceiver` therefore unregisters from the application context too.
        context.getApplicationContext().registerReceiver(downCompleteReceiver,intentFilter);
    }

    /**
     * Rebuilt on every `createDialogUpdate` call, so it only ever holds the most recent dialog's
     * builder.
     */
    private AlertDialog.Builder alert;
    //弹出更新提示框
    public void createDialogUpdate(final Context context, final LatestVersionIndexBean updateBean) {
        alert = new AlertDialog.Builder(context);
        // An isUpdate value of "1" gives a mandatory prompt with no cancel button that cannot be
        // dismissed. Any other value adds a neutral cancel button.
        if(updateBean.getIsUpdate().equals("1")){
            alert.setCancelable(false);
            alert.create().setCanceledOnTouchOutside(false);
            alert.create().setCancelable(false);
            alert.setTitle("更新提示").setMessage("发现新版本，是否立即更新?")
                    .setCancelable(false)
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            gotoUpdate(context, updateBean.getUrl() ,updateBean.getOutterversionCode());
                            dialog.dismiss();
                        }
                    });
        }else {
            alert.setTitle("更新提示").setMessage("发现新版本，是否立即更新?")
                    .setCancelable(false)
                    .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            // AlertDialog buttons close the dialog on click by default, so this
                            // branch needs no explicit dismiss.
                            gotoUpdate(context, updateBean.getUrl() ,updateBean.getOutterversionCode());
                        }
                    });
        }
        alert.show();
    }

    /**
     * Makes the same mandatory-or-optional choice as `createDialogUpdate`, but uses the custom
     * update layout. Because the check is written as "1".equals(...), a null isUpdate falls into
     * the optional branch.
     */
    public void createUpdateDialog(final Context context, final LatestVersionIndexBean updateBean){
        if("1".equals(updateBean.getIsUpdate())){
            newCommonDialog = new NewCommonDialog.Companion.Builder(context)
                    .setCancelable(false)
                    .setContentView(R.layout.layout_update)
                    .setText(R.id.updateTitle,"更新提示")
                    .setText(R.id.updateContent,"发现新版本，是否立即更新?")
                    .setVisibility(R.id.update_cancel,View.GONE)
                    .setText(R.id.update_confirm,"立即更新")
                    .setOnClick(R.id.update_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // In the mandatory branch the dialog stays open; each further tap
                            // calls `gotoUpdate` again, which cancels the running download and
                            // enqueues a new one.
                            gotoUpdate(context, updateBean.getUrl() ,updateBean.getOutterversionCode());
                            ToastUtils.showLong(context,"正在更新中...请稍后");
                        }
                    })
                    .create();
        }else{
            newCommonDialog = new NewCommonDialog.Companion.Builder(context)
                    .setCancelable(true)
                    .setContentView(R.layout.layout_update)
                    .setText(R.id.updateTitle,"更新提示")
                    .setText(R.id.updateContent,"发现新版本，是否立即更新?")
                    .setText(R.id.update_cancel,"取消")
                    .setText(R.id.update_confirm,"立即更新")
                    .setOnClick(R.id.update_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the field when the button is clicked, so it dismisses
                            // whichever dialog the field holds at that moment.
                            newCommonDialog.dismiss();
                        }
                    })
                    .setOnClick(R.id.update_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            newCommonDialog.dismiss();
                            gotoUpdate(context, updateBean.getUrl() ,updateBean.getOutterversionCode());
                            ToastUtils.showLong(context,"正在更新中...请稍后");
                        }
                    })
                    .create();
        }
        newCommonDialog.show();
    }

    /**
     * Declared as an inner, non-static class so it can read the outer `mCode` when the download
     * finishes.
     */
    public class DownCompleteReceiver extends BroadcastReceiver {
        long enqueueId;

        public DownCompleteReceiver(long enqueueId) {
            this.enqueueId = enqueueId;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // The system sends these broadcasts for every download. Any id that does not match,
            // including a missing id read as -1, returns early.
            long extraId = intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID,-1);
            if(enqueueId!=extraId){
                return;
            }
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String apkPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                            + "/" + context.getResources().getString(R.string.app_name)+mCode+".apk";
                    Log.e("VersionUpdate", "apkPath->" + apkPath);
                    Uri fileUri = FileProvider.getUriForFile(context, "com.zalsalix.civapalmpass.fileprovider", new File(apkPath));
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    install.setDataAndType(fileUri, "application/vnd.android.package-archive");
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(install);
                } else {
                    // Below N, DownloadManager's own uri for the finished download is handed to
                    // the installer.
                    installApk(context, intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
                }
            } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
                // A tap on the download notification opens the system list of downloads.
                Intent viewDownloadIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                viewDownloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(viewDownloadIntent);
            }
        }

        /**
         * Opens the system screen where the user allows this app to install unknown apps; this
         * screen exists only from API 26.
         */
        @RequiresApi(api = Build.VERSION_CODES.O)
        private void startInstallPermissionSettingActivity(Context mContext) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

        /**
         * 安装apk
         */
        private void installAPP(Uri fileUri, Context context) {
            // NEW_TASK is required because the receiver's context is not an Activity.
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(fileUri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        /**
         * Resolves the finished download to a uri through DownloadManager, by the id the broadcast
         * carried.
         */
        private void installApk(final Context context, long downloadApkId) {
            DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String type = "application/vnd.android.package-archive";
            install.setDataAndType(dManager.getUriForDownloadedFile(downloadApkId), type);
            context.startActivity(install);
        }
    }

    /**
     * Does nothing when no receiver is registered. Clearing the field stops the next `gotoUpdate`
     * from removing or unregistering a receiver that is already gone.
     */
    public void unregisterReceiver(Context context){
    if(downCompleteReceiver!=null)
        context.getApplicationContext().unregisterReceiver(downCompleteReceiver);
    downCompleteReceiver = null;
    }
}
