/*
 * Hosts three fragments in one container for renting software: list (1), detail (2) and order
 * config (3), with currentFragment tracking which one is showing. Callbacks move between them:
 * onConfigChanged stores detailArgs and shows 2, onLaunchConfig stores orderArgs and shows 3,
 * onOrderConfigBack returns to 2, and the result of the order status screen (request 102) returns
 * to 1 or 2. A fragment registers a Handler through setHandler; rent-day selections and back
 * presses are then sent to it as messages. currentFragment is static, so it is shared by all
 * instances, and it is saved and restored together with detailArgs.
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
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.ui.fragment.LesseeOrderConfigFragment;
import com.syletro.itouhu.ui.fragment.LesseeSoftwareDetailFragment;
import com.syletro.itouhu.ui.fragment.LesseeSoftwareListFragment;
import com.syletro.itouhu.ui.fragment.OrderConfigCallback;
import com.syletro.itouhu.ui.fragment.RentConfigListener;
import com.syletro.itouhu.ui.fragment.RentDaysSelectCallback;
import com.syletro.itouhu.ui.fragment.SoftwareLaunchListener;

/**
 * 主租客界面
 */
public class MainLesseeActivity extends BaseActivity implements RentDaysSelectCallback,
		OrderConfigCallback, SoftwareLaunchListener,RentConfigListener{
	private static final String TAG = MainLesseeActivity.class.getSimpleName();

	private Context context;
	
	//当前显示的Fragment
	private static int currentFragment = -1;
	//定义FragmentManager对象
	private FragmentManager fragmentManager;
	//传递给二级界面Fragment的数据
	private Bundle detailArgs;
	/**
	 * Set only by onLaunchConfig and used when the order config fragment is first created; unlike
	 * detailArgs it is not written to the saved state.
	 */
	private Bundle orderArgs;
	private boolean isLoaded = false;

	/**
	 * Stays null until setHandler is called; while it is null, day selections and back presses on
	 * the order screen are dropped.
	 */
	Handler handler = null;

	/**
	 * 更新handler
	 * @param handler 主handler
     */
	public final void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * 在内存不足时保存fragment标记
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the current index and the detail arguments, which updateActionBar(2) needs for its
		// title.
		outState.putInt("current_fragment", currentFragment);
		outState.putBundle("detail_args", detailArgs);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * 在activity创建时恢复fragment标记
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_lessee);
		overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);
		initSearchActionBar();
		actionBar.setHomeButtonEnabled(true);
		// Prepares the list-mode action bar right away; showFragment(1) applies it again.
		updateActionBar(1);
		ApplicationManager.getInstance().addActivity(this);
		
		context = this;
		requestStoragePermission();
		//初始化fragment相关对象
		fragmentManager = getSupportFragmentManager();
		if (savedInstanceState != null){
			// A restored index lets showFragment find the fragment that was showing; a fresh start
			// uses -1, so no old fragment is found and the list fragment is simply added.
			currentFragment = savedInstanceState.getInt("current_fragment");
			detailArgs = savedInstanceState.getBundle("detail_args");
		} else {
			currentFragment = -1;
		}
		//显示软件列表Fragment
		showFragment(1);
		
		//启动检查更新
		checkAppUpdate(false);
	}
	
	/**
	 * 显示指定的Fragment对象
	 */
	public final void showFragment(int mode) {
		Fragment oldFragment = null;
		Fragment newFragment = null;
		String fragmentTag = null;
		// Maps the current index to the tag of the fragment now showing; any other value, such as
		// -1, means there is no old fragment.
		switch (currentFragment){
		case 1:
			oldFragment = fragmentManager.findFragmentByTag("fragment_lessee_software_list");
			break;
		case 2:
			oldFragment = fragmentManager.findFragmentByTag("fragment_lessee_software_detail");
			break;
		case 3:
			oldFragment = fragmentManager.findFragmentByTag("fragment_lessee_order_config");
			break;
		default:
			oldFragment = null;
			break;
		}
		// A fragment found by tag is reused as it is, so detailArgs and orderArgs reach a fragment
		// only when newInstance creates it.
		switch (mode){
		case 1:
			fragmentTag = "fragment_lessee_software_list";
			newFragment = fragmentManager.findFragmentByTag(fragmentTag);
			if (newFragment == null) {
				newFragment = LesseeSoftwareListFragment.newInstance();
			}
			break;
		case 2:
			fragmentTag = "fragment_lessee_software_detail";
			newFragment = fragmentManager.findFragmentByTag(fragmentTag);
			if (newFragment == null) {
				newFragment = LesseeSoftwareDetailFragment.newInstance(detailArgs);
			}
			break;
		case 3:
			fragmentTag = "fragment_lessee_order_config";
			newFragment = fragmentManager.findFragmentByTag(fragmentTag);
			if (newFragment == null) {
				newFragment = LesseeOrderConfigFragment.newInstance(orderArgs);
			}
			break;
		// An unknown mode builds no transaction, and both the action bar and currentFragment stay
		// unchanged.
		default:
			newFragment = null;
			break;
		}	
		//显示或恢复Fragment
		if (newFragment != null) {
			FragmentTransaction transation = fragmentManager.beginTransaction();
			transation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			
			// For a new fragment, returning to the list removes the old one; moving forward only
			// hides it, so it can be shown again later.
			if (!newFragment.isAdded()) {
				if (oldFragment == null) {
					transation.add(R.id.container_main_lessee, newFragment, fragmentTag);
				} else {
					if (mode == 1) {
						transation.remove(oldFragment).add(R.id.container_main_lessee, newFragment,
								fragmentTag);
					} else {
						transation.hide(oldFragment).add(R.id.container_main_lessee, newFragment,
								fragmentTag);
					}
				}
			} else {
				if (oldFragment == null || oldFragment == newFragment) {
					transation.show(newFragment);
				} else {
					// Returning to the list from order config removes the order and detail
					// fragments, so the next detail visit creates a new fragment with fresh
					// detailArgs.
					if (mode == 1) {
						if (currentFragment == 3) {
							Fragment detailFragment = fragmentManager
									.findFragmentByTag("fragment_lessee_software_detail");
							if (detailFragment != null) {
								transation.remove(oldFragment).remove(detailFragment).show(newFragment);
							} else {
								transation.remove(oldFragment).show(newFragment);
							}
						} else {
							transation.remove(oldFragment).show(newFragment);
						}
					} else {
						// Going to detail from order config removes the order fragment; from the
						// list, the list is only hidden. For example, list to detail hides the
						// list, detail to order hides detail, back removes order and shows detail,
						// and back again removes detail and shows the list.
						if (currentFragment == 3) {
							transation.remove(oldFragment).show(newFragment);
						} else {
							transation.hide(oldFragment).show(newFragment);
						}
					}
				}
			}
			// The action bar is switched before currentFragment records the new mode.
			updateActionBar(mode);
			currentFragment = mode;
			// Commits even if the state has already been saved, accepting that this change may be
			// lost on restore.
			transation.commitAllowingStateLoss();
		}
	}
	
	/**
	 * 针对不同界面显示不同的ActionBar
	 * @param mode
	 */
	private void updateActionBar(final int mode) {
		// Mode 1 shows the search box with the clear icon hidden plus a refresh icon; mode 2 shows
		// the software name as the title; mode 3 shows the fixed order title and the right button.
		switch (mode){
		case 1:
			searchLeftIcon.setImageResource(R.drawable.ic_actionbar_back);
			searchRightIcon.setImageResource(R.drawable.ic_actionbar_refresh);
			//初始化关闭按钮
			searchLeftHotArea.setVisibility(View.VISIBLE);
			searchLeftHotArea.setOnClickListener(new MainLesseeCloseClickListener(this));
			searchLeftIcon.setVisibility(View.VISIBLE);
			//初始化搜索框
			searchBox.setVisibility(View.VISIBLE);
			searchDeleteIcon.setVisibility(View.GONE);
			searchDeleteIcon.setOnClickListener(new MainLesseeClearClickListener(this));
			searchTitle.setVisibility(View.GONE);
			//初始化刷新按钮
			searchRightButton.setVisibility(View.GONE);
			searchRightIcon.setVisibility(View.VISIBLE);
			searchRightHotArea.setVisibility(View.VISIBLE);
			break;
		case 2:
			//初始化回退按钮
			searchLeftHotArea.setVisibility(View.VISIBLE);
			searchLeftHotArea.setOnClickListener(new MainLesseeTabClickListener(this));
			searchLeftIcon.setImageResource(R.drawable.ic_actionbar_back);
			searchLeftIcon.setVisibility(View.VISIBLE);
			//初始化搜索框
			searchBox.setVisibility(View.GONE);
			// Requires detailArgs to be non-null whenever mode 2 is shown.
			String name = detailArgs.getString("s_nm");
			searchTitle.setText(name);
			searchTitle.setVisibility(View.VISIBLE);
			//初始化刷新按钮
			searchRightButton.setVisibility(View.GONE);
			searchRightHotArea.setVisibility(View.GONE);
			searchRightIcon.setVisibility(View.GONE);
			break;
		case 3:
			//初始化回退按钮
			searchLeftHotArea.setVisibility(View.VISIBLE);
			searchLeftHotArea.setOnClickListener(new MainLesseeRefreshClickListener(this));
			searchLeftIcon.setImageResource(R.drawable.ic_actionbar_back);
			searchLeftIcon.setVisibility(View.VISIBLE);
			//初始化搜索框
			searchBox.setVisibility(View.GONE);
			searchTitle.setText(R.string.title_create_order);
			searchTitle.setVisibility(View.VISIBLE);
			//初始化刷新按钮
			searchRightButton.setVisibility(View.VISIBLE);
			searchRightHotArea.setVisibility(View.GONE);
			searchRightIcon.setVisibility(View.GONE);
			break;
			default:
			break;
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		ApplicationManager.getInstance().removeActivity(this);
	}
	
	/**
	 * 进入详情
	 * @param config 软件信息
     */
	@Override
	public final void onConfigChanged(Bundle config) {
		this.detailArgs = config;
		showFragment(2);
	}



	/**
	 * 处理下单对话框中设置的时长
	 * @param days 租用天数
     */
	@Override
	public final void onDaysSelected(int days) {
		// Forwards the chosen days in arg1 of a MSG_RENT_DAYS_SELECTED message, but only once a
		// handler has been registered.
		if (handler != null) {
			Message msg = handler.obtainMessage(LesseeOrderConfigFragment.MSG_RENT_DAYS_SELECTED);
			msg.arg1 = days;
			msg.sendToTarget();
		}
	}

	@Override
	public final void onOrderConfigBack() {
		showFragment(2);
	}

	/**
	 * 创建订单
	 * @param config 租用订单信息
	 */
	@Override
	public final void onLaunchConfig(Bundle config) {
		this.orderArgs = config;
		showFragment(3);
	}

	/**
	 * 得到订单信息后，去到订单状态界面
	 * @param config 订单信息
     */
	@Override
	public final void onOrderReady(Bundle config) {
		Intent intent = new Intent(this, LesseeOrderStatusActivity.class);
		intent.putExtras(config);
		// The result comes back under request code 102 in onActivityResult.
		startActivityForResult(intent, 102);
	}

	/**
	 * 处理二级界面操作返回结果
	 * @param requestCode
	 * @param resultCode
	 * @param data
     */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from the order status screen returns to the list; any other result returns to
		// the detail page.
		if (requestCode == 102) {
			if (resultCode == RESULT_OK) {
				showFragment(1);
			} else {
				showFragment(2);
			}
		} else if (requestCode == 117) {
			// A successful result for request 117 sends a local "no ongoing order" broadcast.
			if (resultCode == RESULT_OK) {
				Intent refreshIntent = new Intent("com.syletro.itouhu.action.order.none.ongoing");
				LocalBroadcastManager.getInstance(context).sendBroadcast(refreshIntent);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back from detail returns to the list; from order config it sends MSG_BACK to the
				// handler rather than switching fragments; from any other state it sets RESULT_OK
				// and finishes. The back key is always consumed.
				if(currentFragment == 2){
					showFragment(1);
				}else if(currentFragment == 3){
					if (handler != null) {
						Message msg = handler.obtainMessage(LesseeOrderConfigFragment.MSG_BACK);
						msg.sendToTarget();
					}
				}else{
					setResult(RESULT_OK);
					finish();
				}
				result = true;
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}
}
