/*
 * Mutable holder pairing an int RTC_ROT_ID with a ROT_DESCRICAO string; the constructor sets both,
 * and each can then be read or replaced on its own.
 */
package br.com.valbedex.siscob.bean;

public class BeanNomeRotas 
{
	private int RTC_ROT_ID;
	private String ROT_DESCRICAO;
	
	public BeanNomeRotas(int rTC_ROT_ID,
			String rOT_DESCRICAO) {
		super();
		RTC_ROT_ID = rTC_ROT_ID;
		ROT_DESCRICAO = rOT_DESCRICAO;
	}

	public int getRTC_ROT_ID() {
		return RTC_ROT_ID;
	}

	public void setRTC_ROT_ID(int rTC_ROT_ID) {
		RTC_ROT_ID = rTC_ROT_ID;
	}

	public String getROT_DESCRICAO() {
		return ROT_DESCRICAO;
	}

	public void setROT_DESCRICAO(String rOT_DESCRICAO) {
		ROT_DESCRICAO = rOT_DESCRICAO;
	}
}
