package com.dorvimex.diabetopass.accueil.cuisine.chefs;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Shows the given recipe fragments as the pages of a ViewPager. The fragments are added to the
 * pager itself, so the pager needs its own id before it gets this adapter.
 */
public class PagerAdapter extends android.support.v4.view.PagerAdapter {

	private FragmentManager fragmentManager;
	private ArrayList<FragmentRecetteChefs> fragments;
	private FragmentTransaction transaction;

	public PagerAdapter(FragmentManager fragmentManager, ArrayList<FragmentRecetteChefs> fragments) {
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (transaction == null)
			transaction = fragmentManager.beginTransaction();
		Fragment fragment = fragments.get(position);
		transaction.add(container.getId(), fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (transaction == null)
			transaction = fragmentManager.beginTransaction();
		transaction.remove((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			transaction.commitAllowingStateLoss();
			transaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
