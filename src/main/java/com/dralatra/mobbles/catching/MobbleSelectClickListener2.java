package com.dralatra.mobbles.catching;

import android.view.View;

import com.dralatra.mobbles.achievements.Achievement;
import com.dralatra.mobbles.core.Mobble;
import com.dralatra.mobbles.ui.BaseDialog;

import java.util.ArrayList;

// opens the catch result dialog for the loaded mobble,
// or shows an error when there is no mobble
final class MobbleSelectClickListener2 implements View.OnClickListener
{
	MobbleSelectClickListener2(BaitActivity activity, Mobble mobble)
	{
		super();
		this.mobble = mobble;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		// A null mobble means nothing was loaded; the retry button refreshes baits and reopens
		// mobble selection.
		if (mobble == null)
		{
			// tell the user there is no mobble
			// switch back to mobble selection after acknowledging the error
			new BaseDialog(activity, (byte) 0)
				.setTitleResource(2131297016)
					.setPositiveButtonResource(2131296321, new RetryClickListener(this))
						.show();
		}
		else
		{
			CatchResultListener callback = new FightLaunchCallback(MobbleSelectClickListener2.this, mobble);
			// The dialog's result starts a fight through FightLaunchCallback; its close button
			// returns to selection through CloseClickListener2.
			CatchResultDialog dialog = new CatchResultDialog(activity, true, activity.handler, mobble, -1, true, new ArrayList<Achievement>(), callback);
			dialog.setButtonListener(new CloseClickListener2(this, dialog));
			dialog.setDoneListener(new EmptyClickListener(this));
			dialog.show();
		}
	}
	
	private final Mobble mobble;
	final BaitActivity activity;
}
