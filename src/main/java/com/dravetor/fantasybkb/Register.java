/*
 * Runs the sign-up screen: a button click copies the form into a Usuario, validates it, and posts
 * it to the API on a background thread while an indeterminate progress dialog is shown. The
 * request thread never touches views. It hands off to one of two UI-thread runnables: returnRes or
 * returnError. On an "OK" result the login, password and a credentials flag are saved to the
 * "LSBData" preferences, which TablaLMB later reads, and the next activity is started with the
 * same login and password as extras. Any other result, or any exception, dismisses the dialog and
 * shows a toast.
 */
package com.dravetor.fantasybkb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Register extends Activity {

	/**
	 * Holds the form values from the latest click. onClick fills it on the UI thread, then
	 * crearUsuario reads it on the request thread and returnRes reads it again on the UI thread.
	 */
	private class Usuario {
		private String nombre;
		private String apellido;
		private String login;
		private String email;
		private String password;
		private String eqfav;
		private Date fechaNac;

		public Usuario() {

		}

		public String getNombre() {
			return nombre;
		}

		public void setNombre(String nombre) {
			this.nombre = nombre;
		}

		public String getApellido() {
			return apellido;
		}

		public void setApellido(String apellido) {
			this.apellido = apellido;
		}

		public String getLogin() {
			return login;
		}

		public void setLogin(String login) {
			this.login = login;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getEqfav() {
			return eqfav;
		}

		public void setEqfav(String eqfav) {
			this.eqfav = eqfav;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public Date getFechaNac() {
			return fechaNac;
		}

		public void setFechaNac(Date fechaNac) {
			this.fechaNac = fechaNac;
		}

	}

	/**
	 * Assigned only after the server answers OK. The file name and keys written here are the ones
	 * TablaLMB reads back.
	 */
	SharedPreferences settings;
	private Usuario usuario;
	/**
	 * Shown just after the request thread starts and dismissed by returnRes or returnError,
	 * whichever the request ends in.
	 */
	private ProgressDialog m_ProgressDialog = null;
	JSONParser jParser = new JSONParser();
	JSONArray jsonarray = null;
	
	
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		usuario = new Usuario();

		Button btnCrearCuenta = (Button) findViewById(R.id.btnCrearCuenta);
		btnCrearCuenta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				EditText etNombre = (EditText) findViewById(R.id.etNombre);
				EditText etApellido = (EditText) findViewById(R.id.etApellido);
				EditText etLogin = (EditText) findViewById(R.id.etLogin);
				EditText etPassword = (EditText) findViewById(R.id.etPassword);
				EditText etConfPassword = (EditText) findViewById(R.id.etConfPassword);
				EditText etEmail = (EditText) findViewById(R.id.etEmail);

				// Errors left from an earlier click are cleared first, so only the problems found
				// in this pass stay visible.
				etNombre.setError(null);
				etApellido.setError(null);
				etLogin.setError(null);
				etPassword.setError(null);
				etConfPassword.setError(null);
				etEmail.setError(null);
				
				usuario.setApellido(etApellido.getText().toString());
				usuario.setNombre(etNombre.getText().toString());
				usuario.setLogin(etLogin.getText().toString());
				usuario.setEmail(etEmail.getText().toString());
				usuario.setPassword(etPassword.getText().toString());
				
				Spinner spEqFav = (Spinner)findViewById(R.id.spEquipos);		
				// Keeps the spinner item's whole text; crearUsuario later sends only the part
				// inside the last pair of square brackets.
				usuario.setEqfav(spEqFav.getSelectedItem().toString());
				
				DatePicker datePicker = (DatePicker) findViewById(R.id.dtFechaNac);
				// The deprecated Date constructor takes years since 1900 and a zero-based month,
				// the same as DatePicker's month. For example, a pick of year 1990, month 4 and
				// day 12 becomes new Date(90, 4, 12), which crearUsuario formats as 1990-05-12.
				usuario.setFechaNac(new Date((datePicker.getYear()-1900), datePicker.getMonth(), datePicker.getDayOfMonth()));
				
				
				// Every check below runs even after one fails, so all bad fields get an error at
				// once. Each failure overwrites focusView, so focus goes to the failing field
				// checked last. For example, with an empty email and a two-letter name, both show
				// errors but the name field gets focus.
				boolean cancel = false;
				View focusView = null;

				if (TextUtils.isEmpty(usuario.getEmail())) {
					etEmail.setError(getString(R.string.error_field_required));
					focusView = etEmail;
					cancel = true;
				} else if (!usuario.getEmail().contains("@")) {
					etEmail.setError("Correo no valido");
					focusView = etEmail;
					cancel = true;
				}

				if (TextUtils.isEmpty(usuario.getPassword())) {
					etPassword.setError(getString(R.string.error_field_required));
					focusView = etPassword;
					cancel = true;
				} else if (usuario.getPassword().length() < 4) {
					etPassword.setError("Password Muy Corto");
					focusView = etPassword;
					cancel = true;
				} else if(!usuario.getPassword().equals(etConfPassword.getText().toString())){
					
					etConfPassword.setError(getString(R.string.error_password_match));
					focusView = etConfPassword;
					cancel = true;
				}
				
				// A login must be 6 to 20 characters inclusive: 5 characters fails and 20 passes.
				if (TextUtils.isEmpty(usuario.getLogin())) {
					etLogin.setError(getString(R.string.error_field_required));
					focusView = etLogin;
					cancel = true;
				} else if (usuario.getLogin().length() < 6
						|| usuario.getLogin().length() > 20) {
					etLogin.setError(getString(R.string.error_login_length));
					focusView = etLogin;
					cancel = true;
				}
				
				// Surname and first name both allow 3 to 25 characters inclusive.
				if (TextUtils.isEmpty(usuario.getApellido())) {
					etApellido.setError(getString(R.string.error_field_required));
					focusView = etApellido;
					cancel = true;
				} else if (usuario.getApellido().length() < 3
						|| usuario.getApellido().length() > 25) {
					etApellido.setError("Apellido debe tener entre 3 y 25 caracteres");
					focusView = etApellido;
					cancel = true;
				}
				
				if (TextUtils.isEmpty(usuario.getNombre())) {
					etNombre.setError(getString(R.string.error_field_required));
					focusView = etNombre;
					cancel = true;
				} else if (usuario.getNombre().length() < 3
						|| usuario.getNombre().length() > 25) {
					etNombre.setError("Nombre debe tener entre 3 y 25 caracteres");
					focusView = etNombre;
					cancel = true;
				}
				
				// focusView is non-null here, because every branch that sets cancel also sets
				// focusView.
				if (cancel) {
					focusView.requestFocus();
				} else {
					Runnable crearUsuarioRunnable = new Runnable() {
						@Override
						public void run() {
							crearUsuario();
						}
					};
					// The network call runs off the UI thread, and the form stays on screen behind
					// the dialog until a result runnable runs.
					Thread thread = new Thread(null, crearUsuarioRunnable,
							"MagentoBackground");
					thread.start();

					m_ProgressDialog = ProgressDialog.show(Register.this,
							"Por favor espere...", "Creando usuario...", true);
				}
			}
		});
	}

	/**
	 * Builds the POST fields from usuario, calls the API with activity "registeruser", and picks
	 * the result runnable from the "resultado" field. Runs on the request thread, so it touches
	 * views only through runOnUiThread.
	 */
	private void crearUsuario() {
		try {

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			Utils utils = new Utils();
			params.add(new BasicNameValuePair("model",utils.getDeviceName()));
			params.add(new BasicNameValuePair("newusername",usuario.getLogin()));
			params.add(new BasicNameValuePair("newpassword",usuario.getPassword()));
			params.add(new BasicNameValuePair("newemail", usuario.getEmail()));
			params.add(new BasicNameValuePair("nombres", usuario.getNombre()));
			params.add(new BasicNameValuePair("apellidos", usuario.getApellido()));
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			params.add(new BasicNameValuePair("fechanac", df.format(usuario.getFechaNac())));
			// Takes the text between the last '[' and the last ']'. For example, "Equipo [XYZ]"
			// gives "XYZ". With no brackets, substring(0, -1) throws, and the catch below reports
			// an error.
			params.add(new BasicNameValuePair("eqfav", usuario.getEqfav().substring(usuario.getEqfav().lastIndexOf("[") + 1, usuario.getEqfav().lastIndexOf("]"))));
			params.add(new BasicNameValuePair("activity", "registeruser"));

			// getting JSON string from URL
			JSONObject json = jParser.makeHttpRequest(
					"https://sportsapp.example/fantasybasquet/app/api.ashx", "POST", params, true, this.getApplicationContext());
			
			// JSONObject.get throws when "resultado" is absent; that exception ends in returnError
			// as well.
			String res = json.get("resultado").toString();
			
			// The match ignores case. commit writes the preferences synchronously, so they are
			// stored before the next screen is started.
			if(res.equalsIgnoreCase("OK")){
				settings = getSharedPreferences("LSBData", MODE_PRIVATE);
			    SharedPreferences.Editor editor = settings.edit();
			    editor.putString("lsbusername", usuario.getLogin());
			    editor.putString("lsbpassword", usuario.getPassword());
			    editor.putBoolean("lsbcredentials", true);
			    editor.commit();
			    runOnUiThread(returnRes);
			} else {
				runOnUiThread(returnError);
			}
			
		} catch (Exception ex) {
			// Every failure in building, sending or parsing the request ends here, so the dialog
			// is always dismissed through returnError.
			ex.printStackTrace();
			runOnUiThread(returnError);
		}
	}

	/**
	 * Runs on the UI thread after a successful sign-up: it dismisses the dialog and opens the next
	 * screen with the new login and password as extras.
	 */
	private Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			m_ProgressDialog.dismiss();

			Intent i = new Intent(getApplicationContext(), NewInicio.class);
			i.putExtra("username", usuario.getLogin());
			i.putExtra("password", usuario.getPassword());

			startActivity(i);

		}
	};
	
	/**
	 * Dismisses the dialog and shows a long toast. The form keeps its values, so the user can edit
	 * them and tap the button again.
	 */
	private Runnable returnError = new Runnable() {
		@Override
		public void run() {
			m_ProgressDialog.dismiss();

			Toast toast = Toast.makeText(getApplicationContext(), "No se ha podido crear el usuario", Toast.LENGTH_LONG);
			toast.show();

		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.register, menu);
		return true;
	}

	/**
	 * The settings item is consumed with no action; other items go to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
