/*
 * Wraps a single REC_ID string, set by the constructor and replaceable through its setter.
 */
package br.com.valbedex.siscob.bean;

public class BeanSetarBaixa 
{
	private String REC_ID;
	
	public BeanSetarBaixa(String rec_id) 
	{
		super();
		REC_ID = rec_id;
	}

	public String getREC_ID() {
		return REC_ID;
	}

	public void setREC_ID(String rEC_ID) {
		REC_ID = rEC_ID;
	}
}
