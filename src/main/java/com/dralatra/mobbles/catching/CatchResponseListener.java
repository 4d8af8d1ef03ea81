package com.dralatra.mobbles.catching;

import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.ui.BaseDialog;
import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonCallback;

import org.json.JSONArray;
import org.json.JSONObject;

// handles the server response for the mobble request
final class CatchResponseListener implements JsonCallback
{
	CatchResponseListener(BaitActivity activity, MessageDialog loadingDialog)
	{
		super();
		this.activity = activity;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public final void onResult(JSONObject result)
	{
		// parse the result data, create the mobble
		boolean successfully = (result.optInt("success") == 1);
		
		if (successfully) // the request was successful
		{
			try
			{
				// parse mobble data
				JSONObject data = result.getJSONObject("data");
				
				// newMob stays null when data has no "mobble" key, and saveCaughtMobble and
				// showCaughtMobble then receive null.
				Mobble newMob = null;
				if (data.has("mobble"))
				{
					JSONObject mobbleObject = data.getJSONObject("mobble");
					
					newMob = new Mobble();
					newMob.mId = mobbleObject.getInt("id");
					newMob.mKindId = mobbleObject.getInt("kindId");
					newMob.setLevel(mobbleObject.getInt("level"));
					if (mobbleObject.has("achievementsNeededToCatch"))
					{
						JSONArray achievmentsIdsArray = mobbleObject.getJSONArray("achievementsNeededToCatch");
						for(int i=0;i<achievmentsIdsArray.length();i++)
						{
							newMob.mRequiredAchivementsIds.add(achievmentsIdsArray.getString(i));
						}
					}
				}
				
				activity.saveCaughtMobble(newMob);
				
				// callback
				activity.showCaughtMobble(newMob);
			}
			catch (Exception e)
			{
				// A missing data, id, kindId or level lands here: it is only printed, neither
				// callback runs, and the loading dialog is still dismissed.
				e.printStackTrace();
			}
		}
		else
		{
			// tell the user the request failed, and finish the activity
			// once the dialog is dismissed
			new BaseDialog(activity, (byte) 0)
				.setTitleResource(2131296335)
					.setOnDismissListener(new CatchDismissListener(this))
						.show();
		}
		
		// cancel loading dialog
		loadingDialog.dismiss();
	}
	
	final BaitActivity activity;
	private final MessageDialog loadingDialog;
}
