/*
 * Holds a Parcela string, a float valor and a long recParcela, and its getters return Parcela and
 * valor reformatted rather than as stored.
 */
package br.com.valbedex.siscob.bean;

import java.text.DecimalFormat;

public class BeanParcelasBaixadas 
{
	private String Parcela;
	private float valor;
	private long recParcela;
	
	public BeanParcelasBaixadas(String parcela, float valor, long recParcela) 
	{
		Parcela = parcela;
		this.valor = valor;
		this.recParcela = recParcela;
	}
	
	public String getParcela()
	{
		// Swaps the first two hyphen-separated parts, so "a-b" is returned as "b/a". Any part
		// after a second hyphen is dropped. A value with no hyphen throws
		// ArrayIndexOutOfBoundsException.
		String data[] = Parcela.split("-");
		return data[1]+"/"+data[0];
	}
	public void setParcela(String parcela) {
		Parcela = parcela;
	}
	public String getValor()
	{
		// The pattern always gives two decimals, so 12.5f becomes "12.50". Rounding is HALF_EVEN,
		// and the decimal separator follows the default locale.
		DecimalFormat formatter = new DecimalFormat("0.00");
		return formatter.format(valor);
	}
	public void setValor(float valor) {
		this.valor = valor;
	}
	public long getRecParcela() {
		return recParcela;
	}
	public void setRecParcela(long recParcela) {
		this.recParcela = recParcela;
	}
	
}
