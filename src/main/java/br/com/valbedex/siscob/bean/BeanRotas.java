/*
 * Flat mutable row of eight fields with RTC_, ROT_ and CLI_ prefixes. The constructor fills all of
 * them in declaration order, and each has a plain getter and setter.
 */
package br.com.valbedex.siscob.bean;

public class BeanRotas 
{
	private int RTC_ROT_ID;
	private String ROT_DESCRICAO;
	/**
	 * Held as a String while RTC_ROT_ID is an int, so the two ids are different types and cannot
	 * be compared or assigned directly.
	 */
	private String RTC_CLI_ID;
	/**
	 * Being an int, RTC_ORDEM sorts numerically through getRTC_ORDEM, unlike the String fields,
	 * where "10" sorts before "9".
	 */
	private int RTC_ORDEM;
	private String CLI_NOME;
	private String CLI_NUM_CONTRATO;
	private String CLI_DIA_PAGAMENTO;
	private String CLI_AGENDAMENTO;
	
	/**
	 * Argument order must follow the field order. The five String parameters after rTC_ORDEM can
	 * be swapped with one another without a compile error, so check positions at call sites.
	 */
	public BeanRotas(int rTC_ROT_ID, String rOT_DESCRICAO,
			String rTC_CLI_ID, int rTC_ORDEM, String cLI_NOME,
			String cLI_NUM_CONTRATO, String cLI_DIA_PAGAMENTO,
            String cLI_AGENDAMENTO) {
		super();
		RTC_ROT_ID = rTC_ROT_ID;
		ROT_DESCRICAO = rOT_DESCRICAO;
		RTC_CLI_ID = rTC_CLI_ID;
		RTC_ORDEM = rTC_ORDEM;
		CLI_NOME = cLI_NOME;
		CLI_NUM_CONTRATO = cLI_NUM_CONTRATO;
		CLI_DIA_PAGAMENTO = cLI_DIA_PAGAMENTO;
		CLI_AGENDAMENTO = cLI_AGENDAMENTO;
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
	public String getRTC_CLI_ID() {
		return RTC_CLI_ID;
	}
	public void setRTC_CLI_ID(String rTC_CLI_ID) {
		RTC_CLI_ID = rTC_CLI_ID;
	}
	public int getRTC_ORDEM() {
		return RTC_ORDEM;
	}
	public void setRTC_ORDEM(int rTC_ORDEM) {
		RTC_ORDEM = rTC_ORDEM;
	}
	public String getCLI_NOME() {
		return CLI_NOME;
	}
	public void setCLI_NOME(String cLI_NOME) {
		CLI_NOME = cLI_NOME;
	}
	public String getCLI_NUM_CONTRATO() {
		return CLI_NUM_CONTRATO;
	}
	public void setCLI_NUM_CONTRATO(String cLI_NUM_CONTRATO) {
		CLI_NUM_CONTRATO = cLI_NUM_CONTRATO;
	}
	public String getCLI_DIA_PAGAMENTO() {
		return CLI_DIA_PAGAMENTO;
	}
	public void setCLI_DIA_PAGAMENTO(String cLI_DIA_PAGAMENTO) {
		CLI_DIA_PAGAMENTO = cLI_DIA_PAGAMENTO;
	}
    public String getCLI_AGENDAMENTO() {
        return CLI_AGENDAMENTO;
    }
    public void setCLI_AGENDAMENTO(String cLI_AGENDAMENTO) {
        CLI_AGENDAMENTO = cLI_AGENDAMENTO;
    }
}
