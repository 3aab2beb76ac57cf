package com.selvelor.selvelor_new.interfaces;

/**
 * Click callback of a recycler view row.
 */
public interface OnRecyclerViewItemClickListener {

    /**
     * @param position the adapter position of the row
     * @param id       the id of the clicked view, -1 for a chat action
     */
    void onRecyclerViewItemClicked(int position, int id);
}
