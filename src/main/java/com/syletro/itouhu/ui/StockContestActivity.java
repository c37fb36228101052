/*
 * Hosts the contest main and join fragments in one container and switches between them by hiding
 * one and adding or showing the other, finding each by its tag. The fragments' listener callbacks
 * trigger the switches: a join request shows the join fragment, and a completed join returns to
 * main. The static currentFragment records which fragment is showing; it is saved in
 * onSaveInstanceState and restored in onCreate.
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.ui.fragment.OnContestJoinListener;
import com.syletro.itouhu.ui.fragment.OnContestMainActionListener;
import com.syletro.itouhu.ui.fragment.StockContestJoinFragment;
import com.syletro.itouhu.ui.fragment.StockContestMainFragment;

public class StockContestActivity extends BaseActivity
	implements OnContestJoinListener, OnContestMainActionListener {

	private static final String TAG = StockContestActivity.class.getSimpleName();

	private final static int FRAGMENT_STOCK_CONTEST_MAIN = 1;
	private final static int FRAGMENT_STOCK_CONTEST_JOIN = 2;

	/**
	 * Static, so it is shared by every instance of this activity and outlives any one of them.
	 * onCreate resets it, or restores it from saved state.
	 */
	private static int currentFragment = FRAGMENT_STOCK_CONTEST_MAIN;

	private Context context;
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_stock_contest);

		ApplicationManager.getInstance().addActivity(this);
		this.overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);

		fragmentManager = getSupportFragmentManager();

		context = this;

		// The restored value only decides which fragment switchFragment hides; the first switch
		// always targets the main fragment.
		if (savedInstanceState != null) {
			currentFragment = savedInstanceState.getInt("current_fragment");
		} else {
			currentFragment = FRAGMENT_STOCK_CONTEST_MAIN;
		}

		switchFragment(FRAGMENT_STOCK_CONTEST_MAIN);

	}

	/**
	 * Finds the current fragment by tag so it can be hidden, then finds the target by tag or
	 * creates a new one. Example, going from main to join the first time: main is found, join is
	 * new and not added, so the transaction is hide(main).add(join). Going back to main, main is
	 * already added, so it becomes hide(join).show(main).
	 */
	private void switchFragment(int fragmentNameId) {
		String detachFragmentTag = null;
		String attachFragmentTag = null;

		Fragment detach = null;
		Fragment attach = null;

		switch (currentFragment) {
			case FRAGMENT_STOCK_CONTEST_MAIN:
				detachFragmentTag = "stock_contest_main";
				detach = fragmentManager.findFragmentByTag(detachFragmentTag);
				break;

			case FRAGMENT_STOCK_CONTEST_JOIN:
				detachFragmentTag = "stock_contest_join";
				detach = fragmentManager.findFragmentByTag(detachFragmentTag);
				break;
		}

		switch (fragmentNameId) {
			case FRAGMENT_STOCK_CONTEST_MAIN:
				attachFragmentTag = "stock_contest_main";
				attach = fragmentManager.findFragmentByTag(attachFragmentTag);
				if (attach == null) {
					attach = StockContestMainFragment.newInstance();
				}
				break;

			case FRAGMENT_STOCK_CONTEST_JOIN:
				attachFragmentTag = "stock_contest_join";
				attach = fragmentManager.findFragmentByTag(attachFragmentTag);
				if (attach == null) {
					attach = StockContestJoinFragment.newInstance();
				}
				break;
		}

		if (attach != null) {
			// Pops the top back-stack entry, if there is one, before this switch's transaction is
			// built.
			fragmentManager.popBackStack();

			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			if (!attach.isAdded()) {
				if (detach == null) {
					transaction.add(
						R.id.stock_contest_frame_container, attach,
						attachFragmentTag);
				} else {
					transaction.hide(detach).add(
						R.id.stock_contest_frame_container, attach,
						attachFragmentTag);
				}
			} else {
				if (detach == null) {
					transaction.show(attach);
				} else {
					transaction.hide(detach).show(attach);
				}
			}

			// Updated before the commit, so the next call hides this fragment.
			currentFragment = fragmentNameId;

			// Lets the switch commit even after the state is saved, at the cost that the change
			// may be lost if the activity is later restored.
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public final void onJoinRequested() {
		switchFragment(FRAGMENT_STOCK_CONTEST_JOIN);
	}

	@Override
	public final void onBackClick() {
		finish();
	}

	@Override
	public final void onJoin() {
		switchFragment(FRAGMENT_STOCK_CONTEST_MAIN);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("current_fragment", currentFragment);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ApplicationManager.getInstance().removeActivity(this);
	}
}
