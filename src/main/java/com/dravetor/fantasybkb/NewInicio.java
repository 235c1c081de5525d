/*
 * Main screen: without the lsbcredentials flag in the LSBData preferences it starts Register and
 * finishes; otherwise it builds a navigation drawer from the secciones string array and swaps a
 * fragment into the container for the picked entry. On a fresh start it selects entry 0 itself;
 * after recreation it leaves the fragment manager to restore the fragment already shown. The
 * action bar's home button toggles the drawer.
 */
package com.dravetor.fantasybkb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class NewInicio extends FragmentActivity implements AdapterView.OnItemClickListener {

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private String[] mSecciones;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!getSharedPreferences("LSBData", Context.MODE_PRIVATE).getBoolean("lsbcredentials", false)) {
			// No account yet
			startActivity(new Intent(this, Register.class));
			finish();
			// Returning here skips setContentView, so none of the drawer fields are set for this
			// instance.
			return;
		}
		setContentView(R.layout.activity_new_inicio);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mSecciones = getResources().getStringArray(R.array.secciones);
		mDrawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mSecciones));
		mDrawerList.setOnItemClickListener(this);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		if (savedInstanceState == null) {
			// A null view and zero id are fine because onItemClick reads only the position.
			onItemClick(mDrawerList, null, 0, 0);
		}
	}

	// Shows the screen picked in the drawer: 0 home, 1 MisPronosticos, 2 MisPuntos, 3 Posiciones, 4 TablaLMB
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Fragment fragment;
		switch (position) {
		case 1:
			fragment = MisPronosticos.newInstance();
			break;
		case 2:
			fragment = MisPuntos.newInstance();
			break;
		case 3:
			fragment = Posiciones.newInstance();
			break;
		case 4:
			fragment = TablaLMB.newInstance();
			break;
		default:
			fragment = MainActivity.newInstance();
		}
		// replace drops whatever fragment the container held, so only the picked screen stays
		// attached.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
		// The same position indexes mSecciones, so the order of the drawer entries and of the
		// switch cases must match.
		setTitle(mSecciones[position]);
		mDrawerLayout.closeDrawer(mDrawerList);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.new_inicio, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's home button opens and closes the drawer
		if (item.getItemId() == android.R.id.home) {
			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
				mDrawerLayout.closeDrawer(mDrawerList);
			} else {
				mDrawerLayout.openDrawer(mDrawerList);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
