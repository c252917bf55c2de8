/*
 * Logs a user in with a name and password, then optionally opens another screen. initData reads
 * the target class and a map of extras from the intent. The submit button checks that both fields
 * are filled and runs LoginAsyncTask, which disables the button while the service call runs. On a
 * null error code the task opens the target, copies each map entry in as an extra, and closes
 * itself. Otherwise it shows the mapped error and the screen stays open.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Logs a user in by name and password, then opens the screen that asked for the login.
 */
public class UserLoginActivity extends BaseActivity {

	/**
	 * Intent extra keys that callers use to name the next screen and its extras.
	 */
	public static final String GO_TO_ACTIVITY_CLASS = "goToActivityClass";

	public static final String GO_PARAM = "goParam";

	private Class<?> goToActivityClass;

	private HashMap<String, Serializable> goParam;

	private Button backBtn;

	private EditText nameEdit;

	private EditText passwordEdit;

	private Button submitBtn;

	private UserService userService;

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		userService = new UserServiceImpl(this);
		// Both extras are optional; when the class is null, the screen just closes after login.
		goToActivityClass = (Class<?>) getIntent().getSerializableExtra(GO_TO_ACTIVITY_CLASS);
		// Unchecked cast: the extra must be a HashMap whose values are Serializable.
		goParam = (HashMap<String, Serializable>) getIntent().getSerializableExtra(GO_PARAM);
	}

	@Override
	protected void initViews() {
		setContentView(resource.getLayoutId("mc_forum_user_login_activity"));
		backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
		nameEdit = (EditText) findViewById(resource.getViewId("mc_forum_user_login_email_edit"));
		passwordEdit = (EditText) findViewById(resource.getViewId("mc_forum_user_login_password_edit"));
		submitBtn = (Button) findViewById(resource.getViewId("mc_forum_user_login_submit_btn"));
	}

	@Override
	protected void initWidgetActions() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The name is trimmed but the password is sent as typed, so spaces in it count.
				String name = nameEdit.getText().toString().trim();
				String password = passwordEdit.getText().toString();
				if (StringUtil.isEmpty(name)) {
					warnMessageById("mc_forum_user_input_email");
				} else if (StringUtil.isEmpty(password)) {
					warnMessageById("mc_forum_parssword_not_null");
				} else {
					new LoginAsyncTask().execute(name, password);
				}
			}
		});
	}

	class LoginAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// Disabling the button stops a second login being sent while one runs; onPostExecute
			// enables it again.
			submitBtn.setEnabled(false);
		}

		@Override
		protected String doInBackground(String... params) {
			return userService.login(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(String errorCode) {
			submitBtn.setEnabled(true);
			// A non-null code is a failure, and the screen stays open for another try.
			if (errorCode != null) {
				warnMessageByStr(MCForumErrorUtil.convertErrorCode(UserLoginActivity.this, errorCode));
				return;
			}
			if (goToActivityClass != null) {
				Intent intent = new Intent(UserLoginActivity.this, goToActivityClass);
				if (goParam != null) {
					// Each entry becomes an extra under the same key. For example, an entry
					// boardId mapped to 5L arrives as a Long extra named boardId.
					for (Map.Entry<String, Serializable> entry : goParam.entrySet()) {
						intent.putExtra(entry.getKey(), entry.getValue());
					}
				}
				startActivity(intent);
			}
			// The login screen closes whether or not a target was given, so going back does not
			// return to it.
			finish();
		}
	}

	@Override
	protected List<String> getRecycledImgUrls() {
		return null;
	}
}
