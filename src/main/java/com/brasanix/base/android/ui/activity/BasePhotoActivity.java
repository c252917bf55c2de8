/*
 * Gets a picture from the camera or the gallery into a fixed set of working files, sends icons
 * through a crop screen, and then hands the final path to a subclass through
 * doSomethingAfterSelectedPhoto. initData builds four file paths under the app's base local
 * location and creates their shared folder. cameraPhotoListener and localPhotoListener first
 * delete the working files, then start another activity with request code 1 or 2. onActivityResult
 * sets path and uploadType from the result, and for icons opens the crop screen with request code
 * 3. Any failure nulls path, deletes the working files and shows an error message. initData must
 * run before the listeners, because the File fields it sets are read in onActivityResult and
 * clearTempFile.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.forum.android.util.MCLibIOUtil;

import java.io.File;

/**
 * 处理相机相册选择操作
 * 
 */
public abstract class BasePhotoActivity extends BaseActivity implements MCConstant {
    
    //临时文件夹
    private static final String LOCAL_POSITION_DIR = MCLibIOUtil.FS + "brasanix" + MCLibIOUtil.FS + "forum" + MCLibIOUtil.FS + "upload" + MCLibIOUtil.FS;
    //上传图像没有类型
    private static final int UPLOAD_NONE = 0; 
    //上传图标
    protected static final int UPLOAD_ICON = 1; 
    //上传图片
    protected static final int UPLOAD_IMAGE = 2;
    //上传gif图片
    protected static final int UPLOAD_IMAGE_GIF = 3; 
    
    //文件路径
    protected String fileDirPath;
    //压缩文件
    protected String compressPath;
    //相机拍照文件
    protected String cameraPath;
    //选择相册文件
    protected String selectedPath;
    //缩放文件
    protected String zoomPath;
    //保存图片的地址
    protected  String path = null;
    
    //上传图像类型
    protected  int uploadType = UPLOAD_NONE;
    //图像宽度
    protected int iconWidth = 150;
    
    /**
     * Handles for the four working files, all created in initData; clearTempFile deletes through
     * these, so nothing is removed before initData has run.
     */
    protected File cameraFile, compressFile, zoomFile ,selectedFile;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void initData() {
        
        // Each working path is this base location plus the brasanix, forum and upload subfolders
        // plus a fixed file name, so every pick reuses and overwrites the same four files.
        final String LOCAL_PATH = MCLibIOUtil.getBaseLocalLocation(this);
        
        fileDirPath = LOCAL_PATH + LOCAL_POSITION_DIR;
        
        compressPath = LOCAL_PATH
                + LOCAL_POSITION_DIR + "brasanix_gallery_compress_img.jpg";
        cameraPath = LOCAL_PATH + LOCAL_POSITION_DIR
                + "brasanix_gallery_camera_img.jpg";
        selectedPath = LOCAL_PATH + LOCAL_POSITION_DIR
                + "brasanix_gallery_selected_img.jpg";
        zoomPath = LOCAL_PATH + LOCAL_POSITION_DIR
                + "brasanix_pic_zoom_img.jpg";
        
        // The four files below all have this folder as parent, so their own parent checks find it
        // already present once this succeeds.
        if(! MCLibIOUtil.isDirExist(fileDirPath)){
            MCLibIOUtil.makeDirs(fileDirPath);
        }
        
        cameraFile = new File(cameraPath);
        if(!cameraFile.getParentFile().exists()){
            cameraFile.getParentFile().mkdirs();
        }
        
        selectedFile = new File(selectedPath);
        if(!selectedFile.getParentFile().exists()){
            selectedFile.getParentFile().mkdirs();
        }
        
        compressFile = new File(compressPath);
        if(!compressFile.getParentFile().exists()){
            compressFile.getParentFile().mkdirs();
        }
        
        zoomFile = new File(zoomPath);
        if(!zoomFile.getParentFile().exists()){
            zoomFile.getParentFile().mkdirs();
        }
        
    }
    
    @Override
    protected void initViews() {
        
    }
    
    @Override
    protected void initWidgetActions() {
        
    }
    
    /**
     * 拍照监听接口
     */
    protected void cameraPhotoListener(){
       
        // Removes what an earlier pick left behind, so the cameraFile.exists() test in
        // onActivityResult only sees a file written by this capture.
        clearTempFile();
        File file = new File(cameraPath);
        if(!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
       
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full picture to cameraPath instead of returning it in the
        // result intent, which is why the camera branch checks the file and ignores data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // Request code 1 selects the camera branch of onActivityResult.
        startActivityForResult(intent, 1);
    }
    
    /**
     * 本地选择监听接口
     */
    protected void localPhotoListener(){
        
        clearTempFile();
        // Request code 2 routes the result to the gallery branch, where the returned content Uri
        // is turned into a file path through the media store.
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, 2);
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, final int resultCode,
            final Intent data) {
        
        // A null data intent or a failed media store lookup throws inside this block; the catch
        // turns it into resetData and returns before super.onActivityResult is reached.
        try {
            switch (requestCode) {
                case 1: //拍照
                    path = cameraPath;
                    // Because clearTempFile ran before the capture, a missing file means the
                    // capture was cancelled or failed.
                    if(!cameraFile.exists()){
                        resetData();
                        return ;
                    }
                    // Icons are previewed only after the crop screen returns with request code 3;
                    // other types go on to getImgSucc after the switch.
                    if (uploadType == UPLOAD_ICON) {
                        zoomPic(cameraPath, zoomPath);
                    } 
                    break;
                case 2: //选择图片

                    // If the picker returns no intent at all, this call throws and the catch block
                    // resets.
                    if (data.getData() == null) {
                        resetData();
                        return;
                    }
                    path = selectedPath;
                    
                    // Null unless resultCode is RESULT_OK; a null path then makes checkPathName
                    // false and stops at the null test in getImgSucc.
                    String selePath = getSelectedPath(resultCode, data);
                    path = selePath;
                    
                   if(uploadType == UPLOAD_ICON){
                        zoomPic(selePath, zoomPath);
                   } else {
                  
                        // The test is case-sensitive, so "/sdcard/a.gif" becomes UPLOAD_IMAGE_GIF
                        // while "/sdcard/a.GIF" becomes UPLOAD_IMAGE.
                        if (checkPathName(selePath)) {
                            uploadType = UPLOAD_IMAGE_GIF;
                        } else {
                            uploadType = UPLOAD_IMAGE;
                        }
                    
                   }

                    break;
                case 3: // 图片缩放
                    // The crop screen writes its output to zoomPath; no file there means cropping
                    // did not finish.
                    if(!zoomFile.exists()){
                        resetData();
                        return;
                    }
                    
                    path = zoomPath;
                    
                    getImgSucc();
                    break;
            }
            
            // Skipped for icons: cases 1 and 2 wait for the crop result, and case 3 already called
            // getImgSucc.
            if(uploadType != UPLOAD_ICON){
                getImgSucc();
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            resetData();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getImgSucc(){
        // Identity comparison works because path is assigned these very field objects; a gallery
        // path from the media store matches neither, so only the null test below applies to it.
        if (path == cameraPath) {
            if (!cameraFile.exists()) {
                resetData();
            }
        } else if (path == selectedPath && !selectedFile.exists()) {
            resetData();
        }
        // resetData nulls path, so a missing file keeps the subclass from being called.
        if(path != null){
          doSomethingAfterSelectedPhoto();
        }
    }
    
    /**
     * Shared failure path: forgets the chosen picture, deletes every working file and shows the
     * error text looked up by resource name.
     */
    private void resetData() {
        path = null;
        clearTempFile();
        warnMessageById("mc_forum_user_photo_select_error");
    }

    /**
     * 获取图片路径
     * @param resultCode
     * @param data
     * @return
     */
    private String getSelectedPath(int resultCode, final Intent data){
        
        String selectedPath = null;

        if (resultCode == RESULT_OK) {

            Uri uri = data.getData();
            String[] proj = { MediaStore.Images.Media.DATA };
            // Asks only for the DATA column, the file path behind the Uri; an empty cursor makes
            // moveToFirst return false and getString throw, which onActivityResult catches.
            Cursor cursor = managedQuery(uri, proj, null, null, null);

            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            selectedPath = cursor.getString(column_index);
        }
        return selectedPath;
    }

    /**
     * 检查图片路径
     * @param imgPath
     * @return
     */
    private boolean checkPathName(String imgPath) {

        return (imgPath != null && imgPath.endsWith(".gif"));
    }
    
    /**
     * 缩放图片
     * @param inputPath 原始图片路径
     * @param outPaht   输出的图片路径
     */
    protected void zoomPic(String inputPath,String outPaht){
        
        // The crop screen gets the input file, the output file and a maximum width of 200; request
        // code 3 brings control back to the crop branch of onActivityResult.
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("inputPath", inputPath);
        intent.putExtra("outPath", outPaht);
        intent.putExtra("max_width", 200);
        startActivityForResult(intent, 3);
        
    }
    
    /**
     * 清除临时文件
     */
    protected void clearTempFile() {
        
        // Does nothing until initData has set the paths; each file is deleted only if it exists.
        if (cameraPath != null && compressPath != null && selectedPath != null) {
            
            if (cameraFile != null && cameraFile.exists()) {
                cameraFile.delete();
            }
            if (compressFile != null && compressFile.exists()) {
                compressFile.delete();
            }
            
            if( selectedFile != null && selectedFile.exists()){
                selectedFile.delete();
            }
            
            if( zoomFile != null && zoomFile.exists()){
                zoomFile.delete();
            }
        }
    }
    
    /**
     * 选择图片后的操作
     */
    protected abstract void doSomethingAfterSelectedPhoto();
}
