/*
 * Lists moderators, with each row showing an avatar, a nickname, the names of the boards they
 * moderate and two buttons, and with views cached in a ModeratorManageAdapterHolder tagged on the
 * row. getView reuses or inflates the row, fills it from the ModeratorModel at that position, then
 * attaches click handlers. One button opens a chat with the moderator, the other opens
 * ModeratorActivity for that user, and the avatar opens the user's info page. The list starts
 * empty and is replaced through setModeratorList; avatars are fetched through the shared
 * AsyncTaskLoaderImage and applied on mHandler, guarded by the view's tag.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.ModeratorActivity;
import com.brasanix.base.android.ui.activity.adapter.holder.ModeratorManageAdapterHolder;
import com.brasanix.base.android.ui.activity.fragmentActivity.MsgChatRoomFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.base.forum.android.util.MCTouchUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.ModeratorModel;

import java.util.ArrayList;
import java.util.List;

public class ModeratorManageAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Overwritten on every getView call. The listeners use method parameters rather than this
     * field or moderatorModel, so a later bind does not change which moderator an earlier row's
     * handlers act on.
     */
    private ModeratorManageAdapterHolder holder;

    private List<ModeratorModel> moderatorList;

    private ModeratorModel moderatorModel;

    private MCResource resource;

    private AsyncTaskLoaderImage asyncTaskLoaderImage;

    /**
     * Handler whose thread applies loaded avatars to the row views.
     */
    private Handler mHandler;

    public ModeratorManageAdapter(Context context, AsyncTaskLoaderImage asyncTaskLoaderImage,
            Handler mHandler) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mHandler = mHandler;
        this.asyncTaskLoaderImage = asyncTaskLoaderImage;
        resource = MCResource.getInstance(context);
        // Starts empty so that getCount returns 0 until setModeratorList supplies data.
        moderatorList = new ArrayList<ModeratorModel>();
    }

    @Override
    public int getCount() {
        return moderatorList.size();
    }

    @Override
    public Object getItem(int position) {
        return moderatorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not user ids, so an id refers to a different moderator when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = getConvertView(convertView);
        moderatorModel = moderatorList.get(position);
        holder = (ModeratorManageAdapterHolder) convertView.getTag();
        updateModeratorAdapter(moderatorModel, holder, convertView);
        // Runs after the row is filled and on every bind, replacing the handlers left by the row's
        // previous moderator.
        initActionsModeratorAdapter(moderatorModel, holder);
        return convertView;
    }

    private void updateModeratorAdapter(ModeratorModel moderatorModel,
            ModeratorManageAdapterHolder holder, final View convertView) {
        updateUserIconImage(moderatorModel.getIcon(), convertView, holder.getIconImg());
        holder.getUserNameText().setText(moderatorModel.getNickname());
        String boards = "";
        // Joins board names with commas: boards "A" and "B" build "A,B,", which the next line
        // trims to "A,B", and no boards leave an empty string.
        for (int i = 0; i < moderatorModel.getBoardList().size(); i++) {
            boards += moderatorModel.getBoardList().get(i).getBoardName() + ",";
        }
        // drop the trailing comma
        holder.getBoardText().setText(boards.length() > 0 ? boards.substring(0, boards.length() - 1) : boards);

        // Runs on every bind, so the moderator button's touch delegate is created again each time
        // a row is reused.
        MCTouchUtil.createTouchDelegate(holder.getModeratorBtn(), 10);
    }

    /**
     * Reuses the given row when its tag holds a holder. A null row, or one whose tag is null, is
     * inflated fresh, and its child views are looked up once and stored in a new holder on its
     * tag.
     */
    private View getConvertView(View convertView) {
        ModeratorManageAdapterHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    resource.getLayoutId("mc_forum_moderator_manager_item"), null);
            holder = new ModeratorManageAdapterHolder();

            initModeratorAdapterHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ModeratorManageAdapterHolder) convertView.getTag();
        }
        if (holder == null) {
            convertView = inflater.inflate(
                    resource.getLayoutId("mc_forum_moderator_manager_item"), null);
            holder = new ModeratorManageAdapterHolder();

            initModeratorAdapterHolder(convertView, holder);
            convertView.setTag(holder);
        }
        return convertView;
    }

    private void initModeratorAdapterHolder(View convertView, ModeratorManageAdapterHolder holder) {
        holder.setIconImg((ImageView) convertView.findViewById(resource
                .getViewId("mc_forum_user_icon_img")));
        holder.setBoardText((TextView) convertView.findViewById(resource
                .getViewId("mc_forum_board_text")));
        holder.setUserNameText((TextView) convertView.findViewById(resource
                .getViewId("mc_forum_user_name_text")));
        holder.setFollowBtn((Button) convertView.findViewById(resource
                .getViewId("mc_forum_follow_user_btn")));
        holder.setModeratorBtn((Button) convertView.findViewById(resource
                .getViewId("mc_forum_moderator_btn")));

    }

    /**
     * The button held as the follow button opens the chat screen with the moderator's id and
     * nickname. The avatar handler casts context to Activity, so the adapter must be built with an
     * Activity.
     */
    private void initActionsModeratorAdapter(final ModeratorModel moderatorModel,
            ModeratorManageAdapterHolder holder) {
        holder.getFollowBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MsgChatRoomFragmentActivity.class);
                intent.putExtra("chatUserId", moderatorModel.getUserId());
                intent.putExtra("chatUserNickname", moderatorModel.getNickname());
                context.startActivity(intent);
            }
        });

        holder.getModeratorBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ModeratorActivity.class);
                intent.putExtra("userId", moderatorModel.getUserId());
                context.startActivity(intent);
            }
        });

        holder.getIconImg().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MCForumHelper.gotoUserInfo((Activity) context, resource, moderatorModel.getUserId());
            }
        });
    }

    /**
     * The default head image is set as the background first, so a reused row does not show the
     * previous avatar. A loaded bitmap is also set as the background, not the image source. The
     * view is looked up again on the captured row when the post runs, and a recycled bitmap is not
     * drawn, nor one for a row since rebound to another moderator (the view is tagged with its
     * URL).
     */
    private void updateUserIconImage(final String imgUrl, final View convertView,
            final ImageView userIconImg) {
        userIconImg.setBackgroundResource(resource.getDrawableId("mc_forum_head"));
        userIconImg.setTag(imgUrl);
        // Nothing is loaded unless picture mode is on, in which case the default head image stays.
        if (SharedPreferencesDB.getInstance(context).getPicModeFlag()) {
            asyncTaskLoaderImage.loadAsync(AsyncTaskLoaderImage.formatUrl(imgUrl, "100x100"),
                new AsyncTaskLoaderImage.BitmapImageCallback() {

                    @Override
                    public void onImageLoaded(final Bitmap image, String url) {
                        if (image != null) {
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    ImageView imageViewByTag = (ImageView) convertView
                                            .findViewById(resource.getViewId("mc_forum_user_icon_img"));
                                    if (image != null && !image.isRecycled()
                                            && imgUrl.equals(imageViewByTag.getTag())) {
                                        imageViewByTag.setBackgroundDrawable(new BitmapDrawable(
                                                image));
                                    }

                                }
                            });
                        }
                    }
                });
        }
    }

    /**
     * Returns the list the adapter reads from, not a copy.
     */
    public List<ModeratorModel> getModeratorList() {
        return moderatorList;
    }

    /**
     * Replaces the reference only; getCount and getView read the new list from their next call.
     */
    public void setModeratorList(List<ModeratorModel> moderatorList) {
        this.moderatorList = moderatorList;
    }

}
