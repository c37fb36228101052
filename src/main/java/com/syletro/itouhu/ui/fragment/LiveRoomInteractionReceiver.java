/*
 * Receives broadcasts of new live room interactions and passes them to
 * LiveRoomInteractionFragment. Only the new-interaction-content action is acted on. A null
 * context, intent or action, any other action, or a missing or empty parcelable array ends without
 * effect.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class LiveRoomInteractionReceiver extends BroadcastReceiver {

	final LiveRoomInteractionFragment fragment;

	@Override
	public final void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
			String tag = LiveRoomInteractionFragment.logTag;
        }
		else {
			String action = intent.getAction();
			if (action == null) {
				String tag = LiveRoomInteractionFragment.logTag;
			}
			else {
				String tag = LiveRoomInteractionFragment.logTag;
				if ("com.syletro.itouhu.action.get.new.interaction.content".equals(action)) {
					Parcelable[] arrParams = intent.getParcelableArrayExtra("interaction_parcelable");
					if (arrParams != null && arrParams.length > 0) {
						// The array is copied into a mutable list, which is handed to
						// onNewInteractionsReceived as a raw List.
						List<Parcelable> interactions = new ArrayList<Parcelable>(Arrays.asList(arrParams));
						if(interactions.size() > 0) {
							fragment.onNewInteractionsReceived((List) interactions);
						}
					}
					else {
						tag = LiveRoomInteractionFragment.logTag;
					}
				}
            }
        }
    }

    LiveRoomInteractionReceiver(LiveRoomInteractionFragment owner) {
		fragment = owner;
    }
}
