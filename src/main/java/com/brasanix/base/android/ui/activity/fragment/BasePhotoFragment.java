/*
 * Lets a subclass obtain one image, either from the camera or from a content picker, and then act
 * on it. initData builds three fixed file paths under an upload folder in the app's local base
 * location and makes sure that folder exists. The two listener methods delete those temp files and
 * start an activity with request code 1 (camera, writing to cameraPath) or 2 (picker).
 * onActivityResult stores the result in the shared path field, and for picker results it also sets
 * uploadType. getImgSucc calls doSomethingAfterSelectedPhoto only if path is still non-null.
 * Failures clear path, delete the temp files and show a warning. initData must run before the
 * listeners, because they rely on its paths.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.forum.android.util.MCLibIOUtil;

import java.io.File;

public abstract class BasePhotoFragment extends BaseFragment implements
        MCConstant {
    private final static int UPLOAD_NONE = 0;
    protected final static int UPLOAD_IMAGE = 2;
    protected final static int UPLOAD_IMAGE_GIF = 3;
    /**
     * Relative folder that starts and ends with a separator, so it can sit between the base
     * location and a file name.
     */
    private final static String LOCAL_POSITION_DIR = MCLibIOUtil.FS
            + "brasanix" + MCLibIOUtil.FS + "forum" + MCLibIOUtil.FS + "upload"
            + MCLibIOUtil.FS;
    protected String              path             = null;
    protected String              fileDirPath;
    protected File                cameraFile;
    protected File                compressFile;
    protected File                selectedFile;
    protected String              cameraPath;
    protected String              compressPath;
    protected String              selectedPath;
    /**
     * Set only by picker results: UPLOAD_IMAGE_GIF when the picked path ends in ".gif", otherwise
     * UPLOAD_IMAGE. A camera result leaves it unchanged.
     */
    protected int                 uploadType       = UPLOAD_NONE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void initData() {
        String baseLocation = MCLibIOUtil.getBaseLocalLocation(activity);
        fileDirPath = baseLocation + LOCAL_POSITION_DIR;
        compressPath = baseLocation + LOCAL_POSITION_DIR
                + "brasanix_gallery_compress_img.jpg";
        cameraPath = baseLocation + LOCAL_POSITION_DIR
                + "brasanix_gallery_camera_img.jpg";
        selectedPath = baseLocation + LOCAL_POSITION_DIR
                + "brasanix_gallery_selected_img.jpg";

        // All three files sit directly in fileDirPath, so each of the parent checks below refers
        // to this same folder.
        if (!MCLibIOUtil.isDirExist(fileDirPath)) {
            MCLibIOUtil.makeDirs(fileDirPath);
        }
        cameraFile = new File(cameraPath);
        if (!cameraFile.getParentFile().exists()) {
            cameraFile.getParentFile().mkdirs();
        }
        selectedFile = new File(selectedPath);
        if (!selectedFile.getParentFile().exists()) {
            selectedFile.getParentFile().mkdirs();
        }
        compressFile = new File(compressPath);
        if (!compressFile.getParentFile().exists()) {
            compressFile.getParentFile().mkdirs();
        }
    }

    protected void cameraPhotoListener() {
        // Deleting the old capture first keeps a leftover file from making cameraFile.exists()
        // true after a cancelled capture.
        clearTempFile();
        File file = new File(cameraPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full image to cameraPath, so case 1 reads the file and ignores
        // the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // Request code 1 is matched by case 1 in onActivityResult.
        startActivityForResult(intent, 1);
    }

    protected void localPhotoListener() {
        clearTempFile();
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 2 is matched by case 2, which reads the picked Uri from the result Intent.
        startActivityForResult(intent, 2);
    }

    protected void clearTempFile() {
        // The paths stay null until initData has run, and in that case nothing is deleted.
        if (cameraPath != null && compressPath != null && selectedPath != null) {
            if (cameraFile != null && cameraFile.exists()) {
                cameraFile.delete();
            }
            if (compressFile != null && compressFile.exists()) {
                compressFile.delete();
            }
            if (selectedFile != null && selectedFile.exists()) {
                selectedFile.delete();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception, such as a null data Intent in case 2 or a missing cursor row, ends in
        // resetData instead of crashing.
        try {
            switch (requestCode) {
            case 1:
                path = cameraPath;
                // Camera success is judged by whether the output file exists, not by resultCode.
                if (!cameraFile.exists()) {
                    resetData();
                    return;
                }
                break;
            case 2: {
                if (data.getData() == null) {
                    resetData();
                    return;
                }
                path = selectedPath;
                // This overwrites the assignment above with the media store file path, or with
                // null when resultCode is not RESULT_OK.
                path = getSelectedPath(resultCode, data);
                // Example: "/sdcard/a.gif" gives UPLOAD_IMAGE_GIF, while "/sdcard/a.GIF" gives
                // UPLOAD_IMAGE because endsWith is case-sensitive.
                if (checkPathName(path)) {
                    uploadType = UPLOAD_IMAGE_GIF;
                } else {
                    uploadType = UPLOAD_IMAGE;
                }
            }
                break;
            }
            // Request codes other than 1 and 2 also reach this line, with path still holding its
            // previous value.
            getImgSucc();
        } catch (Exception e) {
            e.printStackTrace();
            resetData();
        }
    }

    /**
     * Setting path to null is what stops getImgSucc from handing the image to the subclass.
     */
    private void resetData() {
        path = null;
        clearTempFile();
         warnMessageById("mc_forum_user_photo_select_error");
    }

    private String getSelectedPath(int resultCode, Intent data) {
        String selectedPath = null;
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String[] proj = { MediaStore.Images.Media.DATA };
            // Queries only the DATA column, which holds the file system path for the picked Uri.
            Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // The return value of moveToFirst is not checked; an empty cursor makes getString
            // throw, and onActivityResult catches that.
            cursor.moveToFirst();
            selectedPath = cursor.getString(column_index);
        }
        return selectedPath;
    }

    private boolean checkPathName(String imgPath) {
        return imgPath != null && imgPath.endsWith(".gif");
    }

    private void getImgSucc() {
        // == compares references, so this branch matches only when path holds the same String
        // object as cameraPath, as case 1 assigns it.
        if (path == cameraPath) {
            if (!cameraFile.exists()) {
                resetData();
            }
        } else if (path == selectedPath) {
            if (!selectedFile.exists()) {
                resetData();
            }
        }
        // Any resetData call above has nulled path, so a failed check skips the subclass callback.
        if (path != null) {
            doSomethingAfterSelectedPhoto();
        }
    }

    /**
     * Runs only with a non-null path; implementations read path and, for picker results,
     * uploadType.
     */
    protected abstract void doSomethingAfterSelectedPhoto();
}
