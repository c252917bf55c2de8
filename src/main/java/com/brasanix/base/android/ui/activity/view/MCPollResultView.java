/*
 * Builds the result row for one poll option. The constructor inflates a layout holding a label, a
 * progress bar and a percentage text, then fills them from the PollItemModel. getView returns the
 * row for the caller to attach.
 */
package com.brasanix.base.android.ui.activity.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.PollItemModel;

public class MCPollResultView {
    private TextView voteNumLableText;

    private TextView voteRsText;

    private PollItemModel pollModel;

    private Context context;

    private ProgressBar voteRsProgress;

    private MCResource forumResource;

    private final int MAX_PROGRESS = 100;

    private View view;

    public MCPollResultView(Context context, PollItemModel pollModel) {
        this.pollModel = pollModel;
        this.context = context;
        initViews(this.context);
        updateView(this.pollModel);
    }

    private void initViews(Context context) {
        forumResource = MCResource.getInstance(context);
        view = LayoutInflater.from(context).inflate(
                forumResource.getLayoutId("mc_forum_widget_poll_result_view"),
                null);
        voteNumLableText = (TextView) view.findViewById(forumResource
                .getViewId("mc_forum_vote_num_lable_text"));
        voteRsProgress = (ProgressBar) view.findViewById(forumResource
                .getViewId("mc_forum_vote_rs_progress"));
        // The bar runs from 0 to 100 so that a ratio maps directly to a percentage.
        voteRsProgress.setMax(MAX_PROGRESS);
        voteRsText = (TextView) view.findViewById(forumResource
                .getViewId("mc_forum_vote_rs_text"));

    }

    private void updateView(PollItemModel pollModel) {
        // A null model leaves the inflated widgets with their layout defaults.
        if (pollModel != null) {
            voteNumLableText.setText(String.valueOf(pollModel.getPollItemId()));
            // The ratio is scaled and truncated, so 0.456 becomes 45. The text beside the bar
            // comes from getPercent, not from this number.
            voteRsProgress.setProgress((int) (pollModel.getRatio() * 100.0));
            voteRsText.setText(pollModel.getPercent());
        }
    }

    public View getView() {
        return view;
    }

    /**
     * Replaces only the view that getView returns; the widget fields still point into the view
     * inflated by initViews.
     */
    public void setView(View view) {
        this.view = view;
    }
}
