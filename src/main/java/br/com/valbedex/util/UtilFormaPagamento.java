package br.com.valbedex.util;

import android.content.Context;

import br.com.valbedex.siscob.R;

/**
 * Appends to a receipt the line that names the payment method (R.array.formas_pagamento).
 */
public class UtilFormaPagamento {

	public static void adicionarFormaPagamento(Context context, int formaPagamento, StringBuffer sb) {
		String[] formas = context.getResources().getStringArray(R.array.formas_pagamento);
		sb.append("Forma Pagto.....:" + formas[formaPagamento]);
		sb.append("\n");
	}
}
