/*
 * Shows a list of video types, inflating one row per position and putting the type's name into its
 * text view. The list given to the constructor is kept and read by position in getView.
 */
package com.zendeno.gyroboard.videocenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendeno.gyroboard.R;
import com.zendeno.gyroboardlib.model.VideoTypeData;

import java.util.List;

/**
 * Create the VideoTypeAdapter
 * 
 */
public class VideoTypeAdapter extends ArrayAdapter<VideoTypeData> {
	String url="http://services.hanselandpetal.com/photos/";
    private Context context;
    private List<VideoTypeData> videoTypeList;
    public VideoTypeAdapter(Context context,int resource,List<VideoTypeData> objects) {
        super(context,resource,objects);
        this.context=context;
        this.videoTypeList=objects;
    }
    /**
     * Inflates a fresh row on every call and sets only the name text; the image view is looked up
     * but keeps whatever the layout defines.
     */
    public View getView(int position,View convertView,ViewGroup parent)
    {
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.listitem_video_type, parent,false);
         
        // position comes from the list view and must lie between 0 and size minus 1 of the list
        // passed in; this is the same list the ArrayAdapter holds.
        VideoTypeData videoType=videoTypeList.get(position);
         
        TextView tv1=(TextView) view.findViewById(R.id.txvVideoName1);
        ImageView view1=(ImageView) view.findViewById(R.id.imvVideoImage1);
        tv1.setText(videoType.getName());;
        return view;
    }
}
