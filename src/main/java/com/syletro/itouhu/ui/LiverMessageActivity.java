/*
 * Lists the stored questions for one liver, whose id comes from the "liver_id" intent extra,
 * reading them through ViewpointDao when the screen is created. The adapter reports actions to
 * messageActionListener, which is built in the constructor. onReplySubmitted starts one
 * ReplyMessageTask at a time. removeMessage drops a handled question, and when the list becomes
 * empty it shows the empty layout and sends a local "question handle done" broadcast.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.data.ViewpointDao;
import com.syletro.itouhu.ui.adapter.QuestionActionListener;
import com.syletro.itouhu.ui.adapter.UnreplayQuestionAdapter;
import com.syletro.itouhu.ui.fragment.LiverReplyCallback;
import com.syletro.itouhu.ui.item.LiveViewpointItem;

import java.util.ArrayList;

/**
 * 回复主播消息界面
 */
public class LiverMessageActivity extends BaseActivity implements LiverReplyCallback{
	static final String TAG = LiverMessageActivity.class.getSimpleName();

	private ListView messageList;
	RelativeLayout emptyLayout;

	ArrayList<LiveViewpointItem> messages;

	UnreplayQuestionAdapter messageAdapter;

	/**
	 * Created in the constructor, before onCreate, and attached to the adapter only when there are
	 * questions to show.
	 */
	QuestionActionListener messageActionListener;

	/**
	 * Holds the running reply task; it gates onReplySubmitted to one reply at a time.
	 */
	private AsyncTask<String,Void,Boolean> loadTask;
	AsyncTask<String,Void,Boolean> handleTask;

	Context context;

	int liverId;

	/**
	 * The listener keeps a reference to this activity.
	 */
	public LiverMessageActivity(){
		messageActionListener = new ReplyDialogListener(this);
	}

	/**
	 * 从列表中移除已处理的提问
	 * @param position 该提问在列表中的position
	 */
	void removeMessage(int position) {
		// The position must be a valid index into messages, and both messages and messageAdapter
		// must exist, which holds only when onCreate found at least one question.
		if (messages.size() > 0) {
			messages.remove(position);
		}
		messageAdapter.notifyDataSetChanged();
		// The empty state is entered once, after the last question has been removed.
		if (messages.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.syletro.itouhu.action.vip.question.handle.done"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liver_message);
		context = this;
		// Requires the starting intent to carry extras; without a "liver_id" entry the id is 0.
		liverId = getIntent().getExtras().getInt("liver_id");
		initCommonActionBar();
		ApplicationManager.getInstance().addActivity(this);
		actionBarTitle.setText(R.string.title_unhandle_vip_question);
		leftHotArea.setVisibility(View.VISIBLE);
		leftHotArea.setOnClickListener(new FinishWithResultClickListener(this));

		messageList = (ListView)findViewById(R.id.liver_message_list);
		emptyLayout = (RelativeLayout) findViewById(R.id.liver_message_list_none);

		ViewpointDao viewpointDao = new ViewpointDao(this);
		// The cast assumes the DAO returns an ArrayList.
		messages = (ArrayList<LiveViewpointItem>) viewpointDao.getViewpointListByLiverId(liverId);
		// On a null or empty result no adapter is created, and only the empty layout is shown.
		if(messages == null || messages.isEmpty()){
			emptyLayout.setVisibility(View.VISIBLE);
		}else{
			messageAdapter = new UnreplayQuestionAdapter(this, messages);
			messageList.setAdapter(messageAdapter);
			messageAdapter.setListener(messageActionListener);
			emptyLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		ApplicationManager.getInstance().removeActivity(this);
	}

	/**
	 * 点击会话框中发送后提交任务
	 * @param liverId 主播id
	 * @param messageId 该提问的id
	 * @param message 输入的内容
	 * @param position 该提问在列表中的position
	 */
	@Override
	public final void onReplySubmitted(int liverId, int messageId, String message, int position) {
		// A reply sent while an earlier one is still running is ignored.
		if(loadTask == null||AsyncTask.Status.FINISHED==loadTask.getStatus()){
			loadTask = new ReplyMessageTask(this, liverId, messageId, message, position).execute();
		}
	}
}
