/*
 * Shows game-center entries two per list row, each slot with a game's name and a resized picture
 * loaded by Picasso. Tapping a slot's picture area opens GameInfoActivity with that game's details
 * packed into an intent bundle. Tapping its download label shows a confirmation dialog for a game
 * not yet purchased, or a toast for one already purchased. The dialog's OK button sends a download
 * request signed with the stored account's SSO credentials plus the Firebase and saved device
 * tokens. The account is read from the database once, in the constructor, and every dialog reuses
 * it.
 */
package com.zendeno.gyroboard.gamecenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendeno.gyroboard.R;
import com.zendeno.gyroboard.materialdialogs.DialogAction;
import com.zendeno.gyroboard.materialdialogs.MaterialDialog;
import com.zendeno.gyroboardlib.DatabaseAccessor;
import com.zendeno.gyroboardlib.DatabaseManager;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.Account;
import com.zendeno.gyroboardlib.model.GameCenterData;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class GameCenterAdapter extends ArrayAdapter<GameCenterData> {

    private Context context;
    /**
     * Backing list for all rows; the superclass is given no list, so getCount and getView read
     * games only from here.
     */
    private List<GameCenterData> gameList;
    /**
     * Loaded once in the constructor. Its SSO id and token go with each download request, and a
     * successful request sets its login device ID to 1.
     */
    private Account mAccount = null;
    /**
     * Picture size in dp, turned into pixels for the current screen on each getView call.
     */
    private static int PICSIZE_W = 160;
    private static int PICSIZE_H = 90;
    /**
     * Latest toast shown by showToast, kept so the next call can cancel it.
     */
    private Toast mToast;

    public GameCenterAdapter(Context context, int resource, List<GameCenterData> objects) {
        // No object list goes to ArrayAdapter, which is why getCount is overridden below instead
        // of relying on the superclass count.
        super(context, resource);
        this.context = context;
        gameList = objects;

        DatabaseAccessor mDatabaseAccessor = DatabaseManager
                .getDBMANAGER(context).createDatabaseAccessor();
        mAccount = Account.getAccount(mDatabaseAccessor);
    }

    /**
     * Rows are the game count divided by two, rounded up: for 5 games, 5/2 + 5%2 = 2 + 1 = 3 rows,
     * and the last row holds only the fifth game.
     */
    @Override
    public int getCount() {
        // Each "row" in our list view will hold 2 games
        return gameList.size() == 0 ? 0 : gameList.size() / 2 + gameList.size() % 2;
    }

    /**
     * Row position p shows games 2p and 2p+1. Row 2 shows indices 4 and 5; with only 5 games,
     * index 5 is out of range, so the right slot is cleared instead. A new row view is inflated on
     * every call.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Create the view from XML
        View view = inflater.inflate(R.layout.listitem_game_center, parent, false);

        // 2p is always a valid index, because getCount never reports a row past the one holding
        // the last game.
        final GameCenterData game1 = gameList.get(position * 2);
        GameCenterData game2 = null;
        if (position * 2 + 1 < gameList.size()) {
            game2 = gameList.get(position * 2 + 1);
        }

        LinearLayout lnlGameImage1 = (LinearLayout)view.findViewById(R.id.lnlGameImage1);
        TextView tv1 = (TextView) view.findViewById(R.id.txvGameName1);
        ImageView img1 = (ImageView) view.findViewById(R.id.imvGameImage1);
        TextView txvDownload1 = (TextView) view.findViewById(R.id.imvDownload1);

        LinearLayout lnlGameImage2 = (LinearLayout)view.findViewById(R.id.lnlGameImage2);
        TextView tv2 = (TextView) view.findViewById(R.id.txvGameName2);
        ImageView img2 = (ImageView) view.findViewById(R.id.imvGameImage2);
        TextView txvDownload2 = (TextView) view.findViewById(R.id.imvDownload2);

        tv1.setText(game1.getName());
        // 160x90 dp become pixels for the screen density, and Picasso resizes the loaded image to
        // exactly that size before setting it on the image view.
        final int sizeW = (int)Utility.convertDpToPixel(PICSIZE_W, context);
        final int sizeH = (int)Utility.convertDpToPixel(PICSIZE_H, context);
        final Picasso picasso = Picasso.with(getContext());
        final RequestCreator myPicasso1 = picasso.load(game1.getPhoto());
        myPicasso1.resize(sizeW, sizeH).into(img1);

        // The game travels on the view as its tag and is read back in the listener, so the handler
        // acts on whatever game the clicked view carries.
        txvDownload1.setTag(game1);
        txvDownload1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameCenterData gameCenterData = (GameCenterData)v.getTag();
                // Only unpurchased games get the confirmation dialog; purchased ones get a toast
                // and no request is sent.
                if(gameCenterData.getIs_purchased() == false){
                    // Filesize is treated as bytes and shown in megabytes with two decimals. The
                    // cast comes before dividing, so 1572864 bytes give 1572864 / 1024 / 1024 =
                    // 1.50. String.format uses the default locale, so the decimal separator may be
                    // a comma.
                    String strGameSize = String.format("%.2f", (float)gameCenterData.getFilesize()/1024f/1024f);

                    showCustomView(gameCenterData.getBundle_id(), gameCenterData.getName(), strGameSize+"MB", "900MB");
                }else{
                    showToast("遊戲已下載");
                }
            }
        });

        // The picture area opens the details screen with every value that screen displays.
        lnlGameImage1.setTag(game1);
        lnlGameImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameCenterData gameCenterData = (GameCenterData)v.getTag();
                openGameDetailActivity(gameCenterData.getBundle_id(), gameCenterData.getName(), gameCenterData.getRating(),
                gameCenterData.getCategory_id(), gameCenterData.getDownloads(),
                gameCenterData.getFilesize(), gameCenterData.getDescription(), gameCenterData.getPhoto());
            }
        });

        // The right slot is filled only when the row has a second game. Visibility is set in both
        // branches, VISIBLE here and GONE below, so the download label does not depend on the
        // layout's default.
        if (game2 != null) {
            tv2.setText(game2.getName());
            final Picasso picasso2 = Picasso.with(getContext());
            final RequestCreator myPicasso2 = picasso2.load(game2.getPhoto());
            myPicasso2.resize(sizeW, sizeH).into(img2);

            txvDownload2.setVisibility(View.VISIBLE);
            txvDownload2.setTag(game2);
            txvDownload2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameCenterData gameCenterData = (GameCenterData)v.getTag();
                    if(gameCenterData.getIs_purchased() == false){
                        String strGameSize = String.format("%.2f", (float)gameCenterData.getFilesize()/1024f/1024f);

                        showCustomView(gameCenterData.getBundle_id(), gameCenterData.getName(), strGameSize+"MB", "900MB");
                    }else{
                        showToast("遊戲已下載");
                    }
                }
            });

            lnlGameImage2.setTag(game2);
            lnlGameImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameCenterData gameCenterData = (GameCenterData)v.getTag();
                    openGameDetailActivity(gameCenterData.getBundle_id(), gameCenterData.getName(), gameCenterData.getRating(),
                    gameCenterData.getCategory_id(), gameCenterData.getDownloads(),
                    gameCenterData.getFilesize(), gameCenterData.getDescription(), gameCenterData.getPhoto());
                }
            });

        } else {
            // An odd final game leaves the right slot empty: name and picture are cleared, the
            // download label is taken out of the layout, and the right picture area gets no click
            // listener here.
            tv2.setText(null);
            img2.setImageResource(0);
            txvDownload2.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Builds the confirmation dialog, writes both size strings into its custom view, then shows
     * it. The download request is sent only from the OK callback; no callback is set for cancel.
     */
    public void showCustomView(final String bundleId, String gameName, String gameSize, String setupboxSize) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(gameName)
                .customView(R.layout.dialog_customview, true)
                .positiveColorRes(R.color.pink_transparent)
                .negativeColorRes(R.color.pink_transparent)
                .positiveText(R.string.action_ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Both tokens are read when OK is pressed, not when the dialog is built.
                        String firebaseToken = FirebaseInstanceId.getInstance().getToken();
                        String deviceToken = Prefs.getPreference(context, "KEY_DEVICE_TOKEN");
                        Utility.requestDownload(mAccount.serviceSSOId(), mAccount.serviceSSOToken(), firebaseToken, deviceToken, bundleId, new Account.FinishedCallback() {
                            @Override
                            public void finishedCallback(int returnCode) {
                                // Any non-zero code stops here with the message from
                                // stringFromErrorCode. Only code 0 sets the account's login device
                                // ID to 1 and shows the start toast.
                                if (returnCode != 0) {
                                    Toast.makeText(context, Utility.stringFromErrorCode(context, returnCode), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                mAccount.setLoginDeviceID(1L);
                                Toast.makeText(context, "正在開始下載", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).build();
        TextView txvGameSize = (TextView) dialog.getCustomView().findViewById(R.id.txvGameSize);
        txvGameSize.setText(gameSize);
        TextView txvSetupboxSize = (TextView) dialog.getCustomView().findViewById(R.id.txvSetupboxSize);
        txvSetupboxSize.setText(setupboxSize);

        dialog.show();
    }

    /**
     * Packs the values into a Bundle under GameInfoActivity's keys and nests it as the extra named
     * BUNDLE_GAME_INFO, the string GameInfoActivity.BUNDLE_GAME_INFO holds, where onCreate looks
     * for it. The category id is matched there against game type unique ids.
     */
    public void openGameDetailActivity(String gameBundleId, String gameName, float fRate, String iGameCategory,
                                       long lDownloadTimes, double dSize, String strGameIntro, String strGamePUrl)
    {
        Bundle displayIntentBundle = new Bundle();
        Intent displayIntent = new Intent();

        displayIntent.setClass(context, GameInfoActivity.class);

        displayIntentBundle.putString(GameInfoActivity.TAG_GAME_INFO_BUNDLE_ID, gameBundleId);
        displayIntentBundle.putString(GameInfoActivity.TAG_GAME_INFO_NAME, gameName);
        displayIntentBundle.putFloat(GameInfoActivity.TAG_GAME_INFO_RATE, fRate);
        displayIntentBundle.putString(GameInfoActivity.TAG_GAME_INFO_TYPE, iGameCategory);
        displayIntentBundle.putLong(GameInfoActivity.TAG_GAME_INFO_DOWNLOADTIMES, lDownloadTimes);
        displayIntentBundle.putDouble(GameInfoActivity.TAG_GAME_INFO_SIZE, dSize);
        displayIntentBundle.putString(GameInfoActivity.TAG_GAME_INFO_INTRO, strGameIntro);
        displayIntentBundle.putString(GameInfoActivity.TAG_GAME_INFO_PICTUREURL, strGamePUrl);

        displayIntent.putExtra("BUNDLE_GAME_INFO", displayIntentBundle);

        context.startActivity(displayIntent);
    }

    /**
     * Cancels the previous toast before showing the new one, so rapid taps replace the message
     * instead of queueing several.
     */
    private void showToast(String message) {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }

        mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
