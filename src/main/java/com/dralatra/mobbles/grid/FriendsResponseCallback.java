/*
 * Handles the JSON reply of a friends request made for sending a Mobble. It first dismisses the
 * progress dialog. If the player is flagged suspicious, it shows a warning. Otherwise it fills the
 * supplied friends list and shows the result dialog, or turns that dialog into an add-friends hint
 * when the list stays empty. It shows a generic error when the reply lacks success 1 or data. The
 * friends list is shared with the FriendsAdapter created here, so the rows added in the loop are
 * the ones the adapter displays.
 */
package com.dralatra.mobbles.grid;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatra.mobbles.MActivity;
import com.dralatra.mobbles.R;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.core.PlayerPrefs;
import com.dralatra.mobbles.social.Friend;
import com.dralatra.mobbles.social.FriendWarningDialog;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class FriendsResponseCallback implements JsonCallback {

    final MobbleGridView grid;
    private final MessageDialog progressDialog;
    private final ArrayList friends;
    private final Mobble mobble;
    private final BaseDialog resultDialog;

    FriendsResponseCallback(MobbleGridView mv,MessageDialog progress, ArrayList fr, Mobble mo, BaseDialog result) {
        grid = mv;
        progressDialog=progress;
        friends=fr;
        mobble=mo;
        resultDialog=result;
    }



    /**
     * Shows the friends list dialog, or a hint to add friends when the list
     * is empty.
     */
    @Override
    public void onResult(JSONObject jsonresult) {

        // Dismissed before any branch, so the progress dialog closes on success, on suspicion and
        // on failure alike.
        progressDialog.dismiss();
        // optInt gives 0 when success is missing or not a number, so a reply such as {"data":{}}
        // with no success key goes to the error dialog.
        if(jsonresult.optInt("success")==1&&jsonresult.has("data")){
            JSONObject jsondata=jsonresult.optJSONObject("data");
            if(jsondata.optBoolean("isSuspicious",false)){
                // The flag is stored globally before the warning is shown, and no list or result
                // dialog is built in this case.
                PlayerPrefs.friendSuspicious=true;

                new FriendWarningDialog(grid.context, true).show();
            }else{


                final View dialogView = View.inflate(
                        grid.context, R.layout.dialog_friends,
                        null);
                final ListView lsFriendsListView = (ListView) dialogView
                        .findViewById(R.id.roomsListView);
                final TextView descriptionView = (TextView) dialogView
                        .findViewById(R.id.roomListDalapinMonologue);
                MActivity.styleText(descriptionView, grid.context);

                // The adapter is attached before the loop below fills the list, and it reads that
                // same list object.
                lsFriendsListView.setAdapter(new FriendsAdapter(grid, grid.context, friends, mobble));
                resultDialog.setContentView(dialogView);
                try {


                    JSONArray listFriends = jsonresult.getJSONObject("data").optJSONArray("friends");


                    // If data has no friends array, listFriends is null and this call throws. The
                    // catch only prints the trace, so no dialog is shown.
                    for (int i = 0; i < listFriends.length(); i++) {


                        // Entries that are not JSON objects come back null and are skipped. Each
                        // object becomes one Friend appended to the shared list.
                        JSONObject curData = listFriends.optJSONObject(i);
                        if (curData != null) {


                            Friend clanFriend = new Friend();
                            clanFriend.mName=curData.optString("username");
                            clanFriend.mIsSuspicious=curData.optBoolean("isSuspicious",false);

                            friends.add(clanFriend);
                        }
                    }


                    // With an empty list, the content view is cleared and the dialog becomes an
                    // add-friend hint with a link button to FriendsActivity and a cancel button.
                    // This dialog is not stored in grid.roomDialog.
                    if (friends.size()==0) {
                        resultDialog.setContentView((View) null);
                        resultDialog.setTitleResource(R.string.addFriendInfo);
                        lsFriendsListView.setVisibility(View.GONE);
                        resultDialog.setPositiveButtonResource(R.string.addFriendLink, new FriendsLinkClickListener(this));
                        resultDialog.setNegativeButtonResource(R.string.ui_cancel, null);
                        resultDialog.show();
                        return;
                    }else{
                        // Only a non-empty friends dialog is stored on the grid before it is
                        // shown.
                        grid.roomDialog = resultDialog;
                        grid.roomDialog.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }else{

            // Shown when success is not 1 or the data key is absent.
            new BaseDialog(grid.context, (byte) 0)
                    .setTitleResource(R.string.ooops_something_went_wrong)
                    .setPositiveButtonResource(R.string.ui_ok, null)
                    .show();

        }

    }
}
