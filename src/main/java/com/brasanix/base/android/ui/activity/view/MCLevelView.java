/*
 * Renders a user level as small icons inside a caller-supplied LinearLayout. countLevel splits the
 * level into crown, sun, moon and star counts. Type 1 then lays them out in one line capped at six
 * icons, and any other type wraps them into rows of three. All work happens in the constructor,
 * and the object keeps no state that changes afterwards.
 */
package com.brasanix.base.android.ui.activity.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brasanix.base.forum.android.util.MCResource;

import java.util.ArrayList;
import java.util.List;

public class MCLevelView {

    private LayoutInflater layoutInflater;

    private MCResource resource;

    private LinearLayout levelBox;

    private Context context;

    public MCLevelView(Context context, int level, LinearLayout levelBox,
                       LayoutInflater layoutInflater, int type) {
        this.layoutInflater = layoutInflater;
        resource = MCResource.getInstance(context);
        this.levelBox = levelBox;
        this.context = context;
        if (type == 1) {
            updateView(countLevel(level));
        } else {
            updateWrapView(countLevel(level));
        }

    }

    /**
     * Levels 64 and above give a single crown and nothing else. Below that the level is written in
     * base four: 23 gives 1 sun (16), and its remainder 7 gives 1 moon (4) and 3 stars.
     */
    private MCLevel countLevel(int level) {
        MCLevel l = new MCLevel();
        if (level / 64 > 0) {
            l.crown = 1;
        } else {
            l.sun = level / 16;
            int sun_mod = level % 16;
            l.moon = sun_mod / 4;
            l.star = sun_mod % 4;
        }
        return l;
    }

    /**
     * Each icon is added to levelBox, and a separate, unattached copy goes into list in the same
     * order. When sun, moon and star total more than six, the box is cleared and refilled with the
     * first five copies plus an overflow icon. Level 63 gives 3 suns, 3 moons and 3 stars, so it
     * shows 3 suns, 2 moons and the overflow icon.
     */
    private void updateView(MCLevel l) {
        List<View> list = new ArrayList<View>();
        int i;
        for (i = 0; i < l.crown; i++) {
            list.add(getLeveItemView("mc_forum_icons_level_4"));
            levelBox.addView(getLeveItemView("mc_forum_icons_level_4"));
        }
        for (i = 0; i < l.sun; i++) {
            levelBox.addView(getLeveItemView("mc_forum_icons_level_2"));
            list.add(getLeveItemView("mc_forum_icons_level_2"));
        }
        for (i = 0; i < l.moon; i++) {
            levelBox.addView(getLeveItemView("mc_forum_icons_level_3"));
            list.add(getLeveItemView("mc_forum_icons_level_3"));
        }
        for (i = 0; i < l.star; i++) {
            levelBox.addView(getLeveItemView("mc_forum_icons_level_1"));
            list.add(getLeveItemView("mc_forum_icons_level_1"));
        }
        int maxLevelNum = 6;
        if (l.moon + l.star + l.sun > maxLevelNum) {
            levelBox.removeAllViews();
            for (i = 0; i < maxLevelNum - 1; i++) {
                levelBox.addView(list.get(i));
            }
            levelBox.addView(getLeveItemView("mc_forum_icons_level_5"));
        }

    }

    private void updateWrapView(MCLevel l) {

        List<View> list = new ArrayList<View>();
        int i;

        for (i = 0; i < l.sun; i++) {
            list.add(getLeveItemView("mc_forum_icons_level_2"));
        }
        for (i = 0; i < l.moon; i++) {
            list.add(getLeveItemView("mc_forum_icons_level_3"));
        }
        for (i = 0; i < l.star; i++) {
            list.add(getLeveItemView("mc_forum_icons_level_1"));
        }

        for (i = 0; i < l.crown; i++) {
            list.add(getLeveItemView("mc_forum_icons_level_4"));
        }
        int time;
        // The row count is the ceiling of the icon count over three, so 7 icons give 3 rows
        // holding 3, 3 and 1.
        if (list.size() % 3 == 0) {
            time = list.size() / 3;
        } else {
            time = list.size() / 3 + 1;
        }
        for (i = 0; i < time; i++) {
            // Each row is a new LinearLayout with the default horizontal orientation.
            LinearLayout ll = new LinearLayout(context);
            for (int j = i * 3; j < i * 3 + 3 && j < list.size(); j++) {
                View view = list.get(j);
                ll.addView(view);
            }
            levelBox.addView(ll);
        }

    }

    /**
     * A fresh item view is inflated on each call, so the same drawable can appear several times
     * without one view needing two parents.
     */
    private View getLeveItemView(String drawableId) {
        View view = layoutInflater.inflate(
                resource.getLayoutId("mc_forum_part_level_item"), null);
        ImageView levelImg = (ImageView) view.findViewById(resource
                .getViewId("mc_forum_user_level_img"));
        levelImg.setImageResource(resource.getDrawableId(drawableId));
        return view;
    }

    private class MCLevel {
        int crown;

        int sun;

        int moon;

        int star;

    }

}
