package com.dravetor.fantasybkb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewInicioTest extends BasePrueba {

	@Test
	public void conCuentaMuestraInicio() {
		cuenta("jugador1", "secreto1");
		ListView list = (ListView) abrir(0).findViewById(R.id.list);
		esperar(() -> list.getAdapter().getCount() > 0);
	}

	@Test
	public void sinCuentaAbreRegister() {
		NewInicio inicio = Robolectric.buildActivity(NewInicio.class).setup().get();
		assertTrue(inicio.isFinishing());
		assertEquals(Register.class.getName(), shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
	}
}
