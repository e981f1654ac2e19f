package com.garnonia.dsd.view.mine;

import com.garnonia.dsd.base.BaseBeanFragment;

/**
 *  延后加载fragment
 */
public abstract class LazyFragment extends BaseBeanFragment {
	/**
	 * Set to true before onVisible runs and to false before onInvisible.
	 */
	protected boolean loaded;
	
	/**
	 * Only calls loadData; subclasses can override either method.
	 */
	protected void onVisible() {
		loadData();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			loaded = true;
			onVisible();
		} else {
			loaded = false;
			onInvisible();
		}
	}
	
	protected void onInvisible() {
	}
	
	protected abstract void loadData();
}
