/*
 * Single callback that delivers the CompanyApplyItem produced by an application step.
 */
package com.syletro.itouhu.ui.fragment;

import com.syletro.itouhu.ui.item.CompanyApplyItem;

public interface ApplyInvestListener {
    void onApplyResult(CompanyApplyItem applyItem);
}
