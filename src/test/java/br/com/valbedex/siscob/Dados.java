package br.com.valbedex.siscob;

import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import server.ServidorEscritorio;

import br.com.valbedex.siscob.bean.BeanClientes;
import br.com.valbedex.siscob.bean.BeanContas_Receber;
import br.com.valbedex.siscob.bean.BeanDependentes;
import br.com.valbedex.siscob.bluetoothprinter.DeviceListActivity;
import br.com.valbedex.siscob.db.GerenciaConexao;

/** Test data stored the way the sync stores it (GerenciaConexao's bulk inserts). */
public class Dados {

	public static GerenciaConexao banco() {
		return new GerenciaConexao(RuntimeEnvironment.getApplication(), "siscob", 1);
	}

	public static BeanClientes cliente(int id, String contrato, String nome, String diaPagamento,
			String municipio, String bairro) {
		return new BeanClientes(id, contrato, nome, "RAZAO", "2026-11-10", "PLANO OURO", 50f, 0f,
				"RUA", "RUA DAS FLORES", "10", bairro, municipio, "PE", "50000000", "PRACA",
				diaPagamento, diaPagamento, "8133330000", "81999990000", "", "-8.05", "-34.9", "1",
				0, "2020-01-15", "3");
	}

	public static void clientes(BeanClientes... c) {
		banco().MultipleInsertClientes(Arrays.asList(c));
	}

	public static void parcelas(BeanContas_Receber... p) {
		banco().MultipleInsertContasReceber(Arrays.asList(p));
	}

	public static void dependentes(BeanDependentes... d) {
		banco().MultipleInsertDependentes(Arrays.asList(d));
	}

	/** The first column of the first row of a query, or null. */
	public static String valor(String sql) {
		Cursor c = banco().getSelect(sql);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/** Starts the stand-in office server on a free port of 127.0.0.1; the settings reach it as collector JOAO. */
	public static ServidorEscritorio servidor(File uploads) throws Exception {
		ServidorEscritorio s = new ServidorEscritorio(new File("stubs/server/dados.json"), uploads);
		int porta = s.iniciar(new InetSocketAddress("127.0.0.1", 0));
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("IPWebService", "127.0.0.1").putString("PortaWebService", "" + porta)
				.putString("CobUsuario", "JOAO").putString("CobSenha", "joao123").commit();
		return s;
	}

	/** Runs posted work until no progress dialog shows (background tasks done), for at most 20 s. */
	public static void esperar() throws InterruptedException {
		for (long fim = System.currentTimeMillis() + 20000; System.currentTimeMillis() < fim; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog d = ShadowDialog.getLatestDialog();
			if (!(d instanceof ProgressDialog) || !d.isShowing())
				return;
		}
	}

	/** Liga o Bluetooth com uma impressora pareada (antes de a tela chamar CheckConexao). */
	public static BluetoothDevice impressora() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothDevice impressora = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(impressora));
		return impressora;
	}

	/** Escolhe a impressora na lista de aparelhos que a tela abriu e espera o socket RFCOMM conectar. */
	public static void conectar(Activity tela) throws Exception {
		Intent pedido = shadowOf(tela).getNextStartedActivityForResult().intent;
		DeviceListActivity lista = Robolectric.buildActivity(DeviceListActivity.class, pedido).setup().get();
		ListView aparelhos = (ListView) lista.findViewById(R.id.paired_devices);
		aparelhos.performItemClick(aparelhos.getChildAt(0), 0, 0);
		shadowOf(tela).receiveResult(pedido, shadowOf(lista).getResultCode(), shadowOf(lista).getResultIntent());
		while (!socket().isConnected()) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** O texto de uma impressao (printUniversal, tambem a adiada) lido do socket: sem o alinhamento e os 6 bytes finais. */
	public static String impresso() throws Exception {
		InputStream in = shadowOf(socket()).getOutputStreamSink();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] lido = new byte[4096];
		byte[] fim = { 0x1D, 0x68, (byte) 0xA2, 0x1D, 0x77, 0x02 };
		long limite = System.currentTimeMillis() + 10000;
		while (!new String(b.toByteArray(), "ISO-8859-1").endsWith(new String(fim, "ISO-8859-1"))
				&& System.currentTimeMillis() < limite) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			int n = in.available();
			if (n > 0) b.write(lido, 0, in.read(lido, 0, Math.min(n, lido.length))); else Thread.sleep(5);
		}
		byte[] t = b.toByteArray();
		return t.length < 9 ? "" : new String(t, 3, t.length - 9, "UTF-8");
	}

	private static android.bluetooth.BluetoothSocket socket() throws Exception {
		// o shadow devolve o mesmo socket a cada createRfcommSocketToServiceRecord
		return ShadowBluetoothDevice.newInstance("00:11:22:33:44:55").createRfcommSocketToServiceRecord(UUID.randomUUID());
	}
}
