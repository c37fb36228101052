/*
 * Host callbacks for the rent main screen's lessee, lessor and rent actions.
 */
package com.syletro.itouhu.ui.fragment;

public interface RentMainActionListener {
    public abstract void onLessee();

    public abstract void onLessor();

    public abstract void onRentAction();
}
