package br.com.valbedex.siscob;

import java.util.Arrays;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.net.InetSocketAddress;

import server.ServidorEscritorio;

import static org.robolectric.Shadows.shadowOf;

import br.com.valbedex.siscob.bean.BeanClientes;
import br.com.valbedex.siscob.bean.BeanContas_Receber;
import br.com.valbedex.siscob.bean.BeanDependentes;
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
}
