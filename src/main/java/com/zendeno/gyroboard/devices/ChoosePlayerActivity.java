/*
 * Fills a single-choice list from the player JSON array of the account's current device. Ids and
 * names are kept in two parallel lists filled by the same loop. The stored player id chooses the
 * row checked at start, and a tap passes that row's id to setPlayerID and closes with RESULT_OK.
 */
package com.zendeno.gyroboard.devices;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zendeno.gyroboard.R;
import com.zendeno.gyroboardlib.DatabaseManager;
import com.zendeno.gyroboardlib.model.Account;
import com.zendeno.gyroboardlib.model.DeviceData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the players of the account's current device. A tap stores that player's id as the
 * account's player and returns RESULT_OK.
 */
public class ChoosePlayerActivity extends AppCompatActivity {

    private Account mAccount = null;

    /**
     * Player ids in list order, so a row position gives the id to store.
     */
    private final List<Long> mPlayerIds = new ArrayList<Long>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_player);

        mAccount = Account.getAccount(DatabaseManager.getDBMANAGER(this).createDatabaseAccessor());

        List<String> names = new ArrayList<String>();
        // If the account, device or player array is missing, both lists stay empty and txvNoPlayer
        // shows instead.
        DeviceData deviceData = (mAccount != null) ? mAccount.getCurrentDeviceData() : null;
        JSONArray players = (deviceData != null) ? deviceData.getPlayerJSONDatas() : null;
        if (players != null) {
            for (int i = 0; i < players.length(); i++) {
                JSONObject player = players.optJSONObject(i);
                // Non-object entries are skipped for both lists at once, which keeps them aligned.
                // Missing keys give id 0 and name "", e.g. [{"id":5,"name":"A"}, 3, {"id":7}] ->
                // ids [5,7], names ["A",""].
                if (player != null) {
                    mPlayerIds.add(player.optLong("id"));
                    names.add(player.optString("name"));
                }
            }
        }

        ListView lsvPlayer = (ListView) findViewById(R.id.lsvPlayer);
        lsvPlayer.setEmptyView(findViewById(R.id.txvNoPlayer));
        lsvPlayer.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lsvPlayer.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));

        // The stored player is shown checked.
        if (mAccount != null) {
            // indexOf returns -1 when the stored id is not listed, leaving no row checked; with
            // duplicate ids the first match is checked.
            int current = mPlayerIds.indexOf(mAccount.getPlayerID());
            if (current >= 0) {
                lsvPlayer.setItemChecked(current, true);
            }
        }

        lsvPlayer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAccount != null) {
                    // The row position indexes mPlayerIds directly because the adapter lists the
                    // names in the same order.
                    mAccount.setPlayerID(mPlayerIds.get(position));
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
