/*
 * Shares text or a webpage link to WeChat through its SDK. The constructor creates the API handle
 * and stores it in a static field that both static share methods use, so an instance must be built
 * before either method is called. Each method wraps its content in a media message, tags the
 * request with a unique transaction string and sends it to the chosen scene.
 */
package com.syletro.itouhu.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public final class WeChatShare {
	public static IWXAPI api;
	public Context context;


	public WeChatShare(Context context) {
		this.context = context;
		WeChatShare.api = WXAPIFactory.createWXAPI(this.context, "YOUR_WECHAT_APP_ID", true);
	}

	private static String buildTransaction(final String str) {
		// Appends the current time in milliseconds, so "text" at 1234 ms gives "text1234".
		return str + System.currentTimeMillis();
	}

	public static void shareText(String text, boolean hasShareToFriends) {

		// init a userTextObject;
		WXTextObject userTextObject = new WXTextObject();
		userTextObject.text = text;

		// build a WXMediaMessage
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = userTextObject;
		// The text doubles as the message description.
		msg.description = text;

		// build a SendMessageWXReq
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		// true posts to the Timeline scene, false to a Session (chat) scene.
		req.scene = hasShareToFriends ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

		// call service
		api.sendReq(req);
	}

	public static void shareWebpage(String title, String desp,
									Bitmap thumb, String webpageUrl,
									boolean hasShareToFriends) {

		// init a userWebpageObject;
		WXWebpageObject userWebpageObject = new WXWebpageObject();
		userWebpageObject.webpageUrl = webpageUrl;

		// build a WXMediaMessage
		WXMediaMessage msg = new WXMediaMessage(userWebpageObject);
		msg.title = title;
		msg.description = desp;
		// The thumbnail bitmap is converted to bytes, the form the message carries.
		msg.thumbData = BitmapUtils.toByteArray(thumb);

		// build a SendMessageWXReq
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = hasShareToFriends ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

		// call service
		api.sendReq(req);
	}

}
