/*
 * Lets an ItemTouchHelper reorder HujiaoAdapter rows. Only vertical drags are allowed, swiping is
 * off, and each move step goes to the adapter's onItemMove.
 */
package com.prirolix.elinker.interfaces;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.prirolix.elinker.adapter.HujiaoAdapter;

/**
 * 长按拖动排序
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

	private HujiaoAdapter mAdapter;

	public SimpleItemTouchHelperCallback(HujiaoAdapter adapter) {
		mAdapter = adapter;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// The second argument, 0, turns swipe off, so onSwiped does not run for swipes.
		return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
		mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
		// Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the drag
		// from the new position.
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
	}
}
