package welteza;

import android.text.InputFilter;
import android.text.Spanned;

/**
* <p>
* <b>Esta Classe serve para limitar um EditText numérico entre um mínimo e um máximo.</b>
* </p>
* <pre><strong></strong>
* editText.setFilters(new InputFilter[]{ new InputFilterMinMax("1", "31")});
* </pre>
* */

public class InputFilterMinMax implements InputFilter {
	
	private int min, max;
	
	public InputFilterMinMax(String min, String max) {
		this.min = Integer.parseInt(min);
		this.max = Integer.parseInt(max);
	}
	
	/** 
	 * Recusa a edição (retorna "") se o número que resultaria dela estiver fora do intervalo.
	 * */
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		
		String resultado = dest.subSequence(0, dstart).toString()
				+ source.subSequence(start, end).toString()
				+ dest.subSequence(dend, dest.length()).toString();
		
		try {
			int valor = Integer.parseInt(resultado);
			if (valor >= min && valor <= max) {
				return null;
			}
		} catch (NumberFormatException e) {
			
		}
		
		return "";
	}
	
}
