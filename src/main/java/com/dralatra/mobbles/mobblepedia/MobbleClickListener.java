/*
 * Handles a tap on one grid cell. It shows a loading dialog, then requests light info for that
 * cell's Mobble kind. The reply goes to InfoLoadCallback together with the dialog, which the
 * callback dismisses.
 */
package com.dralatra.mobbles.mobblepedia;

import android.view.View;

import com.dralatra.mobbles.ui.MessageDialog;
import com.dralatra.mobbles.util.JsonRequest;
import com.dralatra.mobbles.util.ServerUrls;

import java.util.Locale;

final class MobbleClickListener implements View.OnClickListener {
	final MobblePediaAdapter adapter;
	private final int position;

	MobbleClickListener(MobblePediaAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		final MobblePediaActivity activity = this.adapter.activity;
		final MessageDialog loadingDialog = new MessageDialog(activity);
        loadingDialog.show();

        // Position indexes the same list the adapter draws from, so it names the kind shown in the
        // tapped cell.
        int kindId = this.adapter.mobbles.get(position).mKindId;
        // The language is the default locale's string, e.g. kind 7 on a US English device requests
        // .../getMobbleInfosLight/7?lang=en_US.
        String infoUrl = ServerUrls.getBaseUrl(true)+"factory/getMobbleInfosLight/"+kindId+"?lang="+Locale.getDefault();

        JsonRequest d = new JsonRequest(new InfoLoadCallback(activity, loadingDialog, kindId));
        d.execute(new String[]{infoUrl});


	}
}
