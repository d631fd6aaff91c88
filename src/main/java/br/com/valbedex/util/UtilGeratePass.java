package br.com.valbedex.util;

import android.content.Context;

import welteza.UtilsDate;
import welteza.WifiMacAddress;

/**
 * The daily code of a blocked collector, built from the day, the month and the device's MAC.
 */
public class UtilGeratePass {

	public static String GeratePass(Context context) {
		String Result;
		String[] Macparser;
		int dia, mes;
		try {
			String[] obj = {"A","B","C","D","E","F","G","H","I","J","k","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z","1","2","3","4","5"};

			//Obtem datas para formação dos parametros
			String[] parse = UtilsDate.getDate().split("/");
			dia = Integer.parseInt(parse[0]);
			mes = Integer.parseInt(parse[1]);

			//Obtem informações do Mac Adress
			Macparser = WifiMacAddress.getMacAdress(context).split(":");

			if (dia % 2 == 0) {
				StringBuffer s = new StringBuffer(Macparser[3]);
				StringBuffer ss = new StringBuffer(Macparser[4]);

				Result = obj[dia] + s.reverse() + obj[mes] + ss.reverse();
			} else {
				StringBuffer s = new StringBuffer(Macparser[0]);
				StringBuffer ss = new StringBuffer(Macparser[4]);

				Result = ss.reverse() + obj[dia] + s + obj[mes];
			}
		} catch (Exception e) {
			return "";
		}
		return Result.toUpperCase();
	}
}
