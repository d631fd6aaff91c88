/*
 * Holds three int ids, a float CLI_SALDO and a REF_ULT_TAXA string. The constructor sets all of
 * them at once, and each can then be read or replaced on its own.
 */
package br.com.valbedex.siscob.bean;

public class Bean_ClientesPagos {
	
	private int REC_ID;
	private int REC_CLI_ID;
	private int CLI_SEQUENCIAL;
	private float CLI_SALDO;
	private String REF_ULT_TAXA;
	
	public Bean_ClientesPagos(int REC_ID , int REC_CLI_ID , int CLI_SEQUENCIAL , float CLI_SALDO , String REF_ULT_TAXA) 
	{
		// Parameters share the field names, so the this. prefix is required. Without it, each line
		// would assign a parameter to itself and leave the field at zero or null.
		this.REC_ID = REC_ID;
		this.REC_CLI_ID = REC_CLI_ID;
		this.CLI_SEQUENCIAL = CLI_SEQUENCIAL;
		this.CLI_SALDO = CLI_SALDO;
		this.REF_ULT_TAXA = REF_ULT_TAXA;
	}
	
	public int getCLI_SEQUENCIAL() {
		return CLI_SEQUENCIAL;
	}
	public void setCLI_SEQUENCIAL(int cLI_SEQUENCIAL) {
		CLI_SEQUENCIAL = cLI_SEQUENCIAL;
	}

	public int getREC_ID() {
		return REC_ID;
	}

	public void setREC_ID(int rEC_ID) {
		REC_ID = rEC_ID;
	}

	public int getREC_CLI_ID() {
		return REC_CLI_ID;
	}

	public void setREC_CLI_ID(int rEC_CLI_ID) {
		REC_CLI_ID = rEC_CLI_ID;
	}

	public float getCLI_SALDO() {
		return CLI_SALDO;
	}

	public void setCLI_SALDO(float cLI_SALDO) {
		CLI_SALDO = cLI_SALDO;
	}

	public String getREF_ULT_TAXA() {
		return REF_ULT_TAXA;
	}

	/**
	 * The parameter is named REC_DT_VENCIMENTO, but the value goes into REF_ULT_TAXA, the same
	 * field getREF_ULT_TAXA returns.
	 */
	public void setREF_ULT_TAXA(String REC_DT_VENCIMENTO) {
		this.REF_ULT_TAXA = REC_DT_VENCIMENTO;
	}
	
}
