/*
 * Shows an about screen filled from an AboutModel fetched in the background. initData starts
 * AboutInfoAsyncTask, which shows a loading box, asks AboutServiceImpl for the model, then hides
 * the loader and either fills the views through updateView or warns that nothing was found. Each
 * contact field is shown with a localized label or hidden when empty, mostly together with a
 * divider image. The click handlers read the stored aboutModel, so they do nothing until a load
 * has succeeded; they copy the phone number, open an email composer or open web links.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.view.MCProgressBar;
import com.brasanix.forum.android.model.AboutModel;
import com.brasanix.forum.android.service.AboutService;
import com.brasanix.forum.android.service.impl.AboutServiceImpl;

import java.util.List;

public class AboutActivity extends BaseActivity  {

    /**
     * Set only after a successful load; every click handler checks it for null first.
     */
    private AboutModel aboutModel;
	private Button backBtn;
	private TextView descText;
	private TextView emailText;
	private TextView qqText;
	private TextView telText;
	private TextView websiteText;
	private TextView weiboQQ;
	private TextView weiboSina;
	private RelativeLayout loadingBox;
	private MCProgressBar progressBar;

	/**
	 * Divider images, each hidden together with the field it separates when that field is empty.
	 */
	private ImageView line1;
	private ImageView line2;
	private ImageView line3;
	private ImageView line4;
	private ImageView line5;
	private ImageView line6;
	
	@Override
	protected void initData() {
		new AboutInfoAsyncTask().execute();
	}

	@Override
	protected void initViews() {
		this.setContentView(resource.getLayoutId("mc_forum_about_activity"));

		backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
		descText = (TextView) findViewById(resource.getViewId("mc_forum_desc_text"));
		emailText = (TextView) findViewById(resource.getViewId("mc_forum_about_email_text"));
		qqText = (TextView) findViewById(resource.getViewId("mc_forum_aboout_qq_text"));
		telText = (TextView) findViewById(resource.getViewId("mc_forum_about_tel_text"));
		websiteText = (TextView) findViewById(resource.getViewId("mc_forum_about_web_text"));
		weiboSina = (TextView) findViewById(resource.getViewId("mc_forum_about_webo_qq_text"));
		weiboQQ = (TextView) findViewById(resource.getViewId("mc_forum_about_weibo_sina_text"));
		loadingBox = (RelativeLayout) findViewById(resource.getViewId("mc_forum_loading_container"));
		progressBar = (MCProgressBar) findViewById(resource.getViewId("mc_forum_progress_bar"));

		line1 = (ImageView) findViewById(resource.getViewId("mc_forum_line1"));
		line2 = (ImageView) findViewById(resource.getViewId("mc_forum_line2"));
		line3 = (ImageView) findViewById(resource.getViewId("mc_forum_line3"));
		line4 = (ImageView) findViewById(resource.getViewId("mc_forum_line4"));
		line5 = (ImageView) findViewById(resource.getViewId("mc_forum_line5"));
		line6 = (ImageView) findViewById(resource.getViewId("mc_forum_line6"));
	}


/**
 * Each getter must return a non-null string, since it is compared with equals(""). A non-empty
 * field gets its localized label, a space and the value; an empty one hides its text view and the
 * paired divider (desc with line1, email with line2, QQ with line4, tel with line5, website with
 * line3, weibo_sina with line6).
 */
public void updateView(AboutModel model){

    	if(model!=null){
    		if(!model.getDesc().equals("")){
    			descText.setText(model.getDesc());
    		}else{
    			descText.setVisibility(View.GONE);
    			line1.setVisibility(View.GONE);
    		}
    		if(!model.getEmail().equals("")){
    			emailText.setText(getResources().getString(resource.getStringId("mc_forum_about_email")) +" "+ model.getEmail());
    		}else{
    			emailText.setVisibility(View.GONE);
    			line2.setVisibility(View.GONE);
    		}
    		if(!model.getQq().equals("")){
    			qqText.setText(getResources().getString(resource.getStringId("mc_forum_about_qq")) +" "+ model.getQq());
    		}else{
    			qqText.setVisibility(View.GONE);
    			line4.setVisibility(View.GONE);
    		}
    		if(!model.getTel().equals("")){
    			telText.setText(getResources().getString(resource.getStringId("mc_forum_about_tel")) +" "+ model.getTel());
    		}else{
    			telText.setVisibility(View.GONE);
    			line5.setVisibility(View.GONE);
    		}
    		if(!model.getWebsite().equals("")){
    			websiteText.setText(getResources().getString(resource.getStringId("mc_forum_about_web")) +" "+ model.getWebsite());
    		}else{
    			websiteText.setVisibility(View.GONE);
    			line3.setVisibility(View.GONE);
    		}
    		// Both weibo views show only a label; the address itself is used only when the view is
    		// clicked.
    		if(!model.getWeibo_sina().equals("")){

    			weiboSina.setText(getResources().getString(resource.getStringId("mc_forum_about_weibo_sina")));
    		}else{
    			weiboSina.setVisibility(View.GONE);
    			line6.setVisibility(View.GONE);
    		}
    		// Unlike the other fields, an empty weibo_qq hides no divider.
    		if(!model.getWeibo_qq().equals("")){
    			weiboQQ.setText(getResources().getString(resource.getStringId("mc_forum_about_weibo_qq")));
    		}else{
    			weiboQQ.setVisibility(View.GONE);
    		}
    		
    	}
    }


	@Override
	protected void initWidgetActions() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		telText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is copied only when it is non-blank after trimming; the legacy
				// android.text.ClipboardManager is used, and the copied text is the untrimmed
				// value.
				if(aboutModel!=null && aboutModel.getTel()!=null && !aboutModel.getTel().trim().equals("")){
	            	ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
	            	clipboard.setText(aboutModel.getTel());
					warnMessageById("mc_forum_tel_copy_to_clipboard");
				}
			}
		});
		emailText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(aboutModel!=null){
	            	// EXTRA_EMAIL takes an array of addresses, here holding the single configured
	            	// address.
	            	String[] emailReciver = new String[]{aboutModel.getEmail()};
	            	Intent email = new Intent(Intent.ACTION_SEND);
	            	email.setType("text/plain");

	            	email.putExtra(Intent.EXTRA_EMAIL, emailReciver);

	            	startActivity(email);
				}
			}
		});
		websiteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(aboutModel!=null){
            		String url = aboutModel.getWebsite();
        			if(!url.contains("http://") && !url.contains("https://")){
        				url = "http://"+aboutModel.getWebsite();
        			}
		        	Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		        	startActivity(it);

				}
			}
		});
		weiboQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(aboutModel!=null){
            		String url = aboutModel.getWeibo_qq();
        			if(!url.contains("http://") && !url.contains("https://")){
        				url = "http://"+aboutModel.getWeibo_qq();
        			}
					Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(it);

				}
			}
		});
		weiboSina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(aboutModel!=null){
            		String url = aboutModel.getWeibo_sina();
        			if(!url.contains("http://") && !url.contains("https://")){
        				url = "http://"+aboutModel.getWeibo_sina();
        			}
        			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(it);
				}
			}
		});
	}

	/**
	 * Runs the about fetch off the UI thread: onPreExecute shows the loader, doInBackground calls
	 * the service, and onPostExecute hides the loader and applies or rejects the result.
	 */
	class AboutInfoAsyncTask extends AsyncTask<Void, Void, AboutModel>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The visibility change is queued through mHandler rather than applied inline.
			mHandler.post(new Runnable() {

				@Override
				public void run() {

					loadingBox.setVisibility(View.VISIBLE);
					progressBar.show();

				}
			});
		}

		@Override
		protected AboutModel doInBackground(Void... params) {
			AboutService aboutService = new AboutServiceImpl(AboutActivity.this);
			return aboutService.getAoutInfo();
		}

		@Override
		protected void onPostExecute(AboutModel result) {
			super.onPostExecute(result);

			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// Hides only when the box is still visible, so a second completion does not
					// call hide twice.
					if(loadingBox.getVisibility() == View.VISIBLE){
						loadingBox.setVisibility(View.GONE);
						progressBar.hide();
					}

				}
			});
			// The model is stored only when it is non-null, after the views are filled; a null
			// result leaves aboutModel as it was and shows the mc_forum_no_about warning.
			if(result!=null){
				updateView(result);
				aboutModel = result;
			}else{
				warnMessageById("mc_forum_no_about");
			}

		}

	}

	/**
	 * This screen loads no images, so it reports null instead of a list.
	 */
	@Override
	protected List<String> getRecycledImgUrls() {
		return null;
	}
}
