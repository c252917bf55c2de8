/*
 * Shows a picked photo in a preview panel, lets the user rotate it and uploads it in the
 * background, leaving exit handling and the after-upload UI to subclasses. BasePhotoActivity calls
 * doSomethingAfterSelectedPhoto, which loads path into the shared bitmap field and shows it in the
 * icon view or the image view according to uploadType. The rotate buttons replace that bitmap. The
 * confirm button starts UploadAsyncTask, which writes the bitmap to compressPath (except for GIFs)
 * and sends the file through the user or posts service. A returned string starting with "#" is an
 * error code; any other string is kept in iconPath before updateUIAfterUpload runs. The back key
 * first closes an open preview and only then consults exitCheckChanged and the save dialog.
 */
package com.brasanix.base.android.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.ImageUtil;

public abstract class BasePhotoPreviewActivity extends BasePhotoActivity {

    private LinearLayout previewBox;
    private ImageView previewJPGImg, previewIconImg, previewGifImg;
    private ImageButton leftRotateBtn, rightRotateBtn, sureBtn;
    protected ImageButton closeBtn;
   

    /**
     * The picture being previewed; rotation replaces it, the upload task reads it, and clearMemory
     * recycles it.
     */
    protected Bitmap bitmap;
    /**
     * Holds the string the server returned after a successful upload.
     */
    protected String iconPath = null;

    protected boolean uploadSucc = true;
    protected AlertDialog.Builder exitAlertDialog;
    
    //旋转角度
    private static final int leftDegrees = -90;
    private static final int rightDegrees = 90;
    
    //图片最大宽度
    protected final int imageMaxWidth = 640;
    //图片最大高度
    protected final int imageMaxHeight = 960;
    //图像宽度
    protected final int iconWidth = 150;
    //图片宽度
    protected final int imageWidth = 200;
    
    private UserService userService =  null;
    protected PostsService postsService =  null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void initData() {
        super.initData();
        
        // The upload task uses both services, so initData must run before any upload starts.
        userService =  new UserServiceImpl(this);
        postsService =  new PostsServiceImpl(this);
    }

    @Override
    protected void initViews() {
        
        super.initViews();
        
        previewBox = (LinearLayout) findViewById(resource.getViewId("mc_forum_user_preview_box"));
        previewJPGImg = (ImageView) findViewById(resource.getViewId("mc_forum_user_preview_jpg_img"));
        previewIconImg = (ImageView) findViewById(resource.getViewId("mc_forum_user_preview_icon_img"));
        previewGifImg = (ImageView) findViewById(resource.getViewId("mc_forum_user_preview_gif_img"));
        
        leftRotateBtn = (ImageButton) findViewById(resource.getViewId("mc_forum_rotate_left_btn"));
        rightRotateBtn = (ImageButton) findViewById(resource.getViewId("mc_forum_rotate_right_btn"));
        closeBtn = (ImageButton) findViewById(resource.getViewId("mc_forum_close_btn"));
        sureBtn = (ImageButton) findViewById(resource.getViewId("mc_forum_sure_btn"));
        
        // Built once here and shown from onKeyDown; the buttons hand off to the subclass's
        // exitSaveEvent and exitNoSaveEvent.
        initExitAlertDialog();
    }
    
    protected void initExitAlertDialog(){
        
        exitAlertDialog = new AlertDialog.Builder(this).setTitle(resource.getStringId("mc_forum_dialog_tip")).setMessage(resource.getStringId("mc_forum_warn_photo_title"));
      
        exitAlertDialog.setPositiveButton(resource.getStringId("mc_forum_warn_photo_ok"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    exitSaveEvent();
                    }
                });
        
        exitAlertDialog.setNegativeButton(resource.getStringId("mc_forum_warn_photo_cancel"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        exitNoSaveEvent();
                    }});
    }

    @Override
    protected void initWidgetActions() {
        
        super.initWidgetActions();
        
        // 拦截预览区域的点击
        previewBox.setOnClickListener(new OnClickListener() {

            // Setting any listener makes the panel clickable, so taps on it are consumed instead
            // of reaching views beneath it.
            @Override
            public void onClick(View arg0) {

            }

        });
        leftRotateBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // rotateBitmap's result replaces the shared bitmap, so an upload sends the rotated
                // picture; the target view follows the same uploadType rule as
                // doSomethingAfterSelectedPhoto.
                bitmap = ImageUtil.rotateBitmap(bitmap, leftDegrees);
                if (bitmap != null && !bitmap.isRecycled()) {
                    if (uploadType == UPLOAD_ICON) {
                        previewIconImg.setImageBitmap(bitmap);
                    } else {
                        previewJPGImg.setImageBitmap(bitmap);
                    }
                }
            }
        });

        rightRotateBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same as the left button, turning 90 degrees the other way.
                bitmap = ImageUtil.rotateBitmap(bitmap, rightDegrees);
                if (bitmap != null && !bitmap.isRecycled()) {
                    if (uploadType == UPLOAD_ICON) {
                        previewIconImg.setImageBitmap(bitmap);
                    } else {
                        previewJPGImg.setImageBitmap(bitmap);
                    }
                }
            }
        });

        closeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the panel and deletes the working files but keeps the bitmap; clearMemory
                // runs later on back or destroy.
                previewBox.setVisibility(View.GONE);
                clearTempFile();
            }
        });

        sureBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                    // A new task is created on every tap because an AsyncTask instance can be
                    // executed only once.
                    new UploadAsyncTask().execute();
            }
        });
    }

    
    /**
     * Error message, working files deleted and bitmap recycled, used when loading or uploading
     * yields nothing.
     */
    private void uploadIconFail(){
        warnMessageById("mc_forum_user_photo_select_error");
        clearTempFile();
        clearMemory();
    }

    
    @Override
    protected void doSomethingAfterSelectedPhoto(){
        // getPreviewBitmap can be overridden for a different preview size; a null result goes to
        // uploadIconFail instead of opening the panel.
        bitmap = getPreviewBitmap(path);
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                previewBox.setVisibility(View.VISIBLE);
               
                if (uploadType == UPLOAD_ICON) {
                    previewIconImg.setVisibility(View.VISIBLE);
                    previewIconImg.setImageBitmap(bitmap);
                } else {
                    previewJPGImg.setVisibility(View.VISIBLE);
                    previewJPGImg.setImageBitmap(bitmap);
                }


                // GIFs hide rotation because the upload task sends a GIF's original file and never
                // the rotated bitmap.
                if (uploadType == UPLOAD_IMAGE_GIF) {
                    leftRotateBtn.setVisibility(View.GONE);
                    rightRotateBtn.setVisibility(View.GONE);
                } else {
                    leftRotateBtn.setVisibility(View.VISIBLE);
                    rightRotateBtn.setVisibility(View.VISIBLE);
                }
            }
        } else {
            uploadIconFail();
        }
    }

    /**
     * 主窗口返回监听事件
     */
    protected boolean backEventClickListener() {
        // Returns true when the back press should go on to exit handling, false when it only
        // closed an open preview.
        boolean isViewGroupBack = true;
        if (previewBox.getVisibility() == View.VISIBLE) {
            previewBox.setVisibility(View.GONE);
            clearTempFile();
            clearMemory();
            isViewGroupBack = false;
        }
        return isViewGroupBack;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backEventClickListener()) {
                if (exitCheckChanged()) {
                    exitAlertDialog.show();
                } else {
                    exitNoSaveEvent();
                }
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 上传窗口初始化生成的Bitmap
     * 用于不同页面有不同尺寸的需求
     * @param path
     * @return
     */
    protected Bitmap getPreviewBitmap(String path){
        return ImageUtil.getBitmapFromMedia(this, path);
    }
    
    /**
     * 获取用于上传的图片
     * @param bitmap
     */
    protected void getUploadingBitmap(Bitmap bitmap){
        
        // The upload task sends whatever file sits at compressPath afterwards, so an override must
        // write its output there.
        ImageUtil.compressBitmap(compressPath, bitmap, 100, 3,this);
    }
    
    /**
     * 获取上传完毕后更换的新图片
     * @param bitmap
     * @return
     */
    protected Bitmap getUploadedBitmap(Bitmap bitmap){
        
        // After a non-icon upload the returned bitmap replaces the shared one before
        // updateUIAfterUpload runs.
        return ImageUtil.compressBitmap(bitmap, 3,this);
    }
        
    private void clearMemory() {
        // The isRecycled check lets this run more than once, for example from back handling and
        // then onDestroy.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        clearMemory();
        clearTempFile();
    }
    
    protected abstract boolean exitCheckChanged();
    protected abstract void exitSaveEvent();
    protected abstract void exitNoSaveEvent();
    
    protected abstract void updateUIAfterUpload();
    
    class UploadAsyncTask extends AsyncTask<String, Void, Object> {
        
        @Override
        protected void onPreExecute() {
            showProgressDialog("mc_forum_warn_upload_img",this);
        }

        @Override
        protected Object doInBackground(String... params) {
            
            // Non-GIF pictures, rotated or not, are re-encoded from the bitmap into compressPath
            // and path is pointed there; a GIF's file at path is sent as it is.
            if(uploadType != UPLOAD_IMAGE_GIF){
                getUploadingBitmap(bitmap);
                path = compressPath;
            }
            
            Object obj = null;
            // Icons go to the user service; every other type goes to postsService.uploadImage, as
            // both remaining branches make the same call.
            if(uploadType == UPLOAD_ICON){
                obj = userService.uploadIcon(path);
            } else if (uploadType == UPLOAD_IMAGE || uploadType == UPLOAD_IMAGE_GIF){
                obj = postsService.uploadImage(path);
            } else {
                obj = postsService.uploadImage(path);
            }
            
            return obj;
        }

        @Override
        protected void onPostExecute(Object result) {
            
            hideProgressDialog();
            // Null means failure; a non-null result that is not a String is ignored apart from
            // hiding the panel.
            if (result != null) {
            	if(result instanceof String){
	            	String path = (String) result;
		            // For "#abc" the code is "abc" and is turned into a message; a bare "#" yields
		            // an empty code, so nothing is shown and the working files are kept.
		            if (path.startsWith("#")) {
		                String errorCode = path.substring(path.indexOf("#") + 1,
		                        path.length());
		                if (errorCode != null && !errorCode.equals("")) {
		                    warnMessageByStr(MCForumErrorUtil
		                            .convertErrorCode(BasePhotoPreviewActivity.this,
		                                    errorCode));
		                    clearTempFile();
		                    clearMemory();
		                }
		            } else {
		                if (uploadType == UPLOAD_ICON) {
		                    warnMessageById("mc_forum_user_photo_upload_succ");
		                } else if (uploadType == UPLOAD_IMAGE
		                        || uploadType == UPLOAD_IMAGE_GIF) {
		                    warnMessageById("mc_forum_user_photo_upload_image_succ");
		                } 
		                
		                previewBox.setVisibility(View.GONE);
		            	
			            if(uploadType != UPLOAD_ICON){
		            		
		            		// Icons keep the bitmap as shown; other uploads take the
		            		// getUploadedBitmap result.
		            		bitmap = getUploadedBitmap(bitmap);
		            	}
		            	
		                // This local path is the server's reply and hides the path field.
		                iconPath = path;
		                
		                updateUIAfterUpload();
		            }
            	}
            } else {
                uploadIconFail();
            }
            
            // The panel is hidden whatever the outcome.
            previewBox.setVisibility(View.GONE);
        }
    }
}
