/*
 * Mutable record of seven PLN_ fields: an int PLN_ID, a PLN_DESC string, three floats and two
 * ints. The constructor sets every field in declaration order, and each field has a plain getter
 * and setter.
 */
package br.com.valbedex.siscob.bean;

public class BeanPlanos 
{
	private int PLN_ID;
	private String PLN_DESC;
	/**
	 * Stored as float, so amounts with cents are binary approximations; for example, 0.1f is not
	 * held exactly.
	 */
	private float PLN_PARCELA;
	private float PLN_VALOR;
	private int PLN_VOLTA_CARENCIA;
	private int PLN_TEMPO_CARENCIA_FINANCEIRA;
	private float PLN_PERC_VOLTA_CARENCIA;
	
	/**
	 * Arguments map one-to-one onto the fields in declaration order. Swapping pln_parcela with
	 * pln_valor, or pln_volta_carencia with pln_tempo_carencia_financeira, still compiles because
	 * each pair has the same type, so check the order at call sites. An int passed where a float
	 * is expected is also widened silently.
	 */
	public BeanPlanos(int pln_id, String pln_desc, float pln_parcela, float pln_valor
					  ,int pln_volta_carencia,int pln_tempo_carencia_financeira,float pln_perc_volta_carencia) 
	{
		PLN_ID = pln_id;
		PLN_DESC = pln_desc;
		PLN_PARCELA = pln_parcela;
		PLN_VALOR = pln_valor;
		PLN_VOLTA_CARENCIA = pln_volta_carencia;
		PLN_TEMPO_CARENCIA_FINANCEIRA = pln_tempo_carencia_financeira;
		PLN_PERC_VOLTA_CARENCIA = pln_perc_volta_carencia;
	}
	public int getPLN_ID() {
		return PLN_ID;
	}
	public void setPLN_ID(int pLN_ID) {
		PLN_ID = pLN_ID;
	}
	public String getPLN_DESC() {
		return PLN_DESC;
	}
	public void setPLN_DESC(String pLN_DESC) {
		PLN_DESC = pLN_DESC;
	}
	public float getPLN_PARCELA() {
		return PLN_PARCELA;
	}
	public void setPLN_PARCELA(float pLN_PARCELA) {
		PLN_PARCELA = pLN_PARCELA;
	}
	public float getPLN_VALOR() {
		return PLN_VALOR;
	}
	public void setPLN_VALOR(float pLN_VALOR) {
		PLN_VALOR = pLN_VALOR;
	}
	public int getPLN_VOLTA_CARENCIA() {
		return PLN_VOLTA_CARENCIA;
	}
	public void setPLN_VOLTA_CARENCIA(int pLN_VOLTA_CARENCIA) {
		PLN_VOLTA_CARENCIA = pLN_VOLTA_CARENCIA;
	}
	public int getPLN_TEMPO_CARENCIA_FINANCEIRA() {
		return PLN_TEMPO_CARENCIA_FINANCEIRA;
	}
	public void setPLN_TEMPO_CARENCIA_FINANCEIRA(
			int pLN_TEMPO_CARENCIA_FINANCEIRA) {
		PLN_TEMPO_CARENCIA_FINANCEIRA = pLN_TEMPO_CARENCIA_FINANCEIRA;
	}
	public float getPLN_PERC_VOLTA_CARENCIA() {
		return PLN_PERC_VOLTA_CARENCIA;
	}
	public void setPLN_PERC_VOLTA_CARENCIA(float pLN_PERC_VOLTA_CARENCIA) {
		PLN_PERC_VOLTA_CARENCIA = pLN_PERC_VOLTA_CARENCIA;
	}
}
