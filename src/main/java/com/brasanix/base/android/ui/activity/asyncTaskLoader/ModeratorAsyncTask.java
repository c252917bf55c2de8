/*
 * Sends a request to add or remove a board moderator off the UI thread, then reports the outcome
 * with a toast and an optional delegate callback. The constructor captures every input, and
 * doInBackground picks the service call from the moderator code. onPostExecute treats a null
 * result as success and any non-null string as an error code for MCForumErrorUtil. The delegate is
 * read only in onPostExecute, so it must be set before the task finishes to receive a callback.
 */
package com.brasanix.base.android.ui.activity.asyncTaskLoader;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brasanix.base.android.ui.activity.delegate.TaskExecuteDelegate;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.service.ModeratorService;
import com.brasanix.forum.android.service.impl.ModeratorServiceImpl;

public class ModeratorAsyncTask extends AsyncTask<Object, Void, String> {

    private Context           context;
    
    private MCResource resource;
    
    private String boardId;
    
    private long topicId;
    
    private TaskExecuteDelegate taskExecuteDelegate;
    
    /**
     * Action code: 2 adds the user as moderator and 4 removes them.
     */
    private long              moderator;
    
    private long              moderatorUserId;
    
    public ModeratorAsyncTask(Context context,MCResource resource,long moderator,long moderatorUserId,String boardId,long topicId) {
        super();
        this.context = context;
        this.resource = resource;
        this.moderator = moderator;
        this.moderatorUserId = moderatorUserId;
        this.boardId = boardId;
        this.topicId = topicId;
    }

    @Override
    protected String doInBackground(Object... params) {
        ModeratorService moderatorService = new ModeratorServiceImpl(context.getApplicationContext());
        // A moderator code other than 2 or 4 returns "" without calling the service; since "" is
        // non-null, onPostExecute takes the error branch for it.
        return moderator == 2l ? moderatorService.addModerator(moderatorUserId, boardId+"", topicId) : moderator == 4l ? moderatorService
                .delModerator(moderatorUserId, boardId+"", topicId) : "";
    }
    
    @Override
    protected void onPostExecute(String result) {
        // The service signals success with null, so only a null result reaches the success toasts.
        if (result != null) {
            Toast.makeText(context,
                    MCForumErrorUtil.convertErrorCode(context, result), Toast.LENGTH_SHORT).show();
            if(taskExecuteDelegate != null){
                taskExecuteDelegate.executeFail();
            }
        } else {
            // The success text depends only on the code: 2 shows the moderator-added string, and
            // every other code shows the cancel string.
            if(moderator == 2l){
            Toast.makeText(context,resource.getStringId("mc_forum_moderator_succ"), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(context,resource.getStringId("mc_forum_cancel_moderator"), Toast.LENGTH_SHORT).show();
            }
            if(taskExecuteDelegate != null){
                taskExecuteDelegate.executeSuccess();
            }
        }
    }

    public TaskExecuteDelegate getTaskExecuteDelegate() {
        return taskExecuteDelegate;
    }

    
    public void setTaskExecuteDelegate(TaskExecuteDelegate taskExecuteDelegate) {
        this.taskExecuteDelegate = taskExecuteDelegate;
    }


}
