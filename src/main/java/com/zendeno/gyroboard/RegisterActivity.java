/*
 * Registers a new account from a phone-number user name, a region and a password entered twice.
 * Text watchers copy each keystroke of the name, region and password into mEditingAccount, which
 * is taken from storage or created fresh. After verifyInput passes, register calls
 * Account.register with app identity data and the field texts, with registerCallback as the result
 * handler. On code 0 the callback inserts mEditingAccount and, if that also returns 0, opens
 * ProfileActivity and closes this screen. Every failure shows an error dialog and leaves the form
 * open.
 */
package com.zendeno.gyroboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.DatabaseAccessor;
import com.zendeno.gyroboardlib.DatabaseManager;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.Account;

public class RegisterActivity extends Activity {

	/**
	 * Intent extra key under which a caller may put a Bundle; its TAG_ACCOUNT string becomes the
	 * initial user name.
	 */
	public static final String BUNDLE_REGISTER = "BUNDLE_REGISTER";
	public static final String TAG_ACCOUNT = "TAG_ACCOUNT";

	private Account mAccount = null;
	private DatabaseAccessor mDatabaseAccessor = null;

	private EditText mUserRegionEditText = null;
	private EditText mUserNameEditText = null;
	private EditText mUserPasswordEditText = null;
	private EditText mUserPasswordAgainEditText = null;
	private ProgressDialog mProgressDialog = null;

	/**
	 * Account that collects the typed values through the text watchers and is later inserted on
	 * success.
	 */
	private Account mEditingAccount = null;

	private TextView imvCancel;
	private TextView txvRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_rigister);

		// Starts empty so the name field is blank when the intent carries no BUNDLE_REGISTER
		// bundle.
		String defaultAccountName = "";
		Bundle bundle = getIntent().getBundleExtra(BUNDLE_REGISTER);
		if(bundle != null){
			defaultAccountName = bundle.getString(TAG_ACCOUNT);
		}

		// Reuses the stored account if there is one, and otherwise builds a new Account with its
		// own accessor.
		mEditingAccount = Account.getAccount(DatabaseManager.getDBMANAGER(this).createDatabaseAccessor());

		if(mEditingAccount == null){
			mEditingAccount = new Account(this, DatabaseManager.getDBMANAGER(this).createDatabaseAccessor());
		}

		mDatabaseAccessor = DatabaseManager.getDBMANAGER(this).createDatabaseAccessor();
		mAccount = Account.getAccount(mDatabaseAccessor);

		// Cancel just closes the screen; nothing typed is saved.
		imvCancel = (TextView)findViewById(R.id.imvCancel);
		imvCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				RegisterActivity.this.finish();
			}
		});

		txvRegister = (TextView)findViewById(R.id.txvRegister);
		txvRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// register is reached only when every check in verifyInput passes, so an invalid
				// form never starts the request.
				if(verifyInput() == true){
					register();
				}
			}
		});

		mUserNameEditText = (EditText)findViewById(R.id.loginactivity_content_username_edittext);
		if(mUserNameEditText != null) {
			mUserNameEditText.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					// The same user-name text is written both as the account name and as the
					// email.
					if(mEditingAccount != null){
						mEditingAccount.setAccount(s.toString());
						mEditingAccount.setEmail(s.toString());
					}
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		}

		mUserRegionEditText = (EditText)findViewById(R.id.loginactivity_content_region_edittext);
		if(mUserRegionEditText != null) {
			mUserRegionEditText.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					if(mEditingAccount != null){
						mEditingAccount.setRegion(s.toString());
					}
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		}

		// The confirmation field below gets no watcher; it is read only by verifyInput to compare
		// against this one.
		mUserPasswordEditText = (EditText)findViewById(R.id.loginactivity_content_userpassword_edittext);
		if(mUserPasswordEditText != null) {
			mUserPasswordEditText.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					if(mEditingAccount != null){
						mEditingAccount.setPassword(s.toString());
					}
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		}

		mUserPasswordAgainEditText = (EditText)findViewById(R.id.loginactivity_content_userpassword_again_edittext);

		// Set after the watchers are attached, so the pre-filled name also goes through
		// onTextChanged into mEditingAccount.
		mUserNameEditText.setText(defaultAccountName);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	/************************************************************************************************************************************************************
	 * Private[Helper] Methods.
	 ************************************************************************************************************************************************************/
	private boolean verifyInput(){
		// Stays false until every check has passed. Each failing check shows one dialog and
		// returns early, so only the first problem is reported.
		boolean result = false;

		if(mUserNameEditText != null){
			String inputTextString = mUserNameEditText.getEditableText().toString();
			// The name must be non-empty and match Patterns.PHONE. A non-empty name that fails the
			// pattern gets the email-format message.
			if((inputTextString.length() == 0) || (Patterns.PHONE.matcher(inputTextString).matches() == false)){

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				if(alertDialogBuilder != null){
					alertDialogBuilder.setTitle(getString(R.string.dialog_title_error));

					if(inputTextString.length() == 0){
						alertDialogBuilder.setMessage(getString(R.string.dialog_message_usernamecannotbeblank));
					}
					else{
						alertDialogBuilder.setMessage(getString(R.string.dialog_message_emailformaterror));
					}

					alertDialogBuilder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});

					AlertDialog alertDialog = alertDialogBuilder.create();
					if(alertDialog != null){
						alertDialog.show();
					}
				}

				return result;
			}
		}

		// The first password is checked only for being non-empty, with no length or content rule.
		if(mUserPasswordEditText != null){
			if(mUserPasswordEditText.getEditableText().toString().length() == 0){

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				if(alertDialogBuilder != null){
					alertDialogBuilder.setTitle(getString(R.string.dialog_title_error));
					alertDialogBuilder.setMessage(getString(R.string.dialog_message_passwordcannotbeblank));
					alertDialogBuilder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});

					AlertDialog alertDialog = alertDialogBuilder.create();
					if(alertDialog != null){
						alertDialog.show();
					}
				}

				return result;
			}
		}

		// The confirmation must be non-empty and then exactly equal to the first password,
		// compared case-sensitively with String.equals.
		if(mUserPasswordAgainEditText != null){
			if(mUserPasswordAgainEditText.getEditableText().toString().length() == 0){
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				if(alertDialogBuilder != null){
					alertDialogBuilder.setTitle(getString(R.string.dialog_title_error));
					alertDialogBuilder.setMessage(getString(R.string.dialog_message_passwordcannotbeblank));
					alertDialogBuilder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});

					AlertDialog alertDialog = alertDialogBuilder.create();
					if(alertDialog != null){
						alertDialog.show();
					}
				}

				return result;
			}

			if(mUserPasswordAgainEditText.getEditableText().toString().equals(mUserPasswordEditText.getEditableText().toString()) == false){
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				if(alertDialogBuilder != null){
					alertDialogBuilder.setTitle(getString(R.string.dialog_title_error));
					alertDialogBuilder.setMessage(getString(R.string.dialog_message_passworddifferent));
					alertDialogBuilder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});

					AlertDialog alertDialog = alertDialogBuilder.create();
					if(alertDialog != null){
						alertDialog.show();
					}
				}

				return result;
			}
		}

		// Reached only when no check returned early above.
		result = true;

		return result;
	}

	/************************************************************************************************************************************************************
	 * Register.
	 ************************************************************************************************************************************************************/

	Account.FinishedCallback registerCallback = new Account.FinishedCallback() {
		// Result handler for Account.register; it is kept in a field and passed as the last
		// argument of that call.
		@Override
		public void finishedCallback(int returnCode) {

			// Closes the "logging in" dialog before acting on the code, so it disappears on every
			// outcome.
			if(mProgressDialog != null){
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}

			// Only 0 counts as success; the account is then inserted before moving on.
			if(returnCode == 0){
				if(mEditingAccount != null){
					mEditingAccount.insertAccount(mEditingAccount, new Account.FinishedCallback() {
						@Override
						public void finishedCallback(int returnCode) {

							// On a successful insert it opens ProfileActivity and finishes this
							// screen, so Back does not return to registration.
							if(returnCode == 0){

								Intent displayIntent = new Intent();
								if(displayIntent != null){

									displayIntent.setClass(RegisterActivity.this, ProfileActivity.class);

									startActivity(displayIntent);
								}

								RegisterActivity.this.finish();

							}
							else{
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RegisterActivity.this);
								if(alertDialogBuilder != null){
									alertDialogBuilder.setTitle(getString(R.string.dialog_title_error));
									// An insert failure always shows the generic error text,
									// whatever code insertAccount returned.
									alertDialogBuilder.setMessage(Utility.stringFromErrorCode(RegisterActivity.this, Results.Error_Generic));
									alertDialogBuilder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {

										}
									});

									AlertDialog alertDialog = alertDialogBuilder.create();
									if(alertDialog != null){
										alertDialog.show();
									}
								}
							}

						}
					});
				}
			}
			else{
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RegisterActivity.this);
				if(alertDialogBuilder != null){
					alertDialogBuilder.setTitle(getString(R.string.dialog_title_error));
					// A register failure shows the text that Utility.stringFromErrorCode maps from
					// the returned code.
					alertDialogBuilder.setMessage(Utility.stringFromErrorCode(RegisterActivity.this, returnCode));
					alertDialogBuilder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});

					AlertDialog alertDialog = alertDialogBuilder.create();
					if(alertDialog != null){
						alertDialog.show();
					}
				}
			}
		}
	};

	private void register() {
		if(mEditingAccount != null){

			// Keeps a single progress dialog if register is called again before the callback has
			// cleared the field.
			if(mProgressDialog == null){
				mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog_message_loggingin));
			}

			// Sends the app bundle id, version name and version code, then the region, name and
			// password read straight from the text fields rather than from mEditingAccount.
			mEditingAccount.register(AppController.getInstance().getBundleId(),
					AppController.getInstance().getVersionName(),
					AppController.getInstance().getVersionCode(),
					mUserRegionEditText.getEditableText().toString(),
					mUserNameEditText.getEditableText().toString(),
					mUserPasswordEditText.getEditableText().toString(),
					registerCallback);
		}
	}
}
