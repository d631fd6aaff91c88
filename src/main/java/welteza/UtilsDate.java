package welteza;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
* <p>
* <b>Esta Classe serve para obter datas e horas formatadas.</b>
* </p>
* */

public class UtilsDate {
	
	/** 
	 * Retorna a data atual no formato dd/MM/yyyy.
	 * */
	public static String getDate() {
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
	}
	
	/** 
	 * Retorna a hora atual no formato HH:mm:ss.
	 * */
	public static String getHours() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}
	
	/** 
	 * Soma meses a uma data. O mês vai de 1 a 12.
	 * @return a data com os meses somados no formato dd/MM/yyyy.
	 * */
	public static String getMoreMounths(int ano, int mes, int dia, int meses) {
		
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(ano, mes - 1, dia);
		// Calendar.add ajusta o dia ao fim do mês: 31/01 + 1 mês = 28/02 ou 29/02.
		calendar.add(Calendar.MONTH, meses);
		
		return new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
	}
	
}
