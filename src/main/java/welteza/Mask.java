package welteza;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
* <p>
* <b>Esta Classe serve para aplicar máscaras, onde cada "#" é um dígito.</b>
* </p>
* <p>
* Exemplo de uso:
* <p>
* <strong>1 - </strong>Ao digitar:
* <pre><strong></strong>
* editText.addTextChangedListener(Mask.insert("(##)####-#####", editText));
* </pre>
* <strong>2 - </strong>Formatar um texto:
* <pre><strong></strong>
* Mask.format("##.###.###/####-##", "12345678000190"); // 12.345.678/0001-90
* </pre>
* */

public class Mask {
	
	/** 
	 * Retorna somente os dígitos do texto.
	 * */
	private static String unmask(String texto) {
		return texto.replaceAll("[^0-9]", "");
	}
	
	/** 
	 * Coloca os dígitos do valor na máscara. Os caracteres fixos da máscara só entram
	 * quando ainda há dígito depois deles, ex: "##/##/####" com "123" fica "12/3".
	 * */
	public static String format(String mascara, String valor) {
		
		String digitos = unmask(valor);
		StringBuilder formatado = new StringBuilder();
		int i = 0;
		
		for (char m : mascara.toCharArray()) {
			if (i >= digitos.length()) {
				break;
			}
			if (m == '#') {
				formatado.append(digitos.charAt(i));
				i++;
			} else {
				formatado.append(m);
			}
		}
		
		return formatado.toString();
	}
	
	/** 
	 * Retorna um TextWatcher que formata o texto do EditText com a máscara enquanto se digita.
	 * */
	public static TextWatcher insert(final String mascara, final EditText editText) {
		
		return new TextWatcher() {
			
			// Evita que o setText abaixo chame o TextWatcher de novo.
			boolean atualizando = false;
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				if (atualizando) {
					return;
				}
				
				String formatado = format(mascara, s.toString());
				
				if (!formatado.equals(s.toString())) {
					atualizando = true;
					editText.setText(formatado);
					editText.setSelection(formatado.length());
					atualizando = false;
				}
			}
		};
	}
	
}
