package com.dravetor.fantasybkb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.LeagueServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The app against the stand-in league server, started in-process for each test
@RunWith(RobolectricTestRunner.class)
public abstract class BasePrueba {

	LeagueServer servidor;

	@Before
	public void iniciarServidor() throws Exception {
		// Port 0 lets the server take a free port, so tests never clash.
		servidor = new LeagueServer(0);
		// This is set before any screen starts, so every request through Utils.urlServidor reaches
		// this server.
		System.setProperty("fantasybkb.server", "http://localhost:" + servidor.getPuerto());
	}

	@After
	public void detenerServidor() {
		servidor.detener();
		// Cleared so that a later test doesn't send requests to a stopped port.
		System.clearProperty("fantasybkb.server");
	}

	static void cuenta(String login, String password) {
		// These are the same file and keys NewInicio and Register use, so NewInicio skips
		// Register.
		RuntimeEnvironment.getApplication().getSharedPreferences("LSBData", Context.MODE_PRIVATE).edit()
				.putString("lsbusername", login).putString("lsbpassword", password)
				.putBoolean("lsbcredentials", true).commit();
	}

	// NewInicio on the drawer's section (0 home, 1 MisPronosticos, 2 MisPuntos, 3 Posiciones, 4 TablaLMB)
	static View abrir(int seccion) {
		NewInicio inicio = Robolectric.buildActivity(NewInicio.class).setup().get();
		ListView drawer = (ListView) inicio.findViewById(R.id.left_drawer);
		// performItemClick goes through the drawer's listener as a tap would. The fragment commit
		// is asynchronous, so it is flushed next.
		drawer.performItemClick(null, seccion, 0);
		inicio.getSupportFragmentManager().executePendingTransactions();
		return inicio.getSupportFragmentManager().findFragmentById(R.id.container).getView();
	}

	// Runs the main looper until the background work has answered
	static void esperar(BooleanSupplier hecho) {
		// At most 200 rounds, each advancing the main looper 50 ms and sleeping 50 ms so
		// background threads progress. That is about 10 s before the assert fails.
		for (int i = 0; i < 200 && !hecho.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue(hecho.getAsBoolean());
	}

	// Waits for the screens' download threads, leaving what they post to the main looper unrun
	static void esperarHilos() throws InterruptedException {
		for (Thread hilo : Thread.getAllStackTraces().keySet()) {
			// Each join waits at most 10 s, so a hung thread can't block the suite.
			if (hilo.getName().equals("MagentoBackground")) {
				hilo.join(10000);
			}
		}
	}
}
