/*
 * Fills the register form through its views and clicks the create button, then checks the field
 * errors shown for bad input and, for good input, that the account lands in the LSBData
 * preferences and NewInicio starts.
 */
package com.dravetor.fantasybkb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RegisterTest extends BasePrueba {

	/**
	 * Each call builds a new Register, so errors from an earlier call never carry over.
	 */
	static Register llenar(String nombre, String apellido, String login, String password, String confPassword, String email) {
		Register r = Robolectric.buildActivity(Register.class).setup().get();
		campo(r, R.id.etNombre).setText(nombre);
		campo(r, R.id.etApellido).setText(apellido);
		campo(r, R.id.etLogin).setText(login);
		campo(r, R.id.etPassword).setText(password);
		campo(r, R.id.etConfPassword).setText(confPassword);
		campo(r, R.id.etEmail).setText(email);
		r.findViewById(R.id.btnCrearCuenta).performClick();
		return r;
	}

	static EditText campo(Register r, int id) {
		return (EditText) r.findViewById(id);
	}

	/**
	 * Returns null when the field shows no error, so assertNull can check that it passed.
	 */
	static String error(Register r, int id) {
		CharSequence error = campo(r, id).getError();
		return error == null ? null : error.toString();
	}

	@Test
	public void campoMaloMuestraSuErrorYNoEnvia() {
		// Every field breaks a rule: empty name, two-letter surname, short login and password, and
		// an email with no '@'.
		Register r = llenar("", "Li", "abc", "abc", "abc", "correo");
		assertEquals(r.getString(R.string.error_field_required), error(r, R.id.etNombre));
		assertEquals("Apellido debe tener entre 3 y 25 caracteres", error(r, R.id.etApellido));
		assertEquals(r.getString(R.string.error_login_length), error(r, R.id.etLogin));
		assertEquals("Password Muy Corto", error(r, R.id.etPassword));
		assertEquals("Correo no valido", error(r, R.id.etEmail));

		// Only the confirmation is wrong, so only its mismatch error shows and no dialog opens.
		r = llenar("Ana", "Lopez", "anita99", "clave1", "clave2", "ana@correo.example");
		assertEquals(r.getString(R.string.error_password_match), error(r, R.id.etConfPassword));
		assertNull(error(r, R.id.etLogin));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void cuentaNuevaSeGuardaYAbreInicio() {
		Register r = llenar("Ana", "Lopez", "anita99", "clave1", "clave1", "ana@correo.example");
		// Creation finishes asynchronously, so the test waits until a started activity is
		// recorded.
		esperar(() -> shadowOf(r).peekNextStartedActivity() != null);
		assertEquals(NewInicio.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
		SharedPreferences datos = r.getSharedPreferences("LSBData", Context.MODE_PRIVATE);
		assertTrue(datos.getBoolean("lsbcredentials", false));
		assertEquals("anita99", datos.getString("lsbusername", ""));
	}
}
