package br.com.valbedex.siscob;

import java.util.Arrays;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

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
}
