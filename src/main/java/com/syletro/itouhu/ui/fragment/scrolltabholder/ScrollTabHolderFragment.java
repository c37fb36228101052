/*
 * Abstract BaseFragment subtype that adds no members of its own.
 */
package com.syletro.itouhu.ui.fragment.scrolltabholder;

import com.syletro.itouhu.ui.fragment.BaseFragment;

public abstract class ScrollTabHolderFragment extends BaseFragment {
}
