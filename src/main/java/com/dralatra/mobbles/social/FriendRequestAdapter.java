/*
 * Feeds incoming friend requests to a list, one row per sender name. Each row shows the name and
 * two buttons that share one FriendRequestClickListener. That listener sends the answer, and
 * FriendResponseCallback then removes the name from this adapter's names list and asks the
 * activity to refresh.
 */
package com.dralatra.mobbles.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dralatra.mobbles.R;
import com.dralatra.mobbles.ui.ImageLoader;
import com.dralatra.mobbles.util.imagecache.ImageCache;

import java.util.ArrayList;

final class FriendRequestAdapter extends ImageLoader {

    final PendingRequestsActivity activity;

    /**
     * Read by FriendRequestClickListener to load the loading message string.
     */
    Context context;
    private ImageCache imageLoader;
    /**
     * Held as given and edited in place by FriendResponseCallback on a successful answer, so the
     * count shrinks without a new list.
     */
    ArrayList<String> names;
    private LayoutInflater inflater;

    public FriendRequestAdapter(PendingRequestsActivity pendingrequestsactivity1, Context context1, ArrayList arraylist, ImageCache imagecache) {
        super();
        activity = pendingrequestsactivity1;
        context = context1;
        imageLoader = imagecache;
        names = arraylist;
        inflater = LayoutInflater.from(context1);
    }

    @Override
    public final int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int i) {
        return names.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        String s = names.get(i);
        // A recycled row keeps its old text, so the name, size and listener are set again on every
        // bind.
        if (view == null) {
            view = inflater.inflate(R.layout.friend_request, null);
        }
        Button accept = (Button)view.findViewById(R.id.btn_accept_friend);
        Button decline = (Button)view.findViewById(R.id.btn_decline_friend);

        accept.setTypeface(activity.typeface);
        decline.setTypeface(activity.typeface);
        TextView nameView = (TextView)view.findViewById(R.id.tv_friend_name);
        nameView.setText(s);
        nameView.setTypeface(activity.typeface);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP. A 16-character name is drawn at 20sp, and one of
        // 15 characters or fewer at 30sp, so long names still fit.
        if (s.length() > 15) {
            nameView.setTextSize(2, 20F);
        } else {
            nameView.setTextSize(2, 30F);
        }
        ((TextView)view.findViewById(R.id.txt_friend_request)).setTypeface(activity.typeface);
        // One listener serves both buttons and tells them apart by comparing the clicked view with
        // the accept button it holds.
        FriendRequestClickListener clicker = new FriendRequestClickListener(this, accept, s);
        accept.setOnClickListener(clicker);
        decline.setOnClickListener(clicker);
        return view;
    }
}
