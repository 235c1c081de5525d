/*
 * Checks that home's options menu opens SettingsActivity and About, and that About shows the
 * about_texto string as the first child of its content view.
 */
package com.dravetor.fantasybkb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MenuTest extends BasePrueba {

	@Test
	public void menuDeInicioAbreSettingsYAbout() {
		cuenta("jugador1", "secreto1");
		// abrir returns the fragment's root view, whose context is the hosting NewInicio.
		NewInicio inicio = (NewInicio) abrir(0).getContext();
		shadowOf(inicio).clickMenuItem(R.id.action_settings);
		assertEquals(SettingsActivity.class.getName(), shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
		shadowOf(inicio).clickMenuItem(R.id.action_about);
		Intent about = shadowOf(inicio).getNextStartedActivity();
		// The click only records the intent, so it is replayed to really build About.
		About pantalla = Robolectric.buildActivity(About.class, about).setup().get();
		ViewGroup contenido = (ViewGroup) pantalla.findViewById(android.R.id.content);
		assertEquals(pantalla.getString(R.string.about_texto), ((TextView) contenido.getChildAt(0)).getText().toString());
	}
}
