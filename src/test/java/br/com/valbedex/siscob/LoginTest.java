/*
 * Robolectric tests of the Login screen. The default ADM/123 user opens MainActivity and the
 * screen finishes; empty fields, a wrong password and a blocked user are refused through alert
 * dialogs; a manual date and time setting makes the screen offer the system date settings. Results
 * are read from the latest alert dialog's message view and from the next started activity.
 */
package br.com.valbedex.siscob;

import static br.com.valbedex.siscob.Dados.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void horaAutomatica() {
		// Automatic time before every test, so the date warning appears only where a test turns it
		// off.
		Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
	}

	/**
	 * Each call builds a new Login, so a started activity or dialog from an earlier call is not
	 * read by mistake.
	 */
	private Login entrar(String usuario, String senha) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.editTextUsuario)).setText(usuario);
		((EditText) login.findViewById(R.id.editTextSenha)).setText(senha);
		login.findViewById(R.id.button1).performClick();
		return login;
	}

	private static String mensagem() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Reads the latest alert's message view.
		return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void usuarioInicialEntraEAbreATelaPrincipal() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals("", ((EditText) login.findViewById(R.id.editTextUsuario)).getText().toString()); // o ADM não vem preenchido
		login = entrar("ADM", "123");
		Intent proxima = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), proxima.getComponent().getClassName());
		// A successful login also finishes the screen.
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginsRecusados() {
		Login login = entrar("", "");
		assertEquals("Preencha os Campos Corretamente", mensagem());
		login = entrar("ADM", "999");
		assertEquals("Login ou Senha incorretos !.", mensagem());
		assertNull(shadowOf(login).getNextStartedActivity());

		// With FUN_BLOQUEADO set, the right credentials get the same message as a wrong password,
		// and no activity starts.
		banco().SQLPadrao("UPDATE CONFIGURACOES SET FUN_BLOQUEADO = 1");
		login = entrar("ADM", "123");
		assertEquals("Login ou Senha incorretos !.", mensagem());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void horaManualOfereceAsConfiguracoesDeData() {
		// Set off before the screen is built, since the warning is already showing once setup
		// returns.
		Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 0);
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		assertTrue(mensagem().startsWith("A Data e a Hora não esta Automática"));
		// The positive button opens the system date settings.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(login).getNextStartedActivity().getAction());
	}
}
