package br.com.valbedex.util;

import android.content.Context;
import android.database.Cursor;

import br.com.valbedex.siscob.db.GerenciaConexao;

/**
 * Balance mode: CONFIGURACOES.SALDO = 1 (last row) makes loose payments take the amount paid.
 */
public class UtilCheckSaldo {

	public static boolean Checksaldo(Context context) {
		GerenciaConexao gerencia = new GerenciaConexao(context, "siscob", 1);
		Cursor cursor = gerencia.getSelect("SELECT SALDO FROM CONFIGURACOES");
		boolean saldo = cursor.moveToLast() && cursor.getInt(0) == 1;
		cursor.close();
		gerencia.fechar();
		return saldo;
	}
}
