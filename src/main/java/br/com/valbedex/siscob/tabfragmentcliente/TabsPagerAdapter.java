/*
 * Supplies the two pages of the client screen to a ViewPager: page 0 is FragmentDadosClientes and
 * page 1 is FragmentDadosDependentes. getCount returns 2, so the pager never asks for any other
 * index, for which getItem would return null.
 */
package br.com.valbedex.siscob.tabfragmentcliente;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;

public class TabsPagerAdapter extends FragmentPagerAdapter {

	public TabsPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public Fragment getItem(int index) {
		SherlockFragment fragment = null;
		switch (index) {
		case 0:
			fragment = new FragmentDadosClientes();
			break;
		case 1:
			fragment = new FragmentDadosDependentes();
			break;

		}
		return fragment;
	}

	@Override
	public int getCount() {
		// get item count - equal to number of tabs
		return 2;
	}

}
