package com.syletro.itouhu.ui.adapter;

import com.syletro.itouhu.ui.item.AuthorProfile;

import java.util.ArrayList;

/**
 * Callbacks the host implements for taps in the moments list. The ids are whatever the adapter's
 * listeners pass.
 */
public interface MomentsActionListener {

	/**
	 * LikeClickListener sends status 1 to like and 0 to unlike.
	 */
	void onLikeToggle(int momentId, int status);

	/**
	 * 用户头像监听
	 * @param userId
	 */
	public void onHeadClick(int userId);

	void onDeleteMoment(int momentId);
	/**
	 * 分享
	 * @param momentId
	 * @param type
	 * @param content
	 */
	public void onCommentAction(int momentId, int type, String content);
	
	/**
	 * 点击回复某人
	 * @param type
	 * @param momentId
	 * @param replyId
	 * @param user
	 */
	public void onReplyClick(int type, int momentId, int replyId, AuthorProfile user);
	
	/**
	 * 查看竞猜信息事件
	 * @param momentId
	 * @param stockCode
	 */
	void onGuessClick(int momentId, String stockCode);

	/**
	 * 竞猜付款查看
	 * @param momentId
	 * @param stockCode
	 * @param guessWinner
	 */
	public void onGuessPay(int momentId, String stockCode, int guessWinner);
	
	/**
	 * 图片视图监听
	 * @param position
	 * @param imageUris
	 */
	public void onImageClick(int position, ArrayList<String> imageUris);
}
