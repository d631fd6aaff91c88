package br.com.valbedex.siscob;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;

import br.com.valbedex.siscob.tabfragmentcliente.TabsPagerAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Two tabs for the client opened in ActivityCliente: index 0 the client's data, index 1 the
 * dependents. The fragments read "NumContrato" and "idCliente" from this activity's intent and
 * bring their own menus, so nothing else is done here.
 */
public class FragmentTabCliente extends SherlockFragmentActivity implements ActionBar.TabListener {

	private ViewPager viewPager;
	private ActionBar actionBar;
	// Same order as TabsPagerAdapter.getItem
	private String[] tabs = { "Cliente", "Dependentes" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tab_cliente);

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager()));

		// ActionBar ----------------------------
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
		actionBar.setTitle(Html.fromHtml("<font color='#006EA8'>" + getString(R.string.app_name) + "</font>"));
		actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.parseColor("#33CCCC")));
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// --------------------------------------

		for (String tab : tabs)
			actionBar.addTab(actionBar.newTab().setText(tab).setTabListener(this));

		// Swiping the pager selects the matching tab.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);
			}
		});
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction fragmentTransaction) {
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction fragmentTransaction) {
	}
}
