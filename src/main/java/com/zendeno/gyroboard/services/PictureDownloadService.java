/*
 * Downloads a picture that a push message announced and files it with a local record or a
 * notification. The service is started with "name", "url" and "recordId" extras and prepares a
 * file under GyroCoach on external storage. It then hands the download to Utility.imageDownload.
 * The callback looks up a GyroCoachRecordData whose StartTime equals the record id and stores the
 * encrypted image there. When no record matches, it posts a notification instead. Each start ends
 * with stopSelf(startId) once its download callback has run.
 */
package com.zendeno.gyroboard.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.zendeno.gyroboard.R;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GyroCoachRecordData;
import com.zendeno.gyroboardlib.model.GyroCoachRecordDataDao;

import java.io.File;
import java.io.IOException;

public class PictureDownloadService extends Service {
    public PictureDownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every path returns START_STICKY, including a rejected picture name and a null intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            final String strURL = extras.getString("url");
            final String strPicName = extras.getString("name");
            // getLong gives 0 when the key is missing.
            final long recordId = extras.getLong("recordId");

            // Colons are removed only for the local file name, so "12:30:05.jpg" becomes
            // "123005.jpg". The download below still gets the name with its colons.
            String strPicNameRemoveColon = strPicName.replaceAll(":", "");
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/GyroCoach/");
            if (!dir.exists()) {
                dir.mkdir();
            }

            File newFile = new File(dir, strPicNameRemoveColon);
            // A name such as "../x.jpg" resolves outside dir. It is logged, no download starts,
            // and this start is not stopped.
            if (!isInsideDir(dir, newFile)) {
                Log.e("PictureDownloadService", "Picture name outside of folder: " + strPicName);
                return Service.START_STICKY;
            }
            try {
                // createNewFile leaves an existing file as it is. An IOException is only logged,
                // and the download still runs.
                newFile.createNewFile();
            } catch (IOException e) {
                Log.e("IOException", e.getLocalizedMessage());
            }
            Utility.imageDownload(this, strURL, strPicName, new Utility.PicFinishedCallback() {
                @Override
                public void finishedCallback(File file) {
                    // A null file means the download gave no picture. Then only stopSelf runs.
                    if (file != null) {
                        GyroCoachRecordDataDao gyroCoachRecordDataDao = AppController.getInstance().getDaoSession().getGyroCoachRecordDataDao();
                        // The record is matched on StartTime equal to the pushed record id and
                        // gets the picture. unique() gives null for no match.
                        GyroCoachRecordData gyroCoachRecordData = gyroCoachRecordDataDao.queryBuilder()
                                .where(GyroCoachRecordDataDao.Properties.StartTime.eq(recordId))
                                .unique();
                        if (gyroCoachRecordData != null) {
                            // item_data gets the encrypted content of the downloaded file, read
                            // through its absolute path.
                            gyroCoachRecordData.setItem_data(Utility.encryptImageFile(file.getAbsolutePath()));
                            gyroCoachRecordDataDao.insertOrReplace(gyroCoachRecordData);
                        } else {
                            String strTitle = getString(R.string.coach_pic);
                            Utility.sendNotification(PictureDownloadService.this,
                                                        strTitle,
                                                        R.mipmap.ic_launcher,
                                                        strURL,
                                                        strPicName,
                                                        file.getAbsolutePath());
                        }

                    }
                    // Done with this push, so the sticky service is not restarted for it.
                    stopSelf(startId);
                }
            });
        }
        return Service.START_STICKY;
    }

    /**
     * Canonical paths resolve ".." and symbolic links. The separator added to base keeps
     * "/GyroCoach2/x" from matching "/GyroCoach". If a path can't be resolved, the file counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

}
