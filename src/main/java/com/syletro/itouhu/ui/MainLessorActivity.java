/*
 * Runs the lessor part of the app as one activity that swaps seven fragment screens in a single
 * container, each picked by an integer flag passed to showFragment. The flag of the visible screen
 * is kept in the static currentFragment, which is saved on rotation and read back to find the
 * fragment that is leaving. Fragments report through the callback interfaces. Each callback either
 * calls showFragment with the next flag or starts another activity whose OK result is handled in
 * onActivityResult. The order-detail and edit screens are built from the static bundles, so those
 * bundles must be set before showFragment(3) or showFragment(5).
 */
package com.syletro.itouhu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.data.Order;
import com.syletro.itouhu.service.ItouhuRentService;
import com.syletro.itouhu.ui.fragment.AddInfoCallback;
import com.syletro.itouhu.ui.fragment.EditCallback;
import com.syletro.itouhu.ui.fragment.GrabCallback;
import com.syletro.itouhu.ui.fragment.LessorAddRSFragment;
import com.syletro.itouhu.ui.fragment.LessorEditRSFragment;
import com.syletro.itouhu.ui.fragment.LessorManageRSFragment;
import com.syletro.itouhu.ui.fragment.LessorOrderDetailFragment;
import com.syletro.itouhu.ui.fragment.LessorOrderListFragment;
import com.syletro.itouhu.ui.fragment.LessorShouldKnowFragment;
import com.syletro.itouhu.ui.fragment.LessorSplashFragment;
import com.syletro.itouhu.ui.fragment.ManageCallback;
import com.syletro.itouhu.ui.fragment.OrderActionCallback;
import com.syletro.itouhu.ui.fragment.OrderDetailCallback;
import com.syletro.itouhu.ui.fragment.RentDaysSelectCallback;
import com.syletro.itouhu.ui.fragment.ShouldKnowCallback;
import com.syletro.itouhu.util.AppPrefs;

public class MainLessorActivity extends BaseActivity implements
		RentDaysSelectCallback, AddInfoCallback, EditCallback,
		ManageCallback, OrderDetailCallback, OrderActionCallback,
		ShouldKnowCallback, GrabCallback {
	private static final String TAG = MainLessorActivity.class.getSimpleName();

	Context context;
	/**
	 * Days chosen in onDaysSelected go to this handler as message 0 with the day count in arg1.
	 * While it is null, selections are dropped.
	 */
	private Handler resultHandler = null;
	public final void setHandler(Handler handler) {resultHandler = handler;}

	private FragmentManager fragmentManager;
	/**
	 * Screen flags: 1 splash, 2 order list, 3 order detail, 4 manage, 5 edit, 6 add, 7
	 * should-know, and -1 before any screen is shown. Because the field is static, every instance
	 * of this class shares it.
	 */
	private static int currentFragment = -1;

	/**
	 * Read only when the matching fragment is newly created, not when an existing one is found by
	 * tag.
	 */
	private static Bundle orderDetailArgs = null;
	private static Bundle editRsArgs = null;

	/**
	 * Saves the flag so that onCreate can restore it and showFragment can find the restored
	 * fragment by its tag.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("current_fragment",
				currentFragment);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main_lessor);
		ApplicationManager.getInstance().addActivity(this);

		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

		context = this;

		requestStoragePermission();

		initLessorActionBar();
		
		lessorLeftHotArea.setOnClickListener(new MainLessorRefreshClickListener(this));

		actionBar.setHomeButtonEnabled(true); // 设置返回键可用

		ItouhuRentService.startQueryAlarm(getApplicationContext());

		fragmentManager = getSupportFragmentManager();

		// After recreation the restored flag lets showFragment find the leaving fragment by its
		// tag, so the screen is shown again rather than added a second time. For example, a saved
		// 1 followed by showFragment(1) only shows the splash.
		if (savedInstanceState != null) {
			currentFragment = savedInstanceState
					.getInt("current_fragment");
		} else {
			currentFragment = -1;
		}

			// A lessor who has not agreed yet starts on the should-know screen (7). Its onAgreed
			// callback then moves to the splash (1).
			boolean isAgree = AppPrefs.isLessorKnown(context);
			if (isAgree) {
				showFragment(1);	
			} else {
				showFragment(7);
			}

		checkAppUpdate(false);
	}

	/**
	 * Both branches hide the drawer icon and show the left icon. Only true shows the right icon
	 * and its hot area, and it attaches a new action listener on each call.
	 */
	private void setBottomBarVisible(boolean lessorBottomBarStatus) {
		if (!lessorBottomBarStatus) {
			lessorRightIcon.setVisibility(View.GONE);
			lessorRightHotArea.setVisibility(View.GONE);
			drawerIcon.setVisibility(View.GONE);
			lessorLeftIcon.setVisibility(View.VISIBLE);
		} else {
			lessorRightIcon.setVisibility(View.VISIBLE);
			lessorRightHotArea.setVisibility(View.VISIBLE);
			lessorRightHotArea.setOnClickListener(new MainLessorActionClickListener(this));
			drawerIcon.setVisibility(View.GONE);
			lessorLeftIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Any flag outside 1 to 7 does nothing: no transaction is made, and the flag and title stay
	 * unchanged.
	 */
	public final void showFragment(int flag) {
		FragmentTransaction fragmentTransaction;
		Fragment leaveFragment;
		// Finds the screen now shown by the tag that matches the stored flag. It is null on first
		// use or when nothing under that tag exists.
		switch (currentFragment) {
		case 1:
			leaveFragment = fragmentManager
					.findFragmentByTag("fragment_lessor_splash");
			break;
		case 2:
			leaveFragment = fragmentManager
					.findFragmentByTag("fragment_lessor_order_list");
			break;
		case 4:
			leaveFragment = fragmentManager.findFragmentByTag("fragment_lessor_manage_rs");
			break;
		case 3:
			leaveFragment = fragmentManager
					.findFragmentByTag("fragment_lessor_order_detail");
			break;
		case 5:
			leaveFragment = fragmentManager.findFragmentByTag("fragment_lessor_edit_rs");
			break;
		case 6:
			leaveFragment = fragmentManager.findFragmentByTag("fragment_lessor_add_rs");
			break;
		case 7:
			leaveFragment = fragmentManager.findFragmentByTag("fragment_lessor_know");
			break;
		default:
			leaveFragment = null;
			break;
		}

		// Attach new fragment
		Fragment goFragment;
		String goFragmentTAG;
		// Reuses a fragment already in the manager under the tag, otherwise creates one. Only
		// screens 3 and 5 take arguments, from the static bundles.
		switch (flag) {
		case 1:
			goFragmentTAG = "fragment_lessor_splash";
			goFragment = fragmentManager.findFragmentByTag("fragment_lessor_splash");
			if (goFragment == null) {
				goFragment = LessorSplashFragment.newInstance();
			}
			break;
		case 2:
			goFragmentTAG = "fragment_lessor_order_list";
			goFragment = fragmentManager.findFragmentByTag("fragment_lessor_order_list");
			if (goFragment == null) {
				goFragment = LessorOrderListFragment.newInstance();
			}
			break;
		case 4:
			goFragmentTAG = "fragment_lessor_manage_rs";
			goFragment = fragmentManager.findFragmentByTag("fragment_lessor_manage_rs");
			if (goFragment == null) {
				goFragment = LessorManageRSFragment.newInstance();
			}
			break;
		case 3:
			goFragmentTAG = "fragment_lessor_order_detail";
			goFragment = fragmentManager.findFragmentByTag("fragment_lessor_order_detail");
			if (goFragment == null) {
				goFragment = LessorOrderDetailFragment.newInstance(orderDetailArgs);
			}
			break;
		case 5:
			goFragmentTAG = "fragment_lessor_edit_rs";
			goFragment = fragmentManager.findFragmentByTag("fragment_lessor_edit_rs");
			if (goFragment == null) {
				goFragment = LessorEditRSFragment.newInstance(editRsArgs);
			}
			break;
		case 6:
			goFragmentTAG = "fragment_lessor_add_rs";
			goFragment = fragmentManager.findFragmentByTag("fragment_lessor_add_rs");
			if (goFragment == null) {
				goFragment = LessorAddRSFragment.newInstance();
			}
			break;
		case 7:
			goFragmentTAG = "fragment_lessor_know";
			goFragment = fragmentManager.findFragmentByTag("fragment_lessor_know");
			if (goFragment == null) {
				goFragment = LessorShouldKnowFragment.newInstance();
			}
			break;
		default:
			goFragment = null;
			goFragmentTAG = null;
			break;
		}

		if (goFragment != null) {
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

			// The target is not in the manager yet. It is added under its tag, and the leaving
			// screen, if any, is removed or hidden.
			if (!goFragment.isAdded()) { // 先前队列中未存在
				if (leaveFragment == null) { // 初次使用
					fragmentTransaction.add(R.id.container_main_lessor,
							goFragment, goFragmentTAG);
				} else {
					// Leaving screens 3 to 7, or going to the splash, removes the leaving
					// fragment, so the next visit builds it again. Leaving 1 or 2 for any other
					// screen only hides it. For example, going from 2 to 3 hides the list, and
					// going back from 3 to 2 removes the detail and shows the kept list.
					if (currentFragment == 3
							|| currentFragment == 4
							|| currentFragment == 5
							|| currentFragment == 6
							|| currentFragment == 7
							|| flag == 1) {
						// 销毁fragment的视图，完全销毁fragment，下次执行add重新实例化
						fragmentTransaction.remove(leaveFragment).add(
								R.id.container_main_lessor, goFragment,
								goFragmentTAG);
					} else {
						// 隐藏当前fragment，保留其状态
						fragmentTransaction.hide(leaveFragment).add(
								R.id.container_main_lessor, goFragment,
								goFragmentTAG);
					}
				}
			} else {
				// Showing the screen that is already current, as after a restore, only re-shows
				// it.
				if (leaveFragment == null || leaveFragment == goFragment) { // 初次使用或同一fragment
					fragmentTransaction.show(goFragment);
				} else {
					if (currentFragment == 3
							|| currentFragment == 5
							|| currentFragment == 6
							|| currentFragment == 4
							|| currentFragment == 7
							|| flag == 1) {
						// 移除当前fragment，显示已存在的目标fragment
						fragmentTransaction.remove(leaveFragment).show(
								goFragment);
					} else {
						// current fragment可保留
						fragmentTransaction.hide(leaveFragment).show(
								goFragment);
					}
				}
			}

			// The flag is updated before the title and bar are changed and before the commit, so
			// the callbacks and handleBack see the new screen.
			currentFragment = flag;
			switch (flag) {
			case 1:
				lessorTitle.setText(R.string.title_lessor_splash);
				setBottomBarVisible(true);
				break;
			case 2:
				lessorTitle.setText(R.string.title_lessor_order_list);
				setBottomBarVisible(false);
				break;
			case 4:
				lessorTitle.setText(R.string.title_manage_rs);
				setBottomBarVisible(false);
				break;
			case 3:
				lessorTitle.setText(R.string.title_order_detail);
				setBottomBarVisible(false);
				break;
			case 5:
				lessorTitle.setText(R.string.title_edit_rs);
				setBottomBarVisible(false);
				break;
			case 6:
				lessorTitle.setText(R.string.title_add_rs);
				setBottomBarVisible(false);
				break;
			case 7:
				lessorTitle.setText(R.string.title_lessor_should_know);
				setBottomBarVisible(false);
				lessorRightIcon.setVisibility(View.GONE);
				lessorRightHotArea.setVisibility(View.GONE);
				break;
			default:
				break;
			}

			// 允许在activity状态保存后提交，提交内容可能丢失
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Only RESULT_OK results are handled. 104 comes from the order status screen started in
	 * onOrderChanged: the splash is shown and the data is passed on to this activity's caller. 109
	 * comes from onReset and is forwarded to the add or edit fragment, whichever is current. On
	 * any other screen it is dropped.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 104:
				showFragment(1);
				setResult(RESULT_OK, data);
				break;
			case 109:
				if (currentFragment == 6) {
					Fragment addRSFragment = fragmentManager.findFragmentByTag("fragment_lessor_add_rs");
					addRSFragment.onActivityResult(requestCode, resultCode, data);
				} else if (currentFragment == 5) {
					Fragment editRSFragment = fragmentManager.findFragmentByTag("fragment_lessor_edit_rs");
					editRSFragment.onActivityResult(requestCode, resultCode, data);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Back walks a fixed tree. From 2 or 4 it goes to the home screen (1 or 7, by the agreement
	 * preference), from 3 to 2, and from 5 or 6 to 4. On 1, 7 or -1 it ends the activity with
	 * RESULT_OK.
	 */
	final void handleBack() {
		if (currentFragment == 4 || currentFragment == 2) {
			boolean isKnown = AppPrefs.isLessorKnown(context);
			if (isKnown) {
				showFragment(1);
			} else {
				showFragment(7);
			}
		} else if (currentFragment == 3) {
			showFragment(2);
		} else if (currentFragment == 5 || currentFragment == 6) {
			showFragment(4);
		} else if (currentFragment == 1 || currentFragment == 7 || currentFragment == -1) {
			// 结束房东界面
			setResult(RESULT_OK);
			finish();
		} else {
			boolean isKnown = AppPrefs.isLessorKnown(context);
			if (isKnown) {
				showFragment(1);
			} else {
				showFragment(7);
			}
		}
	}

	/**
	 * The back key is always consumed and returns true. Other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			handleBack();
		}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	
	@Override
	public final void onGrabConditionOk() {
		showFragment(2);
	}

	@Override
	public final void onGrabConfirmed() {
		showFragment(4);
	}

	/**
	 * The bundle is stored before the switch. Leaving screen 3 always removes it, so each visit
	 * normally builds a new detail from the latest bundle.
	 */
	@Override
	public final void onResult(Bundle args) {
		orderDetailArgs = null;
		orderDetailArgs = args;
		showFragment(3);
	}

	@Override
	public final void onOrderChanged(Bundle arg) {
		Order order = new Order(arg);
		ItouhuRentService.startQueryAlarm(getApplicationContext());
		Intent orderIntent = new Intent(MainLessorActivity.this,
				LessorOrderStatusActivity.class);
		orderIntent.putExtras(arg);
		startActivityForResult(orderIntent, 104);
	}

	@Override
	public final void onOrderGrabbed() {
		showFragment(2);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ApplicationManager.getInstance().removeActivity(this);
	}

	@Override
	public final void onSuccess() {
		showFragment(4);
	}

	@Override
	public final void onReset() {
		Intent softwareIntent = new Intent(MainLessorActivity.this,
				SoftwareDirectoryActivity.class);
		startActivityForResult(softwareIntent,
				109);
	}

	@Override
	public final void onListChanged() {
		showFragment(6);
	}

	@Override
	public final void onItemSelected(Bundle arg) {
		editRsArgs = arg;
		showFragment(5);
	}

	@Override
	public final void onInfoUpdated() {
		showFragment(4);
	}

	@Override
	public final void onInfoDeleted() {
		showFragment(4);
	}

	@Override
	public final void onDaysSelected(int days) {
		if (null != resultHandler) {
			Message message = resultHandler.obtainMessage(0);
			message.arg1 = days;
			message.sendToTarget();
		}
	}

	@Override
	public final void onAgreed() {
		showFragment(1);
	}
}
