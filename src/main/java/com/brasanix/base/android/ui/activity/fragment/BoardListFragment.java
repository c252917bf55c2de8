/*
 * Shows forum boards grouped by category in an expandable pull-down list, with ads placed at
 * positions read from a resource. initData creates the services and an empty model, and initViews
 * builds the list and starts ObtainForumInfoTask in cache-first mode. That task loads forum info
 * from the local cache or the network and starts the ad fetch in the background. It then refreshes
 * the adapter, expands every group, and runs UpdateForumInfoTask after a cache hit.
 * Pull-to-refresh and the footer's refresh box both rerun the task in network mode. The
 * isNeedNetUpdate flag is written in doInBackground and read in onPostExecute, and forumModel is
 * replaced after each successful load.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.ad.android.model.AdModel;
import com.brasanix.ad.android.ui.activity.delegate.MCAdGetViewDelegate;
import com.brasanix.ad.android.ui.activity.delegate.MCAdInitDataDelegate;
import com.brasanix.ad.android.ui.activity.helper.MCAdExhibitionHelper;
import com.brasanix.ad.android.ui.activity.helper.MCAdHelper;
import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.BoardListAdapter;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.BoardCategoryModel;
import com.brasanix.forum.android.model.ForumModel;
import com.brasanix.forum.android.service.BoardService;
import com.brasanix.forum.android.service.impl.BoardServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BoardListFragment extends BasePullDownListFragment implements
               MCConstant, MCAdInitDataDelegate{

    private BoardService                       boardService;

    private ExpandableListView                 boardListView;

    private BoardListAdapter                   boardListAdapter;

    private ForumModel                         forumModel;

    private Activity                           activity;

    /**
     * True after a load served from the local cache, which tells onPostExecute to refresh the
     * cache through UpdateForumInfoTask. False after a network load.
     */
    private boolean                            isNeedNetUpdate = true;

    private View                               statusView;

    private LinearLayout                       refreshView;

    private TextView                           refreshText;

    private TextView                           lastUpdateText;
    
    /**
     * Read from this activity's manifest meta-data; a missing key gives false.
     */
    private boolean isStartHeartBeatService = false;

    public RelativeLayout                      transparentLayout;
    
    public RelativeLayout publishTypeBox;

    private MCAdHelper mcAdHelper;
    
    @Override
    protected void initData() {
        activity = getActivity();
        mcAdHelper = new MCAdHelper(activity);
        boardService = new BoardServiceImpl(activity);
        forumModel = new ForumModel();
        // Starts with an empty list so the adapter built in initViews has a non-null list before
        // any data arrives.
        forumModel.setBoardCategoryList(new ArrayList<BoardCategoryModel>());
        
        // Any failure, such as absent meta-data (null metaData) or an unknown component, is
        // swallowed, and the heartbeat preparation is skipped.
        try {
            
            ActivityInfo ai =  activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(),PackageManager.GET_META_DATA );
         
            isStartHeartBeatService =  ai.metaData.getBoolean("isStartHeartBeatService");
            if(isStartHeartBeatService){
                MCForumHelper.prepareToLaunchForum(activity);
            }
        } catch (Exception e) {
        } 
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        view = inflater.inflate(
                mcResource.getLayoutId("mc_forum_board_list_fragment"), null);

        initListView(view);
        // The cast requires mListView, after initListView, to be an ExpandableListView.
        boardListView = (ExpandableListView) mListView;

        String title = null;
        try {
            title = getString(mcResource.getStringId("app_name"));
        } catch (Exception e) {
        }

        if (StringUtil.isEmpty(title)) {
            title = getString(mcResource
                    .getStringId("mc_forum_default_title_name"));
        }

        initStatusView();

        initRefreshView();

        // The footer is added before setAdapter, the order older ListView versions require for
        // footers.
        boardListView.addFooterView(statusView);

        boardListAdapter = new BoardListAdapter(activity,
                forumModel.getBoardCategoryList(), inflater,mcAdHelper);
        boardListView.setAdapter(boardListAdapter);

        // first load reads the local cache, falling back to the network
        new ObtainForumInfoTask().execute(true);

        return view;
    }

    @Override
    protected void onTheme() {
        super.onTheme();
    }

    private void initStatusView() {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        statusView = inflater.inflate(
                mcResource.getLayoutId("mc_forum_board_foot_item"), null);

    }

    private void initRefreshView() {
        refreshView = (LinearLayout) statusView.findViewById(mcResource
                .getViewId("mc_forum_refresh_box"));

        refreshText = (TextView) statusView.findViewById(mcResource
                .getViewId("mc_forum_refresh_text"));
        lastUpdateText = (TextView) statusView.findViewById(mcResource
                .getViewId("mc_forum_last_update_text"));
    }

    @Override
    protected void initWidgetActions() {

    }

    /**
     * Called from doInBackground, so the ad request starts off the UI thread, and only for a model
     * that has a category list and no error code.
     */
    private void getAd(ForumModel forumModel) {
        
        if (forumModel != null && forumModel.getBoardCategoryList() != null
                && StringUtil.isEmpty(forumModel.getErrorCode())) {
            getDataDoInBackground(forumModel.getBoardCategoryList(), 1);
        }
    }

    private void updateStatusText() {

        statusView.setVisibility(View.VISIBLE);

    }

    /**
     * Runs after every load and resets the footer from its loading state back to the refresh text
     * and last-update time.
     */
    private void updateRefreshView() {
        refreshView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                refreshText.setText(mcResource.getStringId("mc_forum_loading"));
                lastUpdateText.setVisibility(View.INVISIBLE);
                // The loading text and hidden time stay until this task's onPostExecute calls
                // updateRefreshView again.
                new ObtainForumInfoTask().execute(false);
            }
        });
        refreshText.setText(mcResource.getStringId("mc_forum_refresh"));

        SharedPreferencesDB sharedPreferencesDB = SharedPreferencesDB
                .getInstance(activity);
        // Keyed by this fragment's runtime class name, so each subclass keeps its own last-update
        // time.
        long lastUpdateTime = sharedPreferencesDB.getListLastUpdateDate(this
                .getClass().getName());
        String time = MCStringBundleUtil.resolveString(
                mcResource.getStringId("mc_forum_last_update"),
                MCStringBundleUtil.timeToString(activity, lastUpdateTime),
                activity);
        lastUpdateText.setText(time);

        lastUpdateText.setVisibility(View.VISIBLE);
    }

    private class ObtainForumInfoTask extends
            AsyncTask<Boolean, Void, ForumModel> {
        /**
         * Runs on the UI thread before loading; clearing the ad list keeps stale ads from showing
         * against the new boards.
         */
        @Override
        protected void onPreExecute() {
            onHeadLoading();
            boardListView.setSelection(0);
            initDataOnPreExecute();
        }

        @Override
        protected ForumModel doInBackground(Boolean... params) {
            // true means cache first. Example: execute(true) on an empty cache gets null from
            // getForumInfo, loads from the network and sets isNeedNetUpdate to false, so no
            // UpdateForumInfoTask follows.
            Boolean isLocal = params[0];
            ForumModel forumModel;
            if (isLocal) {
                forumModel = boardService.getForumInfo();
                isNeedNetUpdate = true;
                if (forumModel == null) {
                    forumModel = boardService.getForumInfoByNet();
                    isNeedNetUpdate = false;
                }
            } else {
                forumModel = boardService.getForumInfoByNet();
                isNeedNetUpdate = false;
            }
            getAd(forumModel);
            return forumModel;
        }

        @Override
        protected void onPostExecute(ForumModel result) {
            endUpdate();
            if (result != null) {
                // A non-empty error code only shows a toast, and the adapter keeps its previous
                // boards.
                if (!StringUtil.isEmpty(result.getErrorCode())) {
                    Toast.makeText(activity,
                            MCForumErrorUtil.convertErrorCode(activity, result.getErrorCode()),
                            Toast.LENGTH_SHORT).show();
                } else {
                    forumModel = result;
                    updateStatusText();
                    List<BoardCategoryModel> list = result
                            .getBoardCategoryList();
                    // An empty list still replaces forumModel and shows the footer, but leaves the
                    // adapter's old contents in place.
                    if (list != null && list.size() > 0) {
                        boardListAdapter.setBoardCategoryList(list);
                        boardListAdapter.notifyDataSetInvalidated();
                        boardListAdapter.notifyDataSetChanged();
                        expandAllView();
                    }
                }
            } else {
                Toast.makeText(activity, getString(mcResource.getStringId("mc_forum_no_board")), Toast.LENGTH_SHORT).show();
            }

            // Any cache hit triggers a background cache refresh, even one whose model carries an
            // error code, because the flag is set before the result is checked.
            if (isNeedNetUpdate) {
                new UpdateForumInfoTask().execute();
            }
            updateRefreshView();
        }
    }

    /**
     * Expands every group so the boards are visible without tapping each category header.
     */
    private void expandAllView() {
        int j = boardListAdapter.getGroupCount();
        for (int i = 0; i < j; i++) {
            boardListView.expandGroup(i);
        }
    }

    /**
     * Has no onPostExecute, so the list is not redrawn; the refreshed data shows only on a later
     * load.
     */
    private class UpdateForumInfoTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            boardService.updateForumInfo();
            return null;
        }
    }

    @Override
    protected List<String> getAllImageURL() {
        return null;
    }

    @Override
    public void initDataOnPreExecute() {
        boardListAdapter.setAdList(new ArrayList<AdModel>());
    }

    @Override
    public void getDataDoInBackground(List currentPageContentList, int page) {
        
        List<Integer> positions = new ArrayList<Integer>();
        // Example: a resource value of "3" with 4 categories gives ad positions 3, 4, 5 and 6, one
        // per category. A non-numeric value makes parseInt throw.
        int BOARD_LIST_POSITION = Integer.parseInt(activity.getResources().getString(mcResource.getStringId("mc_forum_board_list_postion")));
        int size = currentPageContentList.size();
        int postion;
        for (int i = 0; i < size; i++) {
            postion = BOARD_LIST_POSITION + i;
            positions.add(postion);
        }
        MCAdExhibitionHelper.getAdData(activity, activity.toString(), true, positions, mcAdHelper, null, new MCAdGetViewDelegate() {
            
            @Override
            public void updateMCAdView(List<AdModel> result) {
               // Replaces the whole ad list and redraws the list so the ads appear at their
               // positions.
               boardListAdapter.setAdList(result);
               boardListAdapter.notifyDataSetInvalidated();
               boardListAdapter.notifyDataSetChanged();
            }


        },appKey);
    }

    @Override
    public void updateDataOnPostExecute(List currentPageContentList) {
        
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always skips the cache and loads from the network.
        new ObtainForumInfoTask().execute(false);
    }

}
