/*
 * Adds draft saving and restoring to the topic publishing screen. exitSaveEvent stores the title,
 * the content, the cached images and the voice clip length under draftId and closes the screen.
 * getDraft offers a stored draft and either restores it or deletes it. The content is one string
 * of pieces separated by "ß": a piece containing character code 225 names an image file in the
 * image cache folder, any other piece is text. Subclasses add their own fields through
 * saveOtherDataToDraft and restoreOtherViewFromDraft.
 */
package com.brasanix.base.android.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.db.TopicDraftDBUtil;
import com.brasanix.forum.android.model.TopicDraftModel;
import com.brasanix.forum.android.util.ImageUtil;
import com.brasanix.forum.android.util.MCLibIOUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Set;

public abstract class BasePublishTopicActivityWithDraft extends BasePublishWithFriendActivity implements MCConstant {

    /**
     * Id that exitSaveEvent saves under; it stays 0 unless a subclass sets it.
     */
    protected long draftId = 0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);	
        
    }
	
	@Override
	protected void exitSaveEvent() {

		TopicDraftModel topicDraftModel = new TopicDraftModel();
		saveAsDraft(draftId, topicDraftModel);
		finish();
	}
	
	protected void saveAsDraft(long id, TopicDraftModel topicDraftModel){
        
        String content = contentEdit.getText().toString();
        String title = titleEdit.getText().toString();
        
        topicDraftModel.setId(id);
        topicDraftModel.setTitle(title);
        topicDraftModel.setContent(content);
        
        
        // Each cached image is written into the cache folder under its key as the file name;
        // entries whose bitmap was collected or recycled are skipped, and restoreView later falls
        // back to a placeholder for those.
        Set<String> key = imageCache.keySet();
        String imgPath;
        Bitmap bitmap;
        //保存文件的路径
        String dirPath = MCLibIOUtil.getImageCachePath(this) + PUBLISH_POSITION_DIR;
        for (Iterator<String> it = key.iterator(); it.hasNext();) {
            imgPath = it.next();
            WeakReference<Bitmap> weakReference = imageCache.get(imgPath);
            if (weakReference != null) {
                bitmap = weakReference.get();
                if (bitmap != null && !bitmap.isRecycled()) {
                    MCLibIOUtil.saveImageFile(this,bitmap, Bitmap.CompressFormat.JPEG, imgPath, dirPath);
                }

            }
        }
        
        SharedPreferencesDB shareDB = SharedPreferencesDB.getInstance(this);
        // The clip length is kept in preferences under audioTempFileName, the same key restoreView
        // reads it back with.
        shareDB.saveTopicDraftAudioTime(audioTempFileName, audioDuration);
        
        // The subclass hook returns the model that is written to the database, so it may replace
        // or extend the one filled above.
        TopicDraftModel model = saveOtherDataToDraft(topicDraftModel);
        //收藏到数据库
        TopicDraftDBUtil.getInstance(this).updateDraft(model);
        
    }
	
    protected void getDraft(final long draftId) {
        
        // No stored draft for this id means no dialog is shown.
        final TopicDraftModel topicDraftModel = TopicDraftDBUtil.getInstance(this).getTopicDraft(draftId);

        if (topicDraftModel != null) {
            AlertDialog.Builder draftAlert = new AlertDialog.Builder(this)
                    .setTitle(resource.getStringId("mc_forum_dialog_tip"))
                    .setMessage(
                            resource.getStringId("mc_forum_warn_load_draft"));

            draftAlert.setPositiveButton(
                    resource.getStringId("mc_forum_dialog_confirm"),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            
                            restoreView(topicDraftModel);
                        }
                    });

            draftAlert
                    .setNegativeButton(
                            resource.getStringId("mc_forum_dialog_cancel"),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                    
                                    // Declining removes the draft and its voice clip, so the offer
                                    // is not repeated for this id.
                                    deleteDraft(draftId);
                                }
                            });

            draftAlert.show();
        }
    }
    
    protected void deleteDraft(long id){
        
        TopicDraftDBUtil.getInstance(this).deleteDraft(id);
        // The draft's voice clip goes with it, so that restoreView brings back no stale clip.
        new File(getRecordAbsolutePath()).delete();
    }
    
    protected void restoreView(TopicDraftModel topicDraftModel) {
        
        String title = topicDraftModel.getTitle();
        titleEdit.setText(title);
        
        
        // A piece like the marker character followed by "a.jpg" gives imgPath "a.jpg"; the test
        // finds the marker anywhere in the piece, but substring always drops only its first
        // character.
        String[] s = topicDraftModel.getContent().split("ß");
        for (int i = 0; i < s.length; i++) {
            if (s[i].indexOf(225) > -1) {
                String imgPath = s[i].substring(1,
                        s[i].length());
                Bitmap tBitmap = ImageUtil.getBitmapFromMedia(
                        this,
                        MCLibIOUtil.getImageCachePath(this)
                                + PUBLISH_POSITION_DIR + imgPath);
                // A missing or unreadable cached file is replaced by a bundled placeholder image,
                // so the image slot is still restored.
                if (tBitmap == null) {
                    tBitmap = BitmapFactory.decodeResource(
                            getResources(), resource
                                    .getDrawableId("mc_forum_x_img3"));
                }
                // Re-adds the image through the same path as a fresh upload, with the file name
                // taking the place of the server's reply.
                updateUIAfterUpload(imgPath, tBitmap);
            } else {
                // Text is inserted at the cursor, and since each insert moves the cursor past it,
                // the pieces come back in their saved order.
                int p = getContentEditText().getSelectionEnd();
                getContentEditText().getText()
                        .insert(p, s[i]);
            }
        }
        
        // The clip length and hasAudio are restored only when the voice file is still on disk.
        recordAbsolutePath = getRecordAbsolutePath();
        File f = new File(recordAbsolutePath);
        if (f.exists()) {
            SharedPreferencesDB shareDB = SharedPreferencesDB.getInstance(this);
            audioDuration = shareDB.getTopicDraftAudioTime(audioTempFileName);
            hasAudio = true;
            updatePlay();
        }
        
        // Runs last, after title, content and voice clip are back in place.
        restoreOtherViewFromDraft(topicDraftModel);
        
    }
    protected abstract void restoreOtherViewFromDraft(TopicDraftModel topicDraftModel);
    protected abstract TopicDraftModel saveOtherDataToDraft(TopicDraftModel topicDraftModel);
    
}
