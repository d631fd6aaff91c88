/*
 * Robolectric tests of the route screen ActivityRotas, which on opening starts the route picker
 * ActivityListarRotas for a result and then lists the chosen route's clients. @Before seeds four
 * clients and two routes and builds the screen; each test completes the picker through escolher
 * and then drives taps, long presses, menus, dialogs and a drag. Client lists load in the
 * background, so the tests capture the ListView's adapter before an action and poll until a new
 * one is set. Child activities are built separately and their results are handed back with
 * receiveResult, in the order the screen requests them.
 */
package br.com.valbedex.siscob;

import static br.com.valbedex.siscob.Dados.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import br.com.valbedex.siscob.bean.BeanClientes;
import br.com.valbedex.siscob.bean.BeanNomeRotas;
import br.com.valbedex.siscob.bean.BeanRotas;
import br.com.valbedex.siscob.listviewrotas.Clientes;

@RunWith(RobolectricTestRunner.class)
public class ActivityRotasTest {

	private ActivityController<ActivityRotas> controle;
	private ActivityRotas rotas;
	/**
	 * The client list; its adapter object is replaced when a reload finishes, which escolher and
	 * the tests wait on.
	 */
	private ListView lista;

	@Before
	public void dados() {
		// Marks date and time as automatic before the screen is built; LoginTest shows that Login
		// warns when this setting is off.
		Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
		BeanClientes ana = cliente(1, "C1", "ANA", "10", "RECIFE", "BOA VISTA");
		BeanClientes beto = cliente(2, "C2", "BETO", "5", "RECIFE", "BOA VISTA");
		BeanClientes carla = cliente(3, "C3", "CARLA", "10", "RECIFE", "BOA VISTA");
		clientes(ana, beto, carla, cliente(4, "C4", "DIEGO", "20", "OLINDA", "CARMO"));
		// ANA marked paid, which trabalhaARota sees as her name drawn in #006EA8.
		banco().SQLPadrao("UPDATE CLIENTES SET CLI_PAGO = '1' WHERE CLI_ID = 1");
		// ROTA CENTRO stores CARLA, ANA and BETO with orders 1, 2 and 3; BETO is also alone in
		// ROTA NORTE, and DIEGO is in no route.
		rota(7, "ROTA CENTRO", carla, ana, beto);
		rota(9, "ROTA NORTE", beto);
		controle = Robolectric.buildActivity(ActivityRotas.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityRotas.class)).setup();
		rotas = controle.get();
		lista = (ListView) rotas.findViewById(R.id.listView1);
	}

	@After
	public void fechar() {
		// onDestroy clears the screen's static filters.
		controle.destroy();
	}

	/** Stores a route as the route download does: one ROTAS and one NOME_ROTAS row per client. */
	private static void rota(int id, String nome, BeanClientes... c) {
		List<BeanRotas> r = new ArrayList<BeanRotas>();
		List<BeanNomeRotas> n = new ArrayList<BeanNomeRotas>();
		for (int i = 0; i < c.length; i++) {
			// The order is the 1-based position in the arguments, so the varargs order is the
			// route order.
			r.add(new BeanRotas(id, nome, Integer.toString(c[i].getCLI_ID()), i + 1, c[i].getCLI_NOME(),
					c[i].getCLI_NUM_CONTRATO(), c[i].getCLI_DIA_PAGAMENTO(), c[i].getCLI_AGENDAMENTO()));
			n.add(new BeanNomeRotas(id, nome));
		}
		banco().MultipleInsertRotas(r);
		banco().MultipleInsertNomeRotas(n);
	}

	/** Runs the route picker started by ActivityRotas, taps the row named and hands back its result. */
	private ActivityListarRotas escolher(String nome, int pedido, boolean clientesNovos) throws Exception {
		// The screen must already have started the picker; each call takes the next pending
		// request.
		IntentForResult p = shadowOf(rotas).getNextStartedActivityForResult();
		assertEquals(pedido, p.requestCode);
		// The default is the opposite of the expected value, so a missing extra fails the check.
		assertEquals(clientesNovos, p.intent.getBooleanExtra("CLIENTES_NOVOS", !clientesNovos));
		ActivityListarRotas picker = Robolectric.buildActivity(ActivityListarRotas.class, p.intent).setup().get();
		ListView lv = (ListView) picker.findViewById(R.id.listViewRotas);
		// Clicks every row whose text equals nome; if none matches, nothing is clicked.
		for (int i = 0; i < lv.getCount(); i++) {
			if (nome.equals(lv.getItemAtPosition(i))) {
				lv.performItemClick(null, i, i);
			}
		}
		// Captured before the result is delivered, so the wait can tell the reload apart from the
		// adapter already shown.
		Object antigo = lista.getAdapter();
		shadowOf(rotas).receiveResult(p.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Only request 1, choosing a route to work, reloads the list; request 4 leads to a
		// confirmation dialog that the caller handles.
		if (pedido == 1) {
			esperar(() -> lista.getAdapter() != antigo);
		}
		return picker;
	}

	/**
	 * Up to 300 rounds of a 10 ms real sleep, letting background threads run, and 20 ms of
	 * main-looper time, letting their posted callbacks run: at most about 3 s real and 6 s looper
	 * time. The final 100 ms runs work posted after the condition turned true.
	 */
	private static void esperar(BooleanSupplier pronto) throws InterruptedException {
		for (int i = 0; i < 300 && !pronto.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(pronto.getAsBoolean());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * Titular names, each followed by ";", so an empty list gives "" and the route list gives
	 * "CARLA;ANA;BETO;".
	 */
	private String nomes() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lista.getCount(); i++) {
			sb.append(((Clientes) lista.getItemAtPosition(i)).getNomeTitular()).append(";");
		}
		return sb.toString();
	}

	@Test
	public void voltarDoSeletorFechaAsRotas() throws Exception {
		IntentForResult p = shadowOf(rotas).getNextStartedActivityForResult();
		ActivityListarRotas picker = Robolectric.buildActivity(ActivityListarRotas.class, p.intent).setup().get();
		// Backing out without choosing gives RESULT_CANCELED, and delivering it finishes the route
		// screen.
		picker.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		shadowOf(rotas).receiveResult(p.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertTrue(rotas.isFinishing());
	}

	@Test
	public void trabalhaARota() throws Exception {
		ActivityListarRotas picker = escolher("ROTA CENTRO", 1, true);
		ListView lv = (ListView) picker.findViewById(R.id.listViewRotas);
		// With CLIENTES_NOVOS true the picker shows two fixed entries first, then the two stored
		// routes: 4 rows.
		assertEquals("4|CLIENTES INATIVOS|CLIENTES SEM ROTA", lv.getCount() + "|" + lv.getItemAtPosition(0) + "|" + lv.getItemAtPosition(1));
		// Clients appear in RTC_ORDEM order, not by name or id.
		assertEquals("CARLA;ANA;BETO;", nomes());
		View ana = lista.getChildAt(1);
		// ANA, who is paid, is drawn in #006EA8; CARLA, who is not, is drawn in black.
		assertEquals(Color.parseColor("#006EA8"), ((TextView) ana.findViewById(R.id.textViewNomeTitular)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) lista.getChildAt(0).findViewById(R.id.textViewNomeTitular)).getCurrentTextColor());

		lista.performItemClick(ana, 1, 1);
		// A plain tap opens the payment screen with the client's name, contract and id as string
		// extras.
		Intent baixa = shadowOf(rotas).getNextStartedActivity();
		assertEquals(ActivityBaixarParcela.class.getName(), baixa.getComponent().getClassName());
		assertEquals("ANA|C1|1", baixa.getStringExtra("NomeCliente") + "|" + baixa.getStringExtra("NumContrato") + "|" + baixa.getStringExtra("idCliente"));

		// A long press opens the address screen for a result with request 3 and the id as an int
		// extra; a client already in a route gets no "tela" extra.
		lista.getOnItemLongClickListener().onItemLongClick(lista, ana, 1, 1);
		IntentForResult end = shadowOf(rotas).getNextStartedActivityForResult();
		assertEquals(ActivityEndereco.class.getName(), end.intent.getComponent().getClassName());
		assertEquals(3, end.requestCode);
		assertEquals(1, end.intent.getIntExtra("idCliente", 0));
		assertNull(end.intent.getStringExtra("tela"));

		// Both date menu items start request 2; only the second is answered here.
		shadowOf(rotas).clickMenuItem(R.id.searchDate);
		assertEquals(2, shadowOf(rotas).getNextStartedActivityForResult().requestCode);
		shadowOf(rotas).clickMenuItem(R.id.searchDateRota);
		IntentForResult dia = shadowOf(rotas).getNextStartedActivityForResult();
		assertEquals(2, dia.requestCode);
		// A "10" result keeps the clients whose payment day is 10, CARLA and ANA, and drops BETO,
		// whose day is 5.
		shadowOf(rotas).receiveResult(dia.intent, Activity.RESULT_OK, new Intent().putExtra("result", "10"));
		assertEquals("CARLA;ANA;", nomes());
	}

	@Test
	public void reagendaComOMesEscolhido() throws Exception {
		escolher("ROTA CENTRO", 1, true);
		// Long press on CARLA, the first row.
		lista.getOnItemLongClickListener().onItemLongClick(lista, lista.getChildAt(0), 0, 0);
		IntentForResult end = shadowOf(rotas).getNextStartedActivityForResult();
		ActivityEndereco endereco = Robolectric.buildActivity(ActivityEndereco.class, end.intent).setup().get();
		// AgendarData in the address screen returns a result that makes the route screen open a
		// date picker once the looper runs.
		shadowOf(endereco).clickMenuItem(R.id.AgendarData);
		shadowOf(rotas).receiveResult(end.intent, shadowOf(endereco).getResultCode(), shadowOf(endereco).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so 11 is December and the stored date becomes
		// 20/12/2026.
		dialog.updateDate(2026, 11, 20);
		Object antigo = lista.getAdapter();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		esperar(() -> lista.getAdapter() != antigo);
		// CARLA's client row and her route row both carry the new date.
		assertEquals("20/12/2026|20/12/2026", valor("SELECT c.CLI_AGENDAMENTO_COMPLETO||'|'||r.CLI_AGENDAMENTO_COMPLETO FROM CLIENTES c, ROTAS r WHERE CLI_ID = 3 AND RTC_CLI_ID = '3'"));
	}

	@Test
	public void moveClienteSemRotaParaUmaRota() throws Exception {
		escolher("CLIENTES SEM ROTA", 1, true);
		// The "CLIENTES SEM ROTA" entry lists only DIEGO.
		assertEquals("DIEGO;", nomes());
		lista.getOnItemLongClickListener().onItemLongClick(lista, lista.getChildAt(0), 0, 0);
		IntentForResult end = shadowOf(rotas).getNextStartedActivityForResult();
		// For a client without a route, "tela" is "rotas", and the AgendarData result leads to
		// picker request 4 rather than a date picker.
		assertEquals("rotas", end.intent.getStringExtra("tela"));
		ActivityEndereco endereco = Robolectric.buildActivity(ActivityEndereco.class, end.intent).setup().get();
		shadowOf(endereco).clickMenuItem(R.id.AgendarData);
		shadowOf(rotas).receiveResult(end.intent, shadowOf(endereco).getResultCode(), shadowOf(endereco).getResultIntent());

		// Request 4 sets CLIENTES_NOVOS false, and the picker shows 2 rows, as many as the stored
		// routes.
		ActivityListarRotas picker = escolher("ROTA NORTE", 4, false);
		assertEquals(2, ((ListView) picker.findViewById(R.id.listViewRotas)).getCount());
		AlertDialog confirma = ShadowAlertDialog.getLatestAlertDialog();
		Object antigo = lista.getAdapter();
		// Confirming the move reloads the list, which is now empty because DIEGO has left the
		// no-route group.
		confirma.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		esperar(() -> lista.getAdapter() != antigo);
		assertEquals("", nomes());
		// DIEGO joins ROTA NORTE with order 2, after BETO's 1, and CLI_MUDOU_DEFINITIVO set to 1.
		assertEquals("9|ROTA NORTE|2|DIEGO|1", valor("SELECT RTC_ROT_ID_AUX||'|'||ROT_DESCRICAO||'|'||RTC_ORDEM||'|'||CLI_NOME||'|'||CLI_MUDOU_DEFINITIVO FROM ROTAS WHERE RTC_CLI_ID = '4'"));
	}

	@Test
	public void reordenaARota() throws Exception {
		escolher("ROTA CENTRO", 1, true);
		shadowOf(rotas).clickMenuItem(R.id.movimentarClientes);
		// The route id is passed as the string "7".
		Intent i = shadowOf(rotas).getNextStartedActivity();
		assertEquals("7", i.getStringExtra("IdRotas"));
		ActivityAlterarSequenciaRotas seq = Robolectric.buildActivity(ActivityAlterarSequenciaRotas.class, i).setup().get();
		ListView lv = (ListView) seq.findViewById(R.id.listview_Rotas);
		// Rows load in the background, and the drag needs them laid out.
		esperar(() -> lv.getAdapter() != null);

		// CARLA, lifted by a long press, is dragged down past ANA.
		View carla = lv.getChildAt(0);
		// The touch starts at the centre of the first row and ends 2 px above the bottom of the
		// second.
		float x = carla.getWidth() / 2f, y = carla.getHeight() / 2f;
		float fim = lv.getChildAt(1).getBottom() - 2;
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding past the long-press timeout lifts the row before the move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, fim, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, fim, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		// EditarDependente on this screen, once confirmed, saves the new order; the wait ends when
		// the latest dialog is no longer showing.
		shadowOf(seq).clickMenuItem(R.id.EditarDependente);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		esperar(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("ANA;CARLA;BETO", valor("SELECT GROUP_CONCAT(CLI_NOME, ';') FROM (SELECT CLI_NOME FROM ROTAS WHERE RTC_ROT_ID = 7 ORDER BY RTC_ORDEM)"));
	}
}
