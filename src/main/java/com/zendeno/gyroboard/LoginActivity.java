/*
 * Runs a sign-in screen that accepts either a phone-style username and password or a Facebook
 * login, then walks a chain of asynchronous Account callbacks before leaving for the main or
 * profile screen. Both paths end in onlineLogin, which shows a progress dialog and hands
 * loginCallback to the Account. That callback stores the account, fetches its information, updates
 * the stored copy and then starts MainActivity, or ProfileActivity when the server reports no
 * profile. The text fields and the Facebook callback all write into the one shared
 * mEditingAccount. mProgressDialog is created only when null and set back to null after every
 * dismissal, so at most one progress dialog is tracked at a time.
 */
package com.zendeno.gyroboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendeno.gyroboard.network.GyroApi;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.DatabaseManager;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.Account;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LoginActivity extends Activity {

    /**
     * Set to this activity in onCreate. verifyInput, onlineLogin and most error dialogs build
     * dialogs and look up strings through it, so they must run after onCreate has assigned it.
     * Because the field is static, the most recently created LoginActivity is the one these calls
     * use.
     */
    public static Context mContext = null;

    /**
     * Loaded from the database in onCreate, or created fresh when nothing is stored. The text
     * watchers, the Facebook callback and every step of the login chain read and write this single
     * object. The chain also passes it to insertAccount and updateAccount as both the receiver and
     * the argument.
     */
    private Account mEditingAccount = null;

    private EditText mUserNameEditText = null;
    private EditText mUserPasswordEditText = null;
    private TextView mOnlineLoginTextView = null;

    private TextView mApplyForAnAccountTextView = null;
    private TextView mForgotPasswordTextView = null;

    /**
     * Request codes for the register and forgot-password screens. onActivityResult does not check
     * them; it forwards every result to callbackManager.
     */
    private static final int DisplayApplyForAnAccountActivity = 101;
    private static final int DisplayForgotPasswordActivity = 102;

    /**
     * Shared by every stage of the login and registration flows. Each stage checks for null before
     * showing a dialog and clears the field after dismissing one, so a stage never stacks a second
     * dialog over a tracked one.
     */
    private ProgressDialog mProgressDialog = null;

    /**
     * Selects the branch in onlineLogin. TYPE_NORMAL sends the typed username and password; any
     * other value sends the stored Facebook user id and token.
     */
    public static int TYPE_NORMAL = 0;
    public static int TYPE_FACEBOOK = 1;

    //facebook
    private LoginButton loginButton;
    /**
     * Receives the activity results forwarded by onActivityResult. This is how the LoginButton's
     * outcome reaches the callback registered in onCreate.
     */
    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker mProfileTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize the SDK before executing any other operations,
        FacebookSdk.sdkInitialize(getApplicationContext());

        // Window features must be requested before setContentView adds content, otherwise Android
        // throws when the feature is requested.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);

        // Created before registerCallback below, which needs an existing manager to attach the
        // login callback to.
        callbackManager = CallbackManager.Factory.create();


        AppEventsLogger.activateApp(this);

        // The styled Facebook row passes its click to the real LoginButton, so tapping either one
        // starts the same Facebook login flow.
        RelativeLayout rllFacebook = (RelativeLayout)findViewById(R.id.rllFacebook);
        rllFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginButton.performClick();
            }
        });

        loginButton = (LoginButton) findViewById(R.id.login_button);
        // Requests the email permission. If the user withholds it, the Graph response has no
        // email, optString returns an empty string, and the account name set from it is empty.
        loginButton.setReadPermissions("email");

        // Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The token, app id and user id are copied into the account before the Graph
                // request. onlineLogin(TYPE_FACEBOOK) later reads fbUserId and fbToken from the
                // account, not from this result.
                mEditingAccount.setFbToken(loginResult.getAccessToken().getToken());
                mEditingAccount.setFbAppId(loginResult.getAccessToken().getApplicationId());
                mEditingAccount.setFbUserId(loginResult.getAccessToken().getUserId());

                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {

                                // The object is null when the Graph request failed. In that case
                                // the flow stops here with no dialog, message or login attempt.
                                if (object != null) {
                                    // The display name is first and last name joined by one space,
                                    // for example "Ann" and "Lee" give "Ann Lee". A missing part
                                    // becomes an empty string, so a missing last name leaves a
                                    // trailing space.
                                    mEditingAccount.setFbUserName(object.optString("first_name") + " " + object.optString("last_name"));
                                    mEditingAccount.setFbEmail(object.optString("email")+"");

                                    // The Facebook email becomes the account name, replacing
                                    // anything the username watcher wrote from the text field.
                                    mEditingAccount.setAccount(mEditingAccount.fbEmail());

                                    // Runs inside the Graph callback, so the token fields and
                                    // email are already set on the account when the login request
                                    // is built.
                                    onlineLogin(TYPE_FACEBOOK);

                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // Only first_name, last_name and email are read from the response; the other
                // requested fields are not used here.
                parameters.putString("fields", "id, first_name, last_name, email,gender, birthday, location"); // Fields requested from Facebook
                request.setParameters(parameters);
                // The request runs asynchronously, so onCompleted fires after onSuccess has
                // already returned.
                request.executeAsync();

                System.out.print(1);
            }

            @Override
            public void onCancel() {
                System.out.print(1);
            }

            @Override
            public void onError(FacebookException exception) {
                System.out.print(1);
            }

        });

        LoginActivity.mContext = this;

        // Restores the stored account if one exists, so the watchers and the login chain update
        // that record. Otherwise the null check below creates a new Account bound to a fresh
        // database accessor.
        mEditingAccount = Account.getAccount(DatabaseManager.getDBMANAGER(this).createDatabaseAccessor());

        if (mEditingAccount == null){
            mEditingAccount = new Account(LoginActivity.mContext, DatabaseManager.getDBMANAGER(this).createDatabaseAccessor());
        }

        mUserNameEditText = (EditText) findViewById(R.id.loginactivity_content_username_edittext);
        if (mUserNameEditText != null) {
            mUserNameEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every keystroke copies the whole current text into the account, so the
                    // account name always mirrors the field. displayApplyForAnAccountActivity
                    // later sends this value to the register screen.
                    if (mEditingAccount != null) {
                        mEditingAccount.setAccount(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        mUserPasswordEditText = (EditText) findViewById(R.id.loginactivity_content_userpassword_edittext);
        if (mUserPasswordEditText != null) {
            mUserPasswordEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mEditingAccount != null) {
                        // The password is mirrored into the account on every change. The normal
                        // login, however, reads the text straight from the field in onlineLogin.
                        mEditingAccount.setPassword(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        mOnlineLoginTextView = (TextView) findViewById(R.id.loginactivity_content_login_textview);
        mOnlineLoginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login request is sent only when both fields pass verifyInput. On failure,
                // verifyInput has already shown an error dialog.
                if (verifyInput() == true) {
                    onlineLogin(TYPE_NORMAL);
                }
            }
        });

        mApplyForAnAccountTextView = (TextView) findViewById(R.id.loginactivity_action_applyforanaccount_textview);
        if (mApplyForAnAccountTextView != null) {
            // Acts only on ACTION_UP and returns true for every event. Consuming the initial
            // ACTION_DOWN is what makes the view receive the matching ACTION_UP, so the register
            // screen opens when the finger lifts.
            mApplyForAnAccountTextView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_OUTSIDE: {

                            break;
                        }
                        case MotionEvent.ACTION_UP: {//放开
                            if (arg1.getAction() == MotionEvent.ACTION_UP) {
                                displayApplyForAnAccountActivity();
                            }
                            break;
                        }
                    }
                    return true;
                }
            });
        }

        mForgotPasswordTextView = (TextView) findViewById(R.id.loginactivity_action_forgotpassword_textview);
        if (mForgotPasswordTextView != null) {
            // Same touch pattern as the register link: nothing happens on press, cancel or outside
            // touch, and the forgot-password screen opens when the finger lifts.
            mForgotPasswordTextView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_OUTSIDE: {

                            break;
                        }
                        case MotionEvent.ACTION_UP: {//放开
                            if (arg1.getAction() == MotionEvent.ACTION_UP) {
                                displayForgotPasswordActivity();
                            }
                            break;
                        }
                    }
                    return true;
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here is what delivers the Facebook login outcome to onSuccess, onCancel or
        // onError. Results from the register and forgot-password screens also arrive here and are
        // only forwarded.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks the username first and the password second, and shows at most one error dialog per
     * call. It returns false at the first failure and true only when both checks pass. A field
     * missing from the layout skips its check, so missing views also yield true.
     */
    private boolean verifyInput() {
        if (mUserNameEditText != null) {
            String usernameString = mUserNameEditText.getEditableText().toString();
            // A blank name is tested first so it gets its own message. A non-blank name must match
            // the platform phone pattern: "555 1234" passes, while "abc" fails and shows the
            // dialog_message_emailformaterror text.
            if ((usernameString.length() == 0) || !Patterns.PHONE.matcher(usernameString).matches()){
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.mContext);
                if (builder != null) {
                    builder.setTitle(LoginActivity.mContext.getString(R.string.dialog_title_error));
                    if (usernameString.length() == 0) {
                        builder.setMessage(LoginActivity.mContext.getString(R.string.dialog_message_usernamecannotbeblank));
                    } else {
                        builder.setMessage(LoginActivity.mContext.getString(R.string.dialog_message_emailformaterror));
                    }
                    builder.setPositiveButton(LoginActivity.mContext.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    if (alertDialog != null) {
                        alertDialog.show();
                    }
                    return false;
                } else {
                    return false;
                }
            }
        }
        // Reached only after the username check passed, so a user with two bad fields sees the
        // username error first.
        if (mUserPasswordEditText != null) {
            String password = mUserPasswordEditText.getEditableText().toString();
            if (password.length() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.mContext);
                if (builder != null) {
                    builder.setTitle(LoginActivity.mContext.getString(R.string.dialog_title_error));
                    builder.setMessage(LoginActivity.mContext.getString(R.string.dialog_message_passwordcannotbeblank));
                    builder.setPositiveButton(LoginActivity.mContext.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    if (alertDialog != null) {
                        alertDialog.show();
                    }
                    return false;
                } else {
                    return false;
                }
            }
        }


        return true;
    }

    /**
     * Drives the post-login chain, where returnCode 0 means success at every step: insertAccount,
     * then getAccountInformation, then updateAccount and MainActivity. Any other code at a step
     * stops the chain and shows the text Utility.stringFromErrorCode gives for it.
     * Error_ProfileNotExisted from getAccountInformation is the one exception; it goes to
     * ProfileActivity instead.
     */
    Account.FinishedCallback loginCallback = new Account.FinishedCallback() {
        @Override
        public void finishedCallback(int returnCode) {
            // Closes the logging-in dialog before any branch runs, so insertAccount runs without a
            // progress dialog and a failure dialog never sits under a spinner.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            if (returnCode == 0) {
                if (mEditingAccount != null) {
                    // Persists the account that just logged in. Account information is fetched
                    // only once this insert succeeds.
                    mEditingAccount.insertAccount(mEditingAccount, new Account.FinishedCallback() {
                        @Override
                        public void finishedCallback(int returnCode) {
                            if (returnCode == 0) {
                                if (mProgressDialog == null) {
                                    // A second progress dialog is shown for the information sync.
                                    // It is created only if nothing is tracked, which holds here
                                    // because the login dialog was cleared above.
                                    mProgressDialog = ProgressDialog.show(LoginActivity.mContext, null, LoginActivity.mContext.getString(R.string.dialog_message_synchronizingaccountinformation));
                                }

                                mEditingAccount.getAccountInformation(new Account.FinishedCallback() {
                                    @Override
                                    public void finishedCallback(int returnCode) {
                                        // Handles three outcomes. With 0, the stored copy is
                                        // updated and then MainActivity starts. With
                                        // Error_ProfileNotExisted, ProfileActivity starts without
                                        // an update. Any other code shows an error dialog and
                                        // leaves the user on this screen.
                                        switch (returnCode) {
                                            case 0: {
                                                // The sync dialog is dismissed before updateAccount
                                                // starts. The dismiss checks in the update callback
                                                // therefore find null unless another dialog was
                                                // opened in between.
                                                if (mProgressDialog != null) {
                                                    mProgressDialog.dismiss();
                                                    mProgressDialog = null;
                                                }

                                                if (mEditingAccount != null) {
                                                    mEditingAccount.updateAccount(mEditingAccount, new Account.FinishedCallback() {
                                                        @Override
                                                        public void finishedCallback(int returnCode) {
                                                            if (returnCode == 0) {
                                                                if (mProgressDialog != null) {
                                                                    mProgressDialog.dismiss();
                                                                    mProgressDialog = null;
                                                                }

                                                                Intent displayIntent = new Intent();
                                                                if (displayIntent != null) {
                                                                    displayIntent.setClass(LoginActivity.this, MainActivity.class);
                                                                    startActivity(displayIntent);
                                                                }

                                                                // Closing the login screen keeps the Back key from
                                                                // returning to it after a successful sign-in.
                                                                finish();
                                                            } else {
                                                                if (mProgressDialog != null) {
                                                                    mProgressDialog.dismiss();
                                                                    mProgressDialog = null;
                                                                }

                                                                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                                                if (builder != null) {
                                                                    builder.setTitle(LoginActivity.this.getString(R.string.dialog_title_error));
                                                                    builder.setMessage(Utility.stringFromErrorCode(LoginActivity.mContext, returnCode));
                                                                    builder.setPositiveButton(LoginActivity.this.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                        }
                                                                    });
                                                                    AlertDialog alertDialog = builder.create();
                                                                    if (alertDialog != null) {
                                                                        alertDialog.show();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                            break;

                                            case Results.Error_ProfileNotExisted: {
                                                if (mProgressDialog != null) {
                                                    mProgressDialog.dismiss();
                                                    mProgressDialog = null;
                                                }

                                                Intent displayIntent = new Intent();
                                                if (displayIntent != null) {
                                                    displayIntent.setClass(LoginActivity.this, ProfileActivity.class);
                                                    startActivity(displayIntent);
                                                }

                                                // Closing here as well keeps the login screen off
                                                // the back stack once the user is sent to create a
                                                // profile.
                                                finish();
                                            }
                                            break;

                                            default: {
                                                if (mProgressDialog != null) {
                                                    mProgressDialog.dismiss();
                                                    mProgressDialog = null;
                                                }

                                                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.mContext);
                                                if (builder != null) {
                                                    builder.setTitle(LoginActivity.mContext.getString(R.string.dialog_title_error));
                                                    builder.setMessage(Utility.stringFromErrorCode(LoginActivity.mContext, returnCode));
                                                    builder.setPositiveButton(LoginActivity.mContext.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    });
                                                    AlertDialog alertDialog = builder.create();
                                                    if (alertDialog != null) {
                                                        alertDialog.show();
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                });
                            } else {
                                // The insert failed after a successful login, so the stored
                                // account is left as it was and the user stays on this screen with
                                // the mapped error text.
                                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.mContext);
                                if (builder != null) {
                                    builder.setTitle(LoginActivity.mContext.getString(R.string.dialog_title_error));
                                    builder.setMessage(Utility.stringFromErrorCode(LoginActivity.mContext, returnCode));
                                    builder.setPositiveButton(LoginActivity.mContext.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    if (alertDialog != null) {
                                        alertDialog.show();
                                    }
                                }
                            }
                        }
                    });
                }
            } else {
                // The login itself failed. The progress dialog is already gone, and the error text
                // comes from the return code.
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.mContext);
                if (builder != null) {
                    builder.setTitle(LoginActivity.mContext.getString(R.string.dialog_title_error));
                    builder.setMessage(Utility.stringFromErrorCode(LoginActivity.mContext, returnCode));
                    builder.setPositiveButton(LoginActivity.mContext.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    if (alertDialog != null) {
                        alertDialog.show();
                    }
                }
            }
        }
    };

    /**
     * Does nothing, not even showing a dialog, when there is no account. The normal branch sends
     * the app's bundle id, version name and version code from AppController, plus the username and
     * password read directly from the fields. Both branches report through loginCallback.
     */
    private void onlineLogin(int type) {
        if (mEditingAccount != null) {
            // If a dialog is already tracked it is kept instead of opening a second one.
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog.show(LoginActivity.mContext, null, LoginActivity.mContext.getString(R.string.dialog_message_loggingin));
            }

            if(type == TYPE_NORMAL) {
                mEditingAccount.login(AppController.getInstance().getBundleId(), AppController.getInstance().getVersionName(), AppController.getInstance().getVersionCode(), mUserNameEditText.getEditableText().toString(), mUserPasswordEditText.getEditableText().toString(), loginCallback);
            }else{
                mEditingAccount.loginFBAccount(mEditingAccount.fbUserId(), mEditingAccount.fbToken(), loginCallback);
            }
        }
    }

    /**
     * Posts a Gson JSON body to identityApi on the shared Retrofit instance and handles the reply
     * asynchronously. On RESULT_OK it calls onlineLogin(TYPE_FACEBOOK), which reads the id and
     * token stored on mEditingAccount rather than the two arguments given here.
     */
    private void registerFBAccount(String facebookId, String facebookToken){
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(LoginActivity.mContext, null, LoginActivity.mContext.getString(R.string.dialog_message_registering));
        }

        Retrofit retrofit = AppController.getInstance().getRetrofit();

        GyroApi gyroApi = retrofit.create(GyroApi.class);

        JsonObject postParam =  new JsonObject();
        postParam.addProperty("action", "register");
        postParam.addProperty("type", "1");
        postParam.addProperty("facebook_id", facebookId);
        postParam.addProperty("facebook_token", facebookToken);
        Call<GyroResponse> call = gyroApi.identityApi(postParam);
        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                // The dialog is closed before the body is examined, so it disappears whatever the
                // result.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                GyroResponse gyroResponse = response.body();

                // A result other than RESULT_OK leaves the user on this screen with no dialog. The
                // response is only printed.
                if( gyroResponse.getResult() == GyroResponse.RESULT_OK)
                    onlineLogin(TYPE_FACEBOOK);

                System.out.println(gyroResponse);
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                // A transport failure closes the dialog, prints the stack trace and shows a short
                // "Failed" toast.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                t.printStackTrace();
                Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Starts ProfileActivity without calling finish. Unlike the login chain, this leaves the login
     * screen on the back stack.
     */
    private void gotoProfileActivity() {

        Intent displayIntent = new Intent();

        if (displayIntent != null) {

            displayIntent.setClass(LoginActivity.this, ProfileActivity.class);


            startActivity(displayIntent);
        }
    }

    /**
     * Wraps the current account name, which mirrors the username field, in a bundle under
     * "TAG_ACCOUNT", stored as the "BUNDLE_REGISTER" extra. Typing 5551234 and tapping the link
     * therefore sends "5551234" to RegisterActivity.
     */
    private void displayApplyForAnAccountActivity() {
        Intent displayIntent = new Intent();
        if (displayIntent != null) {
            displayIntent.setClass(LoginActivity.this, RegisterActivity.class);

            Bundle displayIntentBundle = new Bundle();
            displayIntentBundle.putString("TAG_ACCOUNT", mEditingAccount.account());

            displayIntent.putExtra("BUNDLE_REGISTER", displayIntentBundle);
            startActivityForResult(displayIntent, DisplayApplyForAnAccountActivity);
        }
    }

    /**
     * Opens the forgot-password screen for result with no extras. Its result only reaches the
     * forwarding in onActivityResult.
     */
    private void displayForgotPasswordActivity() {
        Intent displayIntent = new Intent();
        if (displayIntent != null) {
            displayIntent.setClass(LoginActivity.this, ForgetPasswordActivity.class);
            startActivityForResult(displayIntent, DisplayForgotPasswordActivity);
        }
    }

}
