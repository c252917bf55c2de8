/*
 * Binds a list of FeedsModel entries to list rows, each showing a name, a short time, a sentence
 * built from localized strings chosen by the entry's ftype, and a user icon. getView reuses or
 * inflates a row through getFeedConvertView and fills its text in updataContent. It then starts an
 * asynchronous icon load whose result is posted back through the supplied Handler, and finally
 * sets the click listeners. Binding also writes objectLength and typeLenth back onto the model, so
 * the models are changed as rows are drawn. The Context must be an Activity, because the profile
 * click handlers cast it to one.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.PostsActivity;
import com.brasanix.base.android.ui.activity.adapter.holder.FeedsAdapterHolder;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.constant.FeedsConstant;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.FeedsModel;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.DateUtil;

import java.util.List;

public class FeedsAdapter extends BaseAdapter implements FeedsConstant{

    /**
     * Held by reference as given, not copied. getCount and getView read it directly, so it must
     * not be null, and changes to it show only after notifyDataSetChanged.
     */
    private List<FeedsModel> feedsList;
    private Context context;
    private LayoutInflater inflater;
    private MCResource  resource;
    private Handler mHandler;
    /**
     * Not set in the constructor; it is read again from UserServiceImpl on every bind. Zero is
     * treated as no logged-in user, so the "my" wordings are then never chosen.
     */
    private long loginUserId;
    private AsyncTaskLoaderImage asyncTaskLoaderImage;
    /**
     * A single space placed between the action phrase, the object name and any suffix phrase.
     */
    private final String TEXT_BLANL = " ";
    
    public FeedsAdapter(Context context, LayoutInflater inflater, List<FeedsModel> feedsList
            , Handler mHandler, AsyncTaskLoaderImage asyncTaskLoaderImage) {
        this.context = context;
        this.inflater = inflater;
        // The resource lookup is fetched once here and reused for every layout, view, drawable and
        // string id the adapter resolves.
        this.resource = MCResource.getInstance(context);
        this.feedsList = feedsList;
        this.mHandler = mHandler;
        this.asyncTaskLoaderImage = asyncTaskLoaderImage;
        
    }
    
    
    /**
     * @return the feedsList
     */
    public List<FeedsModel> getFeedsList() {
        return feedsList;
    }


    /**
     * @param feedsList the feedsList to set
     */
    public void setFeedsList(List<FeedsModel> feedsList) {
        this.feedsList = feedsList;
    }


    @Override
    public int getCount() {
        return feedsList.size();
    }

    @Override
    public Object getItem(int position) {
        return feedsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FeedsModel model = feedsList.get(position);
        convertView = getFeedConvertView(convertView);
        FeedsAdapterHolder holder = (FeedsAdapterHolder) convertView.getTag();
        updataContent(holder, model);
        // Lets any clickable spans in the content text respond to taps.
        holder.getContentText().setMovementMethod(LinkMovementMethod.getInstance());
        // The default head is set before the async load, so a recycled row does not keep showing
        // the previous entry's picture while the new one loads.
        holder.getIconImg().setBackgroundResource(resource.getDrawableId("mc_forum_head"));
        updateUserIconImage(model.getIconUrl(), convertView, holder.getIconImg());
        // Listeners are set again on every bind. This replaces those captured for the model the
        // recycled view showed before, so clicks always act on the current row.
        initFeedActions(holder, model);
        return convertView;
    }
    
    private void updateUserIconImage(final String imgUrl, View convertView, final ImageView userIconImg) {
        // The view is tagged with its URL, so a late bitmap for a row since rebound to another
        // user is dropped. When the picture-mode flag is off, no request is made and the default
        // head stays.
        userIconImg.setTag(imgUrl);
        if (SharedPreferencesDB.getInstance(context).getPicModeFlag()) {
            // The loader gets the formatted URL, but the tag keeps the raw imgUrl. The check in
            // run therefore compares against the raw URL captured here.
            asyncTaskLoaderImage.loadAsync(AsyncTaskLoaderImage.formatUrl(imgUrl,"100x100"), new AsyncTaskLoaderImage.BitmapImageCallback() {
                
                @Override
                public void onImageLoaded(final Bitmap image, String url) {
                    if (image != null) {
                        // The view is not touched inside the callback. The update is posted
                        // through mHandler and runs on that handler's thread.
                        mHandler.post(new Runnable() {
                            
                            @Override
                            public void run() {
                                // A matching bitmap replaces the default head background set in
                                // getView.
                                if(image != null && imgUrl.equals(userIconImg.getTag()))userIconImg.setBackgroundDrawable(new BitmapDrawable(image));
                            }
                        });
                        
                    }
                }
            });
            
        }
    }     

    /**
     * Builds the content sentence as phrase, space, object name, and sometimes a space and a
     * suffix phrase. typeLenth records the length of the leading phrase only, for example 4 for a
     * four-character publish phrase. Types 9, 10 and 11 leave typeLenth as it was. Any other
     * ftype, such as 5, sets neither the name text nor any content, so the content becomes empty.
     */
    private void updataContent(FeedsAdapterHolder holder, final FeedsModel model){
        String time = DateUtil.getFormatShortTime(model.getTime());
        loginUserId = new UserServiceImpl(context).getLoginUserId();
        holder.getTimeText().setText(time);
        String content = "";
        // objectLength is the length of the subject name, for example 5 for "alice". sName must
        // not be null.
        model.setObjectLength(model.getsName().length());
        if(model.getFtype() == 1L){
            holder.getNameText().setText(model.getsName());
            content = context.getResources().getString(resource.getStringId("mc_forum_home_publish")) + TEXT_BLANL + model.getoName();
            model.setTypeLenth(context.getResources().getString(resource.getStringId("mc_forum_home_publish")).length());
        }else if(model.getFtype() == 2L){
            holder.getNameText().setText(model.getsName());
            // The "my" wording is used only when someone is logged in (id not 0) and that id
            // equals the entry's aId.
            if(loginUserId != 0 && loginUserId == model.getaId() ){
                content = context.getResources().getString(resource.getStringId("mc_forum_home_my_reply")) + TEXT_BLANL + model.getoName();
                model.setTypeLenth(context.getResources().getString(resource.getStringId("mc_forum_home_my_reply")).length());
            }else{
                content = context.getResources().getString(resource.getStringId("mc_forum_home_reply")) + TEXT_BLANL + model.getoName();
                model.setTypeLenth(context.getResources().getString(resource.getStringId("mc_forum_home_reply")).length());
            }
        }else if(model.getFtype() == 3L){
            holder.getNameText().setText(model.getsName());
            if(loginUserId != 0 && loginUserId == model.getaId() ){
                // For mentions, the prefix is always mention1; only the suffix differs (mention3
                // for the logged-in user, mention2 otherwise). typeLenth after the branch
                // therefore always uses mention1.
                content = context.getResources().getString(resource.getStringId("mc_forum_home_mention1")) + TEXT_BLANL + model.getoName() + TEXT_BLANL + context.getResources().getString(resource.getStringId("mc_forum_home_mention3"));
            }else{
                content = context.getResources().getString(resource.getStringId("mc_forum_home_mention1")) + TEXT_BLANL + model.getoName() + TEXT_BLANL + context.getResources().getString(resource.getStringId("mc_forum_home_mention2"));
            }
            model.setTypeLenth(context.getResources().getString(resource.getStringId("mc_forum_home_mention1")).length());
        }else if(model.getFtype() == 4L){
            holder.getNameText().setText(model.getsName());
            content = context.getResources().getString(resource.getStringId("mc_forum_home_follow")) + TEXT_BLANL + model.getoName();
            model.setTypeLenth(context.getResources().getString(resource.getStringId("mc_forum_home_follow")).length());
        }else if(model.getFtype() == 6L){
            holder.getNameText().setText(model.getsName());
            content = context.getResources().getString(resource.getStringId("mc_forum_home_favorite")) + TEXT_BLANL + model.getoName();
            model.setTypeLenth(context.getResources().getString(resource.getStringId("mc_forum_home_favorite")).length());
        }else if(model.getFtype() == 7L){
            holder.getNameText().setText(model.getsName());
            if(loginUserId != 0 && loginUserId == model.getaId() ){
                // Types 7 and 8 build the same shape and differ only in their suffix string (top
                // versus enssence). context.getString and getResources().getString return the same
                // text.
                content = context.getString(resource.getStringId("mc_forum_home_my_post")) + TEXT_BLANL + model.getoName() + TEXT_BLANL + context.getString(resource.getStringId("mc_forum_home_top"));
                model.setTypeLenth(context.getResources().getString(resource.getStringId("mc_forum_home_my_post")).length());
            }else{
                content = context.getString(resource.getStringId("mc_forum_home_post")) + TEXT_BLANL + model.getoName() + TEXT_BLANL + context.getString(resource.getStringId("mc_forum_home_top"));
                model.setTypeLenth(context.getResources().getString(resource.getStringId("mc_forum_home_post")).length());
            }
        }else if(model.getFtype() == 8L){
            holder.getNameText().setText(model.getsName());
            if(loginUserId != 0 && loginUserId == model.getaId() ){
                content = context.getResources().getString(resource.getStringId("mc_forum_home_my_post")) + TEXT_BLANL + model.getoName() + TEXT_BLANL + context.getString(resource.getStringId("mc_forum_home_enssence"));
                model.setTypeLenth(context.getResources().getString(resource.getStringId("mc_forum_home_my_post")).length());
            }else{
                content = context.getString(resource.getStringId("mc_forum_home_post")) + TEXT_BLANL + model.getoName() + TEXT_BLANL + context.getString(resource.getStringId("mc_forum_home_enssence"));
                model.setTypeLenth(context.getResources().getString(resource.getStringId("mc_forum_home_post")).length());
            }
        }else if(model.getFtype() == 9L){
            holder.getNameText().setText(model.getsName());
            // The register entry has no object name; its content is the phrase alone.
            content = context.getResources().getString(resource.getStringId("mc_forum_home_register"));
            
        }else if(model.getFtype() == 10L){
            holder.getNameText().setText(model.getsName());
            content = context.getResources().getString(resource.getStringId("mc_forum_home_poll_publish")) + TEXT_BLANL + model.getoName();
       }else if(model.getFtype() == 11L){
            holder.getNameText().setText(model.getsName());
            if(loginUserId != 0 && loginUserId == model.getaId()){
                content = context.getResources().getString(resource.getStringId("mc_forum_home_my_poll_reply")) + TEXT_BLANL + model.getoName();
            }else{
                content = context.getResources().getString(resource.getStringId("mc_forum_home_poll_reply")) + TEXT_BLANL + model.getoName();
            }
       }
        // replaceAll takes a regex, and "\n" here matches a literal newline. Removing newlines
        // keeps multi-line names on the row's single sentence.
        content = content.replaceAll("\n", "");
        holder.getContentText().setText(content);
    }

    /**
     * Returns a view that always carries a FeedsAdapterHolder tag. It inflates a new row when
     * there is nothing to recycle, or when the recycled view has no holder tag.
     */
    private View getFeedConvertView(View convertView){
        FeedsAdapterHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_home_feeds_item"), null);
            holder = new FeedsAdapterHolder();
            initFeedsAdapterHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (FeedsAdapterHolder) convertView.getTag();
        }
        // Handles a recycled view whose tag is null. Such a view is dropped, and a fresh row is
        // inflated in its place.
        if (holder == null) {
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_home_feeds_item"), null);
            holder = new FeedsAdapterHolder();

            initFeedsAdapterHolder(convertView, holder);
            convertView.setTag(holder);
        }
        return convertView;
    }
    
    /**
     * Caches each child view once per inflated row, so later binds of the recycled view skip
     * findViewById.
     */
    private void initFeedsAdapterHolder(View convertView, FeedsAdapterHolder holder){
        holder.setIconImg((ImageView) convertView.findViewById(resource.getViewId("mc_forum_feeds_icon")));
        holder.setContentText((TextView) convertView.findViewById(resource.getViewId("mc_forum_trends_content")));
        holder.setNameText((TextView) convertView.findViewById(resource.getViewId("mc_forum_trends_name")));
        holder.setTimeText((TextView) convertView.findViewById(resource.getViewId("mc_forum_trends_time")));
        holder.setContentBox((LinearLayout) convertView.findViewById(resource.getViewId("mc_froum_content_box")));
    }
    
    private void initFeedActions(FeedsAdapterHolder holder, final FeedsModel model){
        
        // Both the box and the text get the same handler, so a tap on either opens the same
        // target.
        holder.getContentBox().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                contentActions(model);
            }
        });
        holder.getContentText().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                contentActions(model);
            }
        });
        
        holder.getIconImg().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The icon always opens the profile of the entry's subject (sId), whatever the
                // ftype.
                MCForumHelper.gotoUserInfo((Activity) context, resource, model.getsId());
            }
        });
     }
   
    /**
     * ftype 4 opens the profile of the object user (oId), and ftype 9 opens the subject's profile
     * (sId). Every other type, including unknown ones, starts PostsActivity with oId passed as the
     * "topicId" extra.
     */
    private void contentActions(FeedsModel model){
        if(model.getFtype() == 4L){
            MCForumHelper.gotoUserInfo((Activity) context, resource, model.getoId());
        }else if(model.getFtype() == 9L){
            MCForumHelper.gotoUserInfo((Activity) context, resource, model.getsId());
        }else{
            Intent intent = new Intent(context, PostsActivity.class);
            intent.putExtra("topicId", model.getoId());
            context.startActivity(intent);
        }
    }
    
    /**
     * ClickableSpan.onClick(View) and View.OnClickListener.onClick(View) share one signature, so
     * the single override below serves both. A span tap or a view click is passed on to the
     * wrapped listener.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;
        public Clickable(View.OnClickListener l) {
            mListener = l;
        }
        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        } 
    }
}
