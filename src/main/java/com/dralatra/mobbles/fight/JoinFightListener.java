/*
 * Socket listener that answers a fight invitation with a refusal. Once the socket connects, it
 * sends a joinFight request with accept false and then calls the callback. If the connection fails
 * before that, it closes the socket and calls back instead, so either path calls back. Incoming
 * messages and reconnections are ignored.
 */
package com.dralatra.mobbles.fight;

import android.os.Handler;

import org.json.JSONObject;

final class JoinFightListener implements FightSocketListener {
	private final FightSocket socket;
	private final String username;
	private final int fightId;
	private final Handler.Callback callback;
	private boolean calledBack;
	JoinFightListener(final String username, final int fightId, final FightSocket socket,
			final Handler.Callback callback) {
		this.username = username;
		this.fightId = fightId;
		this.socket = socket;
		this.callback = callback;
	}

	@Override
	public final void onMessage(final String data) {

	}

	@Override
	public final void onConnectionChanged(final boolean isConnected) {
		try {
			if (isConnected) {
				JSONObject obj = new JSONObject();
				obj.put("action", "joinFight");

				JSONObject data = new JSONObject();
				data.put("username", username);
				data.put("fightId", fightId);
				data.put("refuseBecauseMobbleNotReady", false);
				data.put("accept",
						false);
				obj.put("data", data);

				socket.sendAndClose(obj.toString());
				// The send runs on another thread, so the callback can run before the request has
				// been written.
				calledBack = true;
				callback.handleMessage(null);

			} else if (!calledBack) {
				// The fight server can't be reached (no port stored yet, or it is down): stop
				// retrying and call back, as after a sent refusal. The drop that follows a sent
				// refusal finds calledBack set.
				socket.close();
				calledBack = true;
				callback.handleMessage(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.handleMessage(null);
		}
	}

	@Override
	public final void onReconnecting() {
	}

}
