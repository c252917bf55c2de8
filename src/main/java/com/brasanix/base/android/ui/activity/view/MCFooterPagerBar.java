/*
 * Builds and drives a footer paging bar with previous, next and go-to buttons, a numeric page
 * field and a total-page label. The caller adds getView() to its layout, feeds counts through
 * updatePagerInfo, and receives every navigation through the GoToPageDelegate. currentPage and
 * totalPage are shared by the button listeners, the text watcher and goToPage. The listeners
 * change currentPage and then call goToPage, which sets button visibility, resets the field and
 * notifies the delegate.
 */
package com.brasanix.base.android.ui.activity.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.delegate.GoToPageDelegate;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.forum.android.util.StringUtil;

public class MCFooterPagerBar {

    private int totalPage;

    private int currentPage = 1;

    private Button prePageBtn;

    private Button nextPageBtn;

    private Button goToPageBtn;

    private EditText pageEdit;

    private Activity activity;

    private LayoutInflater inflater;

    private TextView totalPageText;

    /**
     * Last accepted contents of the page field; the text watcher restores it when input is
     * rejected.
     */
    private String pageEditTempStr;

    private View pagerContainer;

    private String TAG = "PagerBar";

    private MCResource resource;

    private GoToPageDelegate goToPageDelegate;

    public MCFooterPagerBar(Activity activity,
                            GoToPageDelegate goToPageDelegate) {
        this.activity = activity;
        this.goToPageDelegate = goToPageDelegate;
        resource = MCResource.getInstance(activity);
        inflater = LayoutInflater.from(this.activity);
        initPagerBarWidgets();
    }

    /**
     * Page 0 is treated as 1. The previous button hides at page 1 or below and the next button
     * hides at or beyond totalPage, so with totalPage 3, going to page 3 leaves only previous
     * visible. The field is rewritten and unfocused before the delegate is told.
     */
    public void goToPage(int page) {
        MCLogUtil.i(TAG, "Go to page " + page);
        this.currentPage = page;
        if (currentPage == 0) {
            this.currentPage = 1;
        }
        if (currentPage <= 1) {
            prePageBtn.setVisibility(View.GONE);
        } else {
            prePageBtn.setVisibility(View.VISIBLE);
        }
        if (currentPage >= totalPage) {
            nextPageBtn.setVisibility(View.GONE);
        } else {
            nextPageBtn.setVisibility(View.VISIBLE);
        }
        pageEditTempStr = String.valueOf(currentPage);
        pageEdit.setText(pageEditTempStr);
        pageEdit.clearFocus();
        goToPageDelegate.goToPage(currentPage);
    }

    /**
     * Computes the page count by ceiling division: 25 items at 10 per page gives 2 remainder 5, so
     * 3 pages, and 0 items still give 1 page. pageSize must be nonzero or the division throws
     * ArithmeticException. The first call, while the container is not yet visible, shows it and
     * wires the actions.
     */
    public void updatePagerInfo(int totalNum, int pageSize) {
        if (totalNum % pageSize == 0) {
            totalPage = totalNum / pageSize;
        } else {
            totalPage = totalNum / pageSize + 1;
        }
        if (totalPage == 0) {
            totalPage = 1;
        }
        if (pagerContainer.getVisibility() != View.VISIBLE) {
            initWidgets(totalPage);
        }
        // Redraws the field, the total and the button states from the current page without
        // notifying the delegate, so refreshing the counts never triggers a page load.
        pageEdit.setText(String.valueOf(currentPage));
        totalPageText.setText(" / " + totalPage);
        goToPageBtn.setBackgroundResource(resource.getDrawableId("mc_forum_icon30"));
        if (currentPage <= 1) {
            prePageBtn.setVisibility(View.GONE);
        } else {
            prePageBtn.setVisibility(View.VISIBLE);
        }
        if (currentPage >= totalPage) {
            nextPageBtn.setVisibility(View.GONE);
        } else {
            nextPageBtn.setVisibility(View.VISIBLE);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    private void initWidgets(int totalPage) {
        this.totalPage = totalPage;
        pagerContainer.setVisibility(View.VISIBLE);
        initPagerBarActions();
    }

    private void initPagerBarWidgets() {
        pagerContainer = inflater.inflate(
                resource.getLayoutId("mc_forum_widget_footer_page_bar"), null);
        prePageBtn = (Button) pagerContainer.findViewById(resource
                .getViewId("mc_forum_pre_page_btn"));

        nextPageBtn = (Button) pagerContainer.findViewById(resource
                .getViewId("mc_forum_next_page_btn"));

        goToPageBtn = (Button) pagerContainer.findViewById(resource
                .getViewId("mc_forum_go_to_btn"));
        pageEdit = (EditText) pagerContainer.findViewById(resource
                .getViewId("mc_forum_page_edit"));
        totalPageText = (TextView) pagerContainer.findViewById(resource
                .getViewId("mc_forum_total_page_text"));
        pageEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Listeners are attached as soon as the widgets are found, so the bar responds even before
        // updatePagerInfo runs; totalPage is then 0, so the next button cannot advance.
        initPagerBarActions();
    }

    private void initPagerBarActions() {

        prePageBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The bounds check keeps currentPage at 1 or above; goToPage still runs and
                // notifies the delegate even when the page did not change.
                if (currentPage > 1) {
                    currentPage--;
                }
                goToPage(currentPage);

            }
        });
        nextPageBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (currentPage < totalPage) {
                    currentPage++;
                }
                goToPage(currentPage);
            }
        });

        goToPageBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String toPage = pageEdit.getText().toString();
                // Blank input is ignored entirely. An unparsable value is logged and leaves
                // currentPage unchanged, but the keyboard is still hidden and the current page is
                // reloaded through goToPage.
                if (!toPage.trim().equals("")) {
                    try {
                        currentPage = Integer.parseInt(toPage);
                    } catch (Exception e) {
                        MCLogUtil.e(TAG,
                                "Parse page error. The error page is " + toPage);
                    }
                    InputMethodManager imm = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pageEdit.getWindowToken(), 0);
                    goToPage(currentPage);
                }
            }
        });

        pageEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            // setText calls inside this method fire it again, so each correction is rechecked on
            // the next pass. Non-numeric text is replaced by the last accepted value, and a number
            // above totalPage is clamped: typing 9 with 5 pages shows 5 with the cursor at the
            // end. An in-range value becomes the new accepted value.
            public void afterTextChanged(Editable s) {
                try {
                    String newPageStr = pageEdit.getText().toString();
                    if (!newPageStr.trim().equals("")) {
                        if (!StringUtil.isNumeric(newPageStr)) {
                            pageEdit.setText(pageEditTempStr);
                        } else if (Integer.parseInt(newPageStr) > totalPage) {
                            pageEditTempStr = String.valueOf(totalPage);
                            pageEdit.setText(pageEditTempStr);
                            int length = pageEdit.getText().length();
                            pageEdit.setSelection(length);
                        } else {
                            pageEditTempStr = newPageStr;
                            // The go button shows one icon while the field equals the current page
                            // and another once it names a different page.
                            if (pageEditTempStr.equals("" + currentPage)) {
                                goToPageBtn.setBackgroundResource(resource
                                        .getDrawableId("mc_forum_icon30"));
                            } else {
                                goToPageBtn.setBackgroundResource(resource
                                        .getDrawableId("mc_forum_icon26"));
                            }

                        }
                    }
                } catch (Exception e) {
                    // Any exception while checking, such as parseInt failing, restores the last
                    // accepted value.
                    pageEdit.setText(pageEditTempStr);
                }

            }
        });

        pageEdit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Tapping the field selects all its text so a new page number replaces the old
                // one.
                int length = pageEdit.getText().length();
                pageEdit.setSelection(0, length);
            }
        });
    }

    public View getView() {
        return pagerContainer;
    }
}
