/*
 * Lists game types one per row, showing each type's name in an inflated row layout. The list
 * passed in also goes to the superclass, so ArrayAdapter's count follows its size while getView
 * reads the same list by position.
 */
package com.zendeno.gyroboard.gamecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendeno.gyroboard.R;
import com.zendeno.gyroboardlib.model.GameTypeData;

import java.util.List;

public class GameTypeAdapter extends ArrayAdapter<GameTypeData> {

    String url = "http://services.hanselandpetal.com/photos/";
    private Context context;
    private List<GameTypeData> gameTypeList;

    public GameTypeAdapter(Context context, int resource, List<GameTypeData> objects) {
        super(context, resource, objects);
        this.context = context;
        gameTypeList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Create the view from XML
        View view = inflater.inflate(R.layout.listitem_game_type, parent, false);

        // position is always below the list size, since ArrayAdapter counts rows from the same
        // list.
        GameTypeData gameType = gameTypeList.get(position);

        TextView tv1 = (TextView) view.findViewById(R.id.txvGameName1);
        ImageView view1 = (ImageView) view.findViewById(R.id.imvGameImage1);

        tv1.setText(gameType.getName());

        return view;
    }
}
