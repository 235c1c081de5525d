/*
 * Drives each of the five drawer screens against the in-process league server and checks what
 * their lists show, including sending picks, failed sends, a bad password, switching jornada and
 * leaving screens before replies arrive. Rows are built straight from each adapter and images are
 * compared by their centre pixel.
 */
package com.dravetor.fantasybkb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

// The five data screens against the stand-in league server (stubs/server/liga.txt)
public class PantallasTest extends BasePrueba {

	/**
	 * Asks the adapter for a fresh row with no convertView, so it reflects the adapter's current
	 * data, not the last layout.
	 */
	static View fila(ListView list, int posicion) {
		return list.getAdapter().getView(posicion, null, list);
	}

	static String texto(View fila, int id) {
		return ((TextView) fila.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the centre pixel of the view's current bitmap as ARGB, so callers poll it inside
	 * esperar until the downloaded image replaces the placeholder.
	 */
	static int color(View fila, int id) {
		BitmapDrawable imagen = (BitmapDrawable) ((ImageView) fila.findViewById(id)).getDrawable();
		return imagen.getBitmap().getPixel(imagen.getBitmap().getWidth() / 2, imagen.getBitmap().getHeight() / 2);
	}

	@Test
	public void inicioMuestraPartidosConJornadaYEstado() {
		cuenta("jugador1", "secreto1");
		ListView list = (ListView) abrir(0).findViewById(R.id.list);
		// Nine rows are expected; the header shows only on the first match of each jornada, here
		// rows 0 and 3.
		esperar(() -> list.getAdapter().getCount() == 9);
		View primero = fila(list, 0);
		assertEquals("Jornada 1", texto(primero, R.id.header));
		assertEquals(View.GONE, fila(list, 1).findViewById(R.id.header).getVisibility());
		assertEquals("Jornada 2", texto(fila(list, 3), R.id.header));
		assertEquals("Halcones", texto(primero, R.id.tvNombreLocal));
		assertEquals("88", texto(primero, R.id.tvPtsLocal));
		assertEquals("Finalizado", texto(primero, R.id.tvEstado));
		assertEquals("En Progreso", texto(fila(list, 5), R.id.tvEstado));
		assertEquals("Suspendido", texto(fila(list, 6), R.id.tvEstado));
		// A scheduled match shows its date instead of a state word, so only its start is checked.
		assertTrue(texto(fila(list, 7), R.id.tvEstado).startsWith("20/"));
		esperar(() -> color(primero, R.id.ivLogoLocal) == 0xFFE65100 && color(primero, R.id.ivLogoVisitante) == 0xFFB71C1C);
	}

	@Test
	public void pronosticosEnviadosVuelvenComoSeGuardaron() {
		cuenta("jugador1", "secreto1");
		View raiz = abrir(1);
		ListView list = (ListView) raiz.findViewById(R.id.list);
		// The send button turning visible marks that the matches have loaded.
		esperar(() -> raiz.findViewById(R.id.btnEnviar).getVisibility() == View.VISIBLE);
		ListAdapter antes = list.getAdapter();
		assertEquals(2, antes.getCount());
		fila(list, 0).findViewById(R.id.rbVisitante).performClick();
		View segundo = fila(list, 1);
		segundo.findViewById(R.id.rbLocal).performClick();
		segundo.findViewById(R.id.rbComodin).performClick();
		raiz.findViewById(R.id.btnEnviar).performClick();
		// The screen is expected to install a new adapter after the send, which the identity check
		// detects.
		esperar(() -> list.getAdapter() != antes);
		View primero = fila(list, 0);
		segundo = fila(list, 1);
		assertTrue(((CompoundButton) primero.findViewById(R.id.rbVisitante)).isChecked());
		assertFalse(((CompoundButton) primero.findViewById(R.id.rbComodin)).isChecked());
		assertTrue(((CompoundButton) segundo.findViewById(R.id.rbLocal)).isChecked());
		assertTrue(((CompoundButton) segundo.findViewById(R.id.rbComodin)).isChecked());
	}

	@Test
	public void envioFallidoCierraElDialogoYGuardaLosPronosticos() {
		cuenta("jugador1", "secreto1");
		View raiz = abrir(1);
		ListView list = (ListView) raiz.findViewById(R.id.list);
		esperar(() -> raiz.findViewById(R.id.btnEnviar).getVisibility() == View.VISIBLE);
		fila(list, 0).findViewById(R.id.rbVisitante).performClick();
		// With the server stopped the send fails, after which the progress dialog must close.
		servidor.detener();
		raiz.findViewById(R.id.btnEnviar).performClick();
		esperar(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The pick made before the failed send is still checked in a fresh row, so the adapter
		// kept it.
		assertTrue(((CompoundButton) fila(list, 0).findViewById(R.id.rbVisitante)).isChecked());
	}

	@Test
	public void passwordMaloMuestraSinPartidos() {
		// The password differs from the one saved in the other tests, so the server is expected to
		// reject it.
		cuenta("jugador1", "otra");
		View raiz = abrir(1);
		esperar(() -> raiz.findViewById(R.id.tvNoMatches).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, raiz.findViewById(R.id.btnEnviar).getVisibility());
	}

	@Test
	public void misPuntosListaLosPartidosPronosticados() throws Exception {
		cuenta("jugador1", "secreto1");
		ListView list = (ListView) abrir(2).findViewById(R.id.list);
		// Download threads are joined but their posts not yet run, so list and adapter counts must
		// still agree: data must not change off the main thread.
		esperarHilos();
		assertEquals(list.getCount(), list.getAdapter().getCount());
		// Five rows; row 0 is a comodin pick scoring 20 and row 1 a missed pick scoring 0.
		esperar(() -> list.getAdapter().getCount() == 5);
		View comodin = fila(list, 0);
		View fallado = fila(list, 1);
		assertEquals("88", texto(comodin, R.id.tvPuntosLocal));
		assertEquals("20", texto(comodin, R.id.tvPuntos));
		assertEquals("0", texto(fallado, R.id.tvPuntos));
		esperar(() -> color(comodin, R.id.ivPronostico) == 0xFFE65100 && color(comodin, R.id.ivComodin) == 0xFF2E7D32
				&& color(fallado, R.id.ivComodin) == 0xFFC62828);
	}

	@Test
	public void posicionesOrdenaJugadoresYMarcaElPropio() throws Exception {
		cuenta("jugador1", "secreto1");
		View raiz = abrir(3);
		ListView list = (ListView) raiz.findViewById(R.id.lvRanking);
		esperar(() -> list.getAdapter().getCount() == 2);
		View primero = fila(list, 0);
		View segundo = fila(list, 1);
		assertEquals("jugador1", texto(primero, R.id.tv_user));
		assertEquals("50", texto(primero, R.id.tv_pts));
		// The signed-in user's own row gets a plain green background; other rows must not.
		assertEquals(Color.GREEN, ((ColorDrawable) primero.getBackground()).getColor());
		assertFalse(segundo.getBackground() instanceof ColorDrawable);
		assertNotEquals(color(primero, R.id.iv_mov), color(segundo, R.id.iv_mov));

		Spinner jornada = (Spinner) raiz.findViewById(R.id.spJornada);
		// Calls the listener directly to pick jornada index 1.
		jornada.getOnItemSelectedListener().onItemSelected(jornada, null, 1, 1);
		esperarHilos();
		// Before the posted results run the old ranking must still show; then the new one, led by
		// rival01, arrives.
		assertEquals("jugador1", texto(fila(list, 0), R.id.tv_user));
		esperar(() -> texto(fila(list, 0), R.id.tv_user).equals("rival01"));
	}

	// The user leaves each screen, home included, before the server answers it
	@Test
	public void dejarUnaPantallaAntesDeSuRespuestaNoRompeLaApp() throws Exception {
		cuenta("jugador1", "secreto1");
		List<Throwable> fallos = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler antes = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions on any thread are collected instead of ending the run; the old handler
		// returns in finally.
		Thread.setDefaultUncaughtExceptionHandler((hilo, e) -> fallos.add(e));
		List<Socket> peticiones = new ArrayList<Socket>();
		// A local socket that accepts but never answers keeps every screen's request pending.
		try (ServerSocket mudo = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
			mudo.setSoTimeout(10000);
			System.setProperty("fantasybkb.server", "http://localhost:" + mudo.getLocalPort());
			NewInicio inicio = Robolectric.buildActivity(NewInicio.class).setup().get();
			for (int seccion : new int[] { 1, 2, 3, 4, 0 }) {
				// Each accept waits for the request of the screen shown before, starting with home
				// from setup; the final home's request waits in the backlog.
				peticiones.add(mudo.accept());
				inicio.onItemClick(null, null, seccion, 0);
				inicio.getSupportFragmentManager().executePendingTransactions();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			}
			// Closing the sockets makes each pending request fail after its screen is gone, which
			// must throw on no thread.
			for (Socket peticion : peticiones) {
				peticion.close();
			}
		} finally {
			// Threads are joined before restoring the handler so their late failures are still
			// collected.
			esperarHilos();
			Thread.setDefaultUncaughtExceptionHandler(antes);
		}
		assertTrue(fallos.toString(), fallos.isEmpty());
	}

	@Test
	public void tablaListaEquiposBajoLaCabecera() {
		cuenta("jugador1", "secreto1");
		ListView list = (ListView) abrir(4).findViewById(R.id.list);
		// Seven rows: a header row, then the teams.
		esperar(() -> list.getAdapter().getCount() == 7);
		assertEquals("Equipo", texto(fila(list, 0), R.id.tvNombre));
		View primero = fila(list, 1);
		assertEquals("1", texto(primero, R.id.tvPosicion));
		assertEquals("Águilas", texto(primero, R.id.tvNombre));
		assertEquals("4 2 2 0 149 143", texto(primero, R.id.tvPts) + " " + texto(primero, R.id.tvPJ) + " "
				+ texto(primero, R.id.tvPG) + " " + texto(primero, R.id.tvPP) + " "
				+ texto(primero, R.id.tvPtsFavor) + " " + texto(primero, R.id.tvPtsContra));
	}
}
