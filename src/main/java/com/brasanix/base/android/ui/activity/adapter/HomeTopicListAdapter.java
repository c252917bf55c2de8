/*
 * Binds a list of forum topics to list rows, using one inflated row layout per topic with its
 * views cached in a TopicAdapterHolder that is stored as the row's tag. getView fills each row
 * from the TopicModel at that position: a shortened nickname and board name, a reply/hit count,
 * marks for hot, essence and poll topics, an optional thumbnail, the location and a voice icon. A
 * click on the row opens PostsActivity for that topic. Thumbnails are fetched through the shared
 * AsyncTaskLoaderImage and applied on mHandler, and the ImageView's tag is used to skip results
 * for rows that have since been reused. Layout, view, string and drawable ids are all resolved by
 * name through MCResource.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.ad.android.model.AdModel;
import com.brasanix.ad.android.ui.activity.helper.MCAdHelper;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.PostsActivity;
import com.brasanix.base.android.ui.activity.adapter.holder.TopicAdapterHolder;
import com.brasanix.base.android.ui.activity.fragmentActivity.TopicListFragmentActivity;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.MCColorUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.constant.PostsApiConstant;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.util.HashMap;
import java.util.List;

public class HomeTopicListAdapter extends BaseAdapter implements PostsApiConstant,
        MCConstant {

    /**
     * Handler whose thread applies loaded thumbnails to their ImageViews; the image callback posts
     * to it instead of touching the view directly.
     */
    private Handler mHandler;

    /**
     * Backing list read by getCount, getItem, getItemId and getView; setTopicList swaps the
     * reference and does not refresh the list view itself.
     */
    private List<TopicModel> topicList;

    private LayoutInflater inflater;

    private MCResource resource;

    private Activity activity;

    private HashMap<Integer, List<AdModel>> adHashMap;

    private AsyncTaskLoaderImage asyncTaskLoaderImage;

    /**
     * Board name passed to PostsActivity on every row click, whatever board the clicked topic
     * belongs to.
     */
    private String boardName;

    private MCAdHelper mcAdHelper;

    private int pageSize;

    /**
     * Spacer between the location and the distance; it falls inside the greyed span, which starts
     * right after the location.
     */
    private final String TEXT_BLANL = "   ";

    public HomeTopicListAdapter(Activity activity, List<TopicModel> topicList, String boardName,
            Handler mHandler, LayoutInflater inflater, MCAdHelper mcAdHelper, int pageSize,
            AsyncTaskLoaderImage asyncTaskLoaderImage) {
        this.activity = activity;
        this.topicList = topicList;
        this.inflater = inflater;
        this.boardName = boardName;
        this.mHandler = mHandler;
        this.resource = MCResource.getInstance(activity);
        this.mcAdHelper = mcAdHelper;
        this.pageSize = pageSize;
        this.asyncTaskLoaderImage = asyncTaskLoaderImage;
    }

    public HashMap<Integer, List<AdModel>> getAdHashMap() {
        return adHashMap;
    }

    public void setAdHashMap(HashMap<Integer, List<AdModel>> adHashMap) {
        this.adHashMap = adHashMap;
    }

    public List<TopicModel> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicModel> topicList) {
        this.topicList = topicList;
    }

    @Override
    public int getCount() {
       
        return getTopicList().size();
    }

    @Override
    public Object getItem(int position) {
        return getTopicList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are topic ids rather than positions.
        return getTopicList().get(position).getTopicId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MCLogUtil.i("HomeTopicListAdapter", "position = " + position);
        
        // Final so the click listener created below opens this topic, the one bound in this call.
        final TopicModel topicModel = getTopicList().get(position);
        convertView = getTopicConvertView(convertView);
        
        TopicAdapterHolder holder = (TopicAdapterHolder) convertView.getTag();
        // Names of up to 7 characters are shown whole; longer ones keep their first 6 characters
        // plus "...", so an 8-character name shows 6 characters and the dots.
        if (topicModel.getUserNickName().length() <= 7) {
            holder.getTopicPublishUserText().setText(topicModel.getUserNickName());
        } else {
            holder.getTopicPublishUserText().setText(topicModel.getUserNickName().substring(0, 6) + "...");
        }
        
        // The board name, not a time, goes into the view the holder calls the last-update-time
        // text. A name longer than 4 characters is cut, so a 6-character name shows as "[" plus
        // its first 4 characters plus "...]".
        if (topicModel.getBoardName().length() <= 4) {         
            holder.getTopicLastUpdateTimeText().setText("["+topicModel.getBoardName()+"]");
        } else {
            holder.getTopicLastUpdateTimeText().setText("["+topicModel.getBoardName().substring(0, 4) + "...]");
        }
        // A negative hit count blanks the text. Otherwise only the reply count is highlighted: 12
        // replies and 340 hits give "12/340" with characters 0 to 2 coloured.
        if (topicModel.getHitCount() >= 0) {
            int replyEndPosition = (topicModel.getReplieCount() + "").length();
            String replyHitStr = topicModel.getReplieCount() + "/" + topicModel.getHitCount();
            MCColorUtil.setTextViewPart(activity, holder.getTopicReplyHitText(), replyHitStr, 0,
                replyEndPosition, "mc_forum_text_hight_color");
        } else {
            holder.getTopicReplyHitText().setText("");
        }
        // The pinned icon appears only when the host is TopicListFragmentActivity and the topic's
        // top flag is 1. Every other case hides it, which also clears it on a reused row.
        if (activity instanceof TopicListFragmentActivity) {
            if (topicModel.getTop() == 1) {
                holder.getTopIconImage().setVisibility(View.VISIBLE);
            } else {
                holder.getTopIconImage().setVisibility(View.GONE);
            }
        } else {
            holder.getTopIconImage().setVisibility(View.GONE);
        }

        String signStr = "";
        // Marks are prefixed to the title: the essence mark comes before the hot mark when both
        // are set, then a bracketed poll label follows for type 1. The whole prefix is
        // highlighted; with no marks the range is 0 to 0 and the plain title shows.
        if (topicModel.getHot() == 1 && topicModel.getEssence() == 1) {
            signStr = activity.getResources().getString(
                resource.getStringId("mc_forum_essence_posts_mark"));
            signStr += activity.getResources().getString(
                resource.getStringId("mc_forum_hot_posts_mark"));
        } else if (topicModel.getHot() == 1) {
            signStr = activity.getResources().getString(
                resource.getStringId("mc_forum_hot_posts_mark"));
        } else if (topicModel.getEssence() == 1) {
            signStr = activity.getResources().getString(
                resource.getStringId("mc_forum_essence_posts_mark"));
        }
        if (topicModel.getType() == 1) {
            signStr += "["
                    + activity.getResources().getString(resource.getStringId("mc_forum_poll"))
                    + "]";
        }
        String titleStr = signStr + topicModel.getTitle();
        int signEndPosition = signStr.length();
        holder.getTopicTitleText().setText(titleStr);
        MCColorUtil.setTextViewPart(activity, holder.getTopicTitleText(), titleStr, 0,
            signEndPosition, "mc_forum_text_hight_color");

        // A blank or missing path hides the thumbnail and clears its tag, so a load still running
        // for the row's previous topic finds no matching tag and is dropped. Otherwise the
        // placeholder shows until the loaded bitmap replaces it.
        if (topicModel.getPicPath() == null || topicModel.getPicPath().trim().equals("")) {
            holder.getPreviewImage().setVisibility(View.GONE);
            holder.getPreviewImage().setTag(null);
        } else {
            holder.getPreviewImage().setVisibility(View.VISIBLE);
            holder.getPreviewImage().setImageResource(resource.getDrawableId("mc_forum_x_img"));
            updateThumbnailImage(topicModel.getBaseUrl() + topicModel.getPicPath(),
                holder.getPreviewImage());
        }

        // The box hides only when there is neither a location nor a known distance.
        if (StringUtil.isEmpty(topicModel.getLocation()) && topicModel.getDistance() < 0) {
            holder.getLocationBox().setVisibility(View.GONE);
        } else {
            holder.getLocationBox().setVisibility(View.VISIBLE);

            String location = topicModel.getLocation();
            // Integer division turns metres into whole kilometres. For example, 850 gives 0, so
            // 850 is shown with the first format, while 2500 gives 2 and uses the second.
            int distance = topicModel.getDistance() / 1000;
            String locationStr;
            // an unknown (negative) distance shows the location alone; under one kilometre the raw
            // distance is shown with the first format
            if (topicModel.getDistance() < 0) {
                locationStr = location;
            } else if (distance == 0) {
                distance = topicModel.getDistance();
                locationStr = location
                        + TEXT_BLANL
                        + MCStringBundleUtil.resolveString(
                            resource.getStringId("mc_forum_surround_distance_str1"),
                            distance + "", activity);
            } else {
                locationStr = location
                        + TEXT_BLANL
                        + MCStringBundleUtil.resolveString(
                            resource.getStringId("mc_forum_surround_distance_str2"),
                            distance + "", activity);
            }
            holder.getLocationText().setText(locationStr);
            // Everything after the location, that is the spacer and the distance, is drawn in the
            // unapparent colour.
            MCColorUtil.setTextViewPart(activity, holder.getLocationText(), locationStr,
                location.length(), locationStr.length(), "mc_forum_text_unapparent_color");
        }
        // Upload type 2 shows the voice icon; any other value hides it.
        if (topicModel.getUploadType() == 2) {
            holder.getTopicVoiceImg().setVisibility(View.VISIBLE);
        } else {
            holder.getTopicVoiceImg().setVisibility(View.GONE);
        }
        
        // A new listener replaces the previous one on every bind, so a reused row opens the topic
        // it now shows. The extras pass the topic's ids, flags and status; the thumbnail extra is
        // the picture path without the base URL.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PostsActivity.class);
                intent.putExtra("boardId", topicModel.getBoardId());
                intent.putExtra("boardName", boardName);
                intent.putExtra("topicId", topicModel.getTopicId());
                intent.putExtra("topicUserId", topicModel.getUserId());
                intent.putExtra("baseUrl", topicModel.getBaseUrl());
                intent.putExtra("thumbnailImageUrl", topicModel.getPicPath());
                intent.putExtra("type", topicModel.getType());
                intent.putExtra("topic_stick", topicModel.getTop());
                intent.putExtra("topic_essence", topicModel.getEssence());
                intent.putExtra("close", topicModel.getStatus());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
    
    /**
     * Reuses the given row when its tag holds a holder. A null row, or one whose tag is null, gets
     * a freshly inflated layout whose child views are looked up once and cached in a new holder.
     */
    private View getTopicConvertView(View convertView) {
        TopicAdapterHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                resource.getLayoutId("mc_forum_topic_item"), null);
            holder = new TopicAdapterHolder();
            initTopicAdapterHolder(convertView,holder);
            convertView.setTag(holder);
        } else {
            holder = (TopicAdapterHolder) convertView.getTag();
        }
        if (holder == null) {
            convertView = inflater.inflate(
                    resource.getLayoutId("mc_forum_topic_item"), null);
            holder = new TopicAdapterHolder();
            initTopicAdapterHolder(convertView,holder);
                    
            convertView.setTag(holder);
        }
        return convertView;
    }

    /**
     * Loading happens only when the picture mode flag is set; otherwise the placeholder stays. The
     * 100x100 variant is requested, and the bitmap is applied through mHandler so the ImageView is
     * changed on the handler's thread. A null bitmap leaves the view unchanged, and so does one for
     * a row since rebound to another topic (the view is tagged with its URL).
     */
    private void updateThumbnailImage(final String imgUrl, final ImageView imageView) {
        // The tag is set before the picture-mode check, so even when loading is off it marks which
        // URL the row now stands for. It holds the unformatted URL, which is the value the posted
        // runnable compares against, not the 100x100 one.
        imageView.setTag(imgUrl);
        if (SharedPreferencesDB.getInstance(activity).getPicModeFlag()) {
            asyncTaskLoaderImage.loadAsync(AsyncTaskLoaderImage.formatUrl(imgUrl, "100x100"),
                new AsyncTaskLoaderImage.BitmapImageCallback() {

                    @Override
                    public void onImageLoaded(final Bitmap image, String url) {
                        if (image != null) {
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (image != null && imgUrl.equals(imageView.getTag())) {
                                        imageView.setVisibility(View.VISIBLE);
                                        imageView.setImageBitmap(image);
                                    }
                                }
                            });
                        }
                    }
                });
        }
    }
    
    /**
     * Caches each child view of a newly inflated row so that getView does not search the view tree
     * on every bind.
     */
    private void initTopicAdapterHolder(View convertView,TopicAdapterHolder holder){
        holder.setPreviewImage((ImageView) convertView.findViewById(resource.getViewId("mc_forum_thumbnail_img")));
        holder.setTopicLastUpdateTimeText((TextView) convertView.findViewById(resource.getViewId("mc_forum_last_update_time_text")));
        holder.setTopicPublishUserText((TextView) convertView.findViewById(resource.getViewId("mc_forum_nickname_text")));
        holder.setTopicReplyHitText((TextView) convertView.findViewById(resource.getViewId("mc_forum_reply_hit_text")));
        holder.setTopicTitleText((TextView) convertView.findViewById(resource.getViewId("mc_forum_topic_title_text")));
        holder.setTopIconImage((ImageView) convertView.findViewById(resource.getViewId("mc_forum_top_icon_img")));
        holder.setLocationBox((LinearLayout) convertView.findViewById(resource.getViewId("mc_forum_location_box")));
        holder.setLocationText((TextView) convertView.findViewById(resource.getViewId("mc_forum_location_text")));
        holder.setTopicVoiceImg((ImageView) convertView.findViewById(resource.getViewId("mc_forum_topic_voice_img")));
    }

}
