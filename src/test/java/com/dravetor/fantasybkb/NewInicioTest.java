/*
 * Covers NewInicio's start-up: with saved credentials home shows and its list fills from the
 * server; without them it finishes and starts Register; and it reports its start and stop to
 * analytics.
 */
package com.dravetor.fantasybkb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class NewInicioTest extends BasePrueba {

	@Test
	public void conCuentaMuestraInicio() {
		cuenta("jugador1", "secreto1");
		ListView list = (ListView) abrir(0).findViewById(R.id.list);
		esperar(() -> list.getAdapter().getCount() > 0);
	}

	@Test
	public void reportaInicioYFinDeCadaPantalla() {
		cuenta("jugador1", "secreto1");
		// pause and stop carry the activity through onStop; ShadowLog captures the Log.i lines the
		// analytics class writes.
		Robolectric.buildActivity(NewInicio.class).setup().pause().stop();
		List<String> reportes = ShadowLog.getLogsForTag("GoogleAnalytics").stream().map(l -> l.msg).toList();
		assertTrue(reportes.contains("activityStart NewInicio"));
		assertTrue(reportes.contains("activityStop NewInicio"));
	}

	@Test
	public void sinCuentaAbreRegister() {
		// No cuenta call, so the LSBData flag reads false.
		NewInicio inicio = Robolectric.buildActivity(NewInicio.class).setup().get();
		assertTrue(inicio.isFinishing());
		assertEquals(Register.class.getName(), shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
	}
}
