/*
 * Lets the user edit the nickname and email of the stored account, then saves them in two chained
 * steps. onCreate loads the account and pre-fills both fields, using the stored nickname and email
 * or, when those are empty, the account's fbUserName and fbEmail. Tapping Finish runs verifyInput
 * and shows a progress dialog. It copies the fields into mAccount and calls setAccountInformation;
 * only if that returns 0 does it call updateAccount. Only a second 0 opens MainActivity and closes
 * this screen; any other code shows an error dialog with the code. mProgressDialog is shared by
 * the click handler and both callbacks.
 */
package com.zendeno.gyroboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zendeno.gyroboardlib.DatabaseAccessor;
import com.zendeno.gyroboardlib.DatabaseManager;
import com.zendeno.gyroboardlib.model.Account;

public class ProfileActivity extends Activity {

    /**
     * Null whenever no progress dialog is showing; the click handler sets it and the first
     * callback dismisses and clears it.
     */
    private ProgressDialog mProgressDialog = null;
    private Account mAccount = null;
    private DatabaseAccessor mDatabaseAccessor = null;
    private TextView txvFinish = null;

    private EditText edtNickName = null;
    private EditText edtEmail = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_profile);

        // The accessor is kept in a field, and the account is read through it once here; later
        // reads and writes go through mAccount.
        mDatabaseAccessor = DatabaseManager.getDBMANAGER(this).createDatabaseAccessor();
        mAccount = Account.getAccount(mDatabaseAccessor);

        txvFinish = (TextView)findViewById(R.id.txvFinish);
        txvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // verifyInput shows its own error dialog on failure, so a false result simply ends
                // the click with nothing sent.
                if(verifyInput() == true) {

                    // Reuses an existing dialog rather than stacking a second one when Finish is
                    // tapped again while a save is still running.
                    if (mProgressDialog == null) {
                        mProgressDialog = ProgressDialog.show(ProfileActivity.this, null, getString(R.string.dialog_message_synchronizingaccountinformation));
                    }

                    // Both fields are written into mAccount before setAccountInformation is
                    // called, so that call and the later updateAccount see the edited values.
                    mAccount.setNickName(edtNickName.getEditableText().toString());
                    mAccount.setEmail(edtEmail.getEditableText().toString());

                    mAccount.setAccountInformation(new Account.FinishedCallback() {
                        @Override
                        public void finishedCallback(int returnCode) {

                            // The dialog is closed before the code is inspected, so it goes away
                            // on success and on failure alike.
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                                mProgressDialog = null;
                            }

                            // Only 0 counts as success. Any other code, for example 5, produces
                            // the message "Error 5, " followed by the unknown-error string.
                            switch (returnCode) {
                                case 0:
                                    if (mAccount != null) {
                                        // The second step runs only after the first returned 0,
                                        // and it passes mAccount itself as the account to update.
                                        mAccount.updateAccount(mAccount, new Account.FinishedCallback() {
                                            @Override
                                            public void finishedCallback(int returnCode) {

                                                // On success it starts MainActivity and finishes
                                                // this activity, so Back does not return to the
                                                // profile form.
                                                if (returnCode == 0) {

                                                    Intent displayIntent = new Intent();
                                                    if (displayIntent != null) {

                                                        displayIntent.setClass(ProfileActivity.this, MainActivity.class);

                                                        startActivity(displayIntent);
                                                    }

                                                    ProfileActivity.this.finish();

                                                } else {
                                                    // The first callback normally cleared this field
                                                    // already; this dismisses any dialog that a later
                                                    // tap has shown since.
                                                    if (mProgressDialog != null) {
                                                        mProgressDialog.dismiss();
                                                        mProgressDialog = null;
                                                    }

                                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ProfileActivity.this);

                                                    if (alertDialogBuilder != null) {
                                                        alertDialogBuilder.setTitle(getString(R.string.dialog_title_error));

                                                        alertDialogBuilder.setMessage(new StringBuilder().append("Error ").append(returnCode).append(", ").append(getString(R.string.dialog_message_unknown)).toString());

                                                        // The OK listener does nothing, so the button only
                                                        // closes the dialog and leaves the user on the form
                                                        // to retry.
                                                        alertDialogBuilder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {

                                                            }
                                                        });

                                                        AlertDialog alertDialog = alertDialogBuilder.create();

                                                        if (alertDialog != null) {
                                                            alertDialog.show();
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    }
                                    break;

                                default: {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ProfileActivity.this);

                                        if (alertDialogBuilder != null) {
                                            alertDialogBuilder.setTitle(getString(R.string.dialog_title_error));

                                            alertDialogBuilder.setMessage(new StringBuilder().append("Error ").append(returnCode).append(", ").append(getString(R.string.dialog_message_unknown)).toString());

                                            alertDialogBuilder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            });

                                            AlertDialog alertDialog = alertDialogBuilder.create();

                                            if (alertDialog != null) {
                                                alertDialog.show();
                                            }
                                        }
                                    }
                                    break;
                            }

                        }
                    });
                }
            }
        });

        // These lookups run after the Finish listener is attached, which works because the
        // listener reads the fields only when it is clicked.
        edtNickName = (EditText)findViewById(R.id.edtNickName);
        edtEmail = (EditText)findViewById(R.id.edtEmail);

        String defaultName = mAccount.nickName();
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the value
        // from the fb account.
        if(TextUtils.isEmpty(defaultName)){
            defaultName = mAccount.fbUserName();
        }

        String defaultEmail = mAccount.email();
        if(TextUtils.isEmpty(defaultEmail)){
            defaultEmail = mAccount.fbEmail();
        }

        edtNickName.setText(defaultName);
        edtEmail.setText(defaultEmail);
    }

    /**
     * Only delegates to the default key handling; Back behaves as in any Activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    /************************************************************************************************************************************************************
     * Private[Helper] Methods.
     ************************************************************************************************************************************************************/
    private boolean verifyInput(){
        // Only the nickname is checked here; the email text is accepted as typed, even when empty.
        boolean result = true;

        if(edtNickName != null){
            // A length check only, so a nickname of just spaces passes.
            if(edtNickName.getEditableText().toString().length() == 0) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                if (alertDialogBuilder != null) {
                    alertDialogBuilder.setTitle(getString(R.string.dialog_title_error));
                    alertDialogBuilder.setMessage(getString(R.string.nickname_empty));
                    alertDialogBuilder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    if (alertDialog != null) {
                        alertDialog.show();
                    }
                }
                // Returns false right after showing the dialog; the dialog is not modal to this
                // method and does not wait for OK.
                return false;
            }
        }
        return result;
    }
}
