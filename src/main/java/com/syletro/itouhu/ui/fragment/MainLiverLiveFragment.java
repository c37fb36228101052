/*
 * Inflates the live-liver layout and keeps a reference to its list view; no adapter or data is
 * attached to the list here, so it stays empty.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syletro.itouhu.R;

public class MainLiverLiveFragment extends BaseFragment {
  private static final String TAG = MainLiverLiveFragment.class.getSimpleName();

  private Context context = null;

  private ListView listView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Saves the host activity as the context when the fragment is created.
    context = getActivity();

  }

  @Override
  public View onCreateView(LayoutInflater inflater,
             ViewGroup container, Bundle savedInstanceState) {
    View mainView = inflater.inflate(R.layout.fragment_main_liver_live, container, false);
    listView = (ListView) mainView.findViewById(R.id.my_moments_listview);

    return mainView;
  }
}
