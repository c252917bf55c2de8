/*
 * Shows a loading dialog with a text label and cancels an attached AsyncTask when the dialog
 * stops. The layout and label are bound in onCreate, which Android runs on the first show, so
 * show(String) calls show() before setting the text.
 */
package com.brasanix.base.android.ui.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;

public class MCLoadDialog extends Dialog {

    private TextView loadingText;

    private Context context;

    private MCResource mcResource;

    private AsyncTask asyncTask;

    public MCLoadDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MCLoadDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public MCLoadDialog(Context context, int theme, boolean isCancel) {
        super(context, theme);
        this.context = context;
        // With false, the back key cannot cancel the dialog.
        setCancelable(isCancel);
    }

    public void setAsyncTask(AsyncTask asyncTask) {
        this.asyncTask = asyncTask;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcResource = MCResource.getInstance(context);
        setContentView(mcResource.getLayoutId("mc_forum_load_dialog"));
        loadingText = (TextView) findViewById(mcResource
                .getViewId("mc_forum_loading_text"));
    }

    public void show(String text) {
        show();
        loadingText.setText(String.valueOf(text));
    };

    public void show() {
        super.show();
    };

    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onStop() {
        // Passing true lets the running task's thread be interrupted as the dialog stops, for
        // example on dismiss.
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        super.onStop();
    }
}
