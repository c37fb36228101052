/*
 * Posts a guess with its text, location, page number and image paths in the background while a
 * sending dialog is shown. doInBackground calls ServerApi.sendMomentsGuessing and reads the
 * reply's live content id, time, thumbnails and artworks into fields. onPostExecute dismisses the
 * dialog, then either reports the error through NetworkUtils or calls the fragment's
 * onSendGuessingSuccess.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

final class SendGuessingTask extends AsyncTask<Void, Void, Boolean> {
		
		final MomentsSendGuessingFragment fragment;
		
		/**
		 * Request inputs, fixed when the task is constructed and sent in this order to
		 * sendMomentsGuessing.
		 */
		private int contentId;
		private String text;
		private String location;
		private int pageNo;
		private List<String> imagePaths;
		
		/**
		 * Filled from the server reply only when the request succeeds.
		 */
		private int liveContentId;
		private int time;
		private List<String> thumbnails;
		private List<String> artworks;
		
		/**
		 * Set only on failure and read in onPostExecute on the UI thread.
		 */
		private int errorCode;
		private String errorMessage = null;

		/**
		 * The byte argument is never read; this constructor only forwards to the private one.
		 */
		SendGuessingTask(MomentsSendGuessingFragment fragment, int contentId, 
				String text, String location, int pageNo, List<String> imagePaths, byte ignored) {
			this(fragment, contentId, text, location, pageNo, imagePaths);
		}

		private SendGuessingTask(MomentsSendGuessingFragment fragment, int contentId, 
				String text, String location, int pageNo, List<String> imagePaths) {
			this.fragment = fragment;
			this.contentId = contentId;
			this.text = text;
			this.location = location;
			this.pageNo = pageNo;
			this.imagePaths = imagePaths;
		}
		
		@Override
		protected void onPreExecute() {
			fragment.showLoadingDialog(fragment.context, R.string.progress_message_send);
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				JSONObject data = ServerApi.sendMomentsGuessing(contentId, text, location, pageNo, imagePaths);
				// optInt falls back to -1 when live_content_id is missing or not a number, and to
				// 0 for time.
				liveContentId = data.optInt("live_content_id", -1);
				time = data.optInt("time", 0);
				thumbnails = MomentsSendGuessingFragment.parseThumbnails(data);
				artworks = MomentsSendGuessingFragment.parseArtworks(data);
			} catch (IOException e) {
				// An IOException maps to the fixed code 40002 with the generic unknown-error text.
				// An ApiException below keeps the server's own code and message.
				errorCode = 40002;
				errorMessage = fragment.context.getString(R.string.toast_unknown_error);
				e.printStackTrace();
				return false;
			} catch (ApiException e) {
				errorCode = e.errorCode;
				errorMessage = e.errorMessage;
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The dialog is dismissed first on both outcomes, and the success callback runs only
			// when doInBackground returned true.
			fragment.dismissLoadingDialog();
			if (!result) {
				NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);
				return;
			} else {
				fragment.onSendGuessingSuccess();
			}
		}
    }
