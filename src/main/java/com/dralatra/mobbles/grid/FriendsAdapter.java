/*
 * Backs the friends list in the send-to-friend dialog. Each row shows one Friend's name in the
 * activity's typeface, and its click listener depends on the friend's suspicious flag. The adapter
 * keeps the list it is given as a reference, not a copy, so each time the list view asks, the rows
 * match whatever the list then holds.
 */
package com.dralatra.mobbles.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.social.Friend;
import com.dralatra.mobbles.ui.ImageLoader;
import com.dralatra.mobbles.util.ViewHelper;

import java.util.ArrayList;

final class FriendsAdapter extends ImageLoader{
    final MobbleGridView grid;

    private ArrayList<Friend> friends;
    Mobble mobble;

    private LayoutInflater inflater;

    public FriendsAdapter(MobbleGridView mv,
            Context context,  ArrayList fr, Mobble mo

    ) {
        super();
        grid = mv;

        friends = fr;
        mobble=mo;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count comes straight from the shared list, which FriendsResponseCallback fills after
        // this adapter is set on the list view.
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String mate = friends.get(position).mName;
        boolean isSuspicious=friends.get(position).mIsSuspicious;
        // Recycled rows are reused, so every call below sets both the text alpha and the click
        // listener; otherwise a row could keep the previous friend's look or action.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_friend, null);
        }

        TextView name=(TextView) convertView.findViewById(R.id.sessionTitle);
        name.setText(mate);
        name.setTypeface(MActivity.getCoasterTypeface(grid.context));
        // Suspicious friends are dimmed to alpha 100 of 255 and only open a warning. Others get
        // full alpha and a GridSlotClickListener built with this adapter and the friend's name.
        if(isSuspicious){
            convertView.setOnClickListener(new SuspiciousFriendClickListener(this));
            ViewHelper.setTextAlpha(name,100);

        }else{

            ViewHelper.setTextAlpha(name,255);
            convertView.setOnClickListener(new GridSlotClickListener(this,mate));
        }

        return convertView;
    }
}
