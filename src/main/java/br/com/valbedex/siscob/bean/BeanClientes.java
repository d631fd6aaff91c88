/*
 * Holds one client row of twenty-seven values, mostly Strings plus two ints and two floats, passed
 * in a single positional constructor and exposed through one getter and one setter per field. No
 * method derives or checks anything: each setter stores its argument as given, nulls included, so
 * any rule about formats or ranges lives in the callers.
 */
package br.com.valbedex.siscob.bean;

public class BeanClientes {

    private int         CLI_ID;
    private String      CLI_NUM_CONTRATO;
    private String      CLI_NOME;
    private String      CLI_RAZAO;
    private String      ULT_TAXA_PAGA;
    private String      CLI_PLANO;
    /**
     * CLI_VALOR and CLI_SALDO are floats, so values with decimals are kept as the nearest binary
     * fraction: 0.1f, for instance, is held as about 0.100000001, and long chains of additions can
     * shift the last digits.
     */
    private float       CLI_VALOR;
    private float       CLI_SALDO;
    private String      REF_LOG_COB;
    private String      REF_END_COBRANCA;
    private String      REF_NUMQL_COB;
    private String      REF_BAI_COB;
    private String      REF_MUN_COB;
    private String      REF_UF_COB;
    private String      REF_CEP_COB;
    private String      REF_PONTO_REF;
    /**
     * Stored as a String, so no numeric range is enforced on it here.
     */
    private String      CLI_DIA_PAGAMENTO;
    private String      CLI_AGENDAMENTO;
    private String      CLI_TELEFONE;
    private String      CLI_CELULAR;
    private String      CLI_ALERTA;
    /**
     * Latitude and longitude stay as Strings, so a caller that needs coordinates must parse them
     * and handle text that is not a number.
     */
    private String      CLI_LATITUDE;
    private String      CLI_LONGITUDE;
    /**
     * CLI_ATIV is text, so any test against it is a String comparison done by callers, not a
     * boolean check here.
     */
    private String      CLI_ATIV;
    /**
     * An int with no bounds check, so negative values, or the same value in several beans, are
     * accepted as given.
     */
    private int         CLI_SEQUENCIAL;
    private String       CLI_DT_CONTRATO;
    private String       CLI_PARC_PAGAS;

    /**
     * Takes all twenty-seven values in field order, and twenty-three of them are Strings, so an
     * argument placed one slot off usually still compiles and shifts data into the wrong fields;
     * callers must match this order exactly.
     */
    public BeanClientes(int cli_id,                   String cli_num_contrato,
                        String cli_nome,              String cli_razao,
                        String ult_taxa_paga,         String cli_plano,
                        float  cli_valor,             float  cli_saldo,
                        String ref_log_cob,           String ref_end_cobranca,
                        String ref_numql_cob,         String ref_bai_cob,
                        String ref_mun_cob,           String ref_uf_cob,
                        String ref_cep_cob,           String ref_ponto_ref,
                        String  diaPagamento,           String cli_agendamento,
                        String cli_telefone,          String cli_celular,
                        String cli_alerta,            String cli_latitude,
                        String cli_longitude,         String cli_ativ,
                        int    cli_sequencial,        String CLI_DT_CONTRATO,
                        String CLI_PARC_PAGAS){

        // Parameters are lower-case or renamed, as with diaPagamento for CLI_DIA_PAGAMENTO, so the
        // this. prefix on these lines is optional.
        this.CLI_ID = cli_id;
        this.CLI_NUM_CONTRATO = cli_num_contrato;
        this.CLI_NOME = cli_nome;
        this.CLI_RAZAO = cli_razao;
        this.ULT_TAXA_PAGA = ult_taxa_paga;
        this.CLI_PLANO = cli_plano;
        this.CLI_VALOR = cli_valor;
        this.CLI_SALDO = cli_saldo;
        this.REF_LOG_COB = ref_log_cob;
        this.REF_END_COBRANCA = ref_end_cobranca;
        this.REF_NUMQL_COB = ref_numql_cob;
        this.REF_BAI_COB = ref_bai_cob;
        this.REF_MUN_COB = ref_mun_cob;
        this.REF_UF_COB = ref_uf_cob;
        this.REF_CEP_COB = ref_cep_cob;
        this.REF_PONTO_REF = ref_ponto_ref;
        this.CLI_DIA_PAGAMENTO = diaPagamento;
        this.CLI_AGENDAMENTO = cli_agendamento;
        this.CLI_TELEFONE = cli_telefone;
        this.CLI_CELULAR = cli_celular;
        this.CLI_ALERTA = cli_alerta;
        this.CLI_LATITUDE = cli_latitude;
        this.CLI_LONGITUDE = cli_longitude;
        this.CLI_ATIV           = cli_ativ;
        this.CLI_SEQUENCIAL     = cli_sequencial;
        // The last two parameters share the fields' exact names, so this. is required here;
        // dropping it would assign each parameter to itself and leave both fields null.
        this.CLI_DT_CONTRATO    = CLI_DT_CONTRATO;
        this.CLI_PARC_PAGAS     = CLI_PARC_PAGAS;
    }

    public int getCLI_ID() {
        return CLI_ID;
    }

    /**
     * Each setter overwrites its field with no check and no effect on any other field, so setting
     * CLI_ID, for instance, leaves CLI_NUM_CONTRATO as it was.
     */
    public void setCLI_ID(int CLI_ID) {
        this.CLI_ID = CLI_ID;
    }

    public String getCLI_NUM_CONTRATO() {
        return CLI_NUM_CONTRATO;
    }

    public void setCLI_NUM_CONTRATO(String CLI_NUM_CONTRATO) {
        this.CLI_NUM_CONTRATO = CLI_NUM_CONTRATO;
    }

    public String getCLI_NOME() {
        return CLI_NOME;
    }

    public void setCLI_NOME(String CLI_NOME) {
        this.CLI_NOME = CLI_NOME;
    }

    public String getCLI_RAZAO() {
        return CLI_RAZAO;
    }

    public void setCLI_RAZAO(String CLI_RAZAO) {
        this.CLI_RAZAO = CLI_RAZAO;
    }

    public String getULT_TAXA_PAGA() {
        return ULT_TAXA_PAGA;
    }

    public void setULT_TAXA_PAGA(String ULT_TAXA_PAGA) {
        this.ULT_TAXA_PAGA = ULT_TAXA_PAGA;
    }

    public String getCLI_PLANO() {
        return CLI_PLANO;
    }

    public void setCLI_PLANO(String CLI_PLANO) {
        this.CLI_PLANO = CLI_PLANO;
    }

    public float getCLI_VALOR() {
        return CLI_VALOR;
    }

    public void setCLI_VALOR(float CLI_VALOR) {
        this.CLI_VALOR = CLI_VALOR;
    }

    public String getREF_LOG_COB() {
        return REF_LOG_COB;
    }

    public void setREF_LOG_COB(String REF_LOG_COB) {
        this.REF_LOG_COB = REF_LOG_COB;
    }

    public String getREF_END_COBRANCA() {
        return REF_END_COBRANCA;
    }

    public void setREF_END_COBRANCA(String REF_END_COBRANCA) {
        this.REF_END_COBRANCA = REF_END_COBRANCA;
    }

    public String getREF_NUMQL_COB() {
        return REF_NUMQL_COB;
    }

    public void setREF_NUMQL_COB(String REF_NUMQL_COB) {
        this.REF_NUMQL_COB = REF_NUMQL_COB;
    }

    public String getREF_BAI_COB() {
        return REF_BAI_COB;
    }

    public void setREF_BAI_COB(String REF_BAI_COB) {
        this.REF_BAI_COB = REF_BAI_COB;
    }

    public String getREF_MUN_COB() {
        return REF_MUN_COB;
    }

    public void setREF_MUN_COB(String REF_MUN_COB) {
        this.REF_MUN_COB = REF_MUN_COB;
    }

    public String getREF_UF_COB() {
        return REF_UF_COB;
    }

    public void setREF_UF_COB(String REF_UF_COB) {
        this.REF_UF_COB = REF_UF_COB;
    }

    public String getREF_CEP_COB() {
        return REF_CEP_COB;
    }

    public void setREF_CEP_COB(String REF_CEP_COB) {
        this.REF_CEP_COB = REF_CEP_COB;
    }

    public String getREF_PONTO_REF() {
        return REF_PONTO_REF;
    }

    public void setREF_PONTO_REF(String REF_PONTO_REF) {
        this.REF_PONTO_REF = REF_PONTO_REF;
    }

    public String getCLI_DIA_PAGAMENTO() {
        return CLI_DIA_PAGAMENTO;
    }

    public void setCLI_DIA_PAGAMENTO(String CLI_DIA_PAGAMENTO) {
        this.CLI_DIA_PAGAMENTO = CLI_DIA_PAGAMENTO;
    }

    public String getCLI_AGENDAMENTO() {
        return CLI_AGENDAMENTO;
    }

    public void setCLI_AGENDAMENTO(String CLI_AGENDAMENTO) {
        this.CLI_AGENDAMENTO = CLI_AGENDAMENTO;
    }

    public String getCLI_TELEFONE() {
        return CLI_TELEFONE;
    }

    public void setCLI_TELEFONE(String CLI_TELEFONE) {
        this.CLI_TELEFONE = CLI_TELEFONE;
    }

    public String getCLI_CELULAR() {
        return CLI_CELULAR;
    }

    public void setCLI_CELULAR(String CLI_CELULAR) {
        this.CLI_CELULAR = CLI_CELULAR;
    }

    public String getCLI_ALERTA() {
        return CLI_ALERTA;
    }

    public void setCLI_ALERTA(String CLI_ALERTA) {
        this.CLI_ALERTA = CLI_ALERTA;
    }

    public String getCLI_LATITUDE() {
        return CLI_LATITUDE;
    }

    public void setCLI_LATITUDE(String CLI_LATITUDE) {
        this.CLI_LATITUDE = CLI_LATITUDE;
    }

    public String getCLI_LONGITUDE() {
        return CLI_LONGITUDE;
    }

    public void setCLI_LONGITUDE(String CLI_LONGITUDE) {
        this.CLI_LONGITUDE = CLI_LONGITUDE;
    }

    public String getCLI_ATIV() {
        return CLI_ATIV;
    }

    public void setCLI_ATIV(String CLI_ATIV) {
        this.CLI_ATIV = CLI_ATIV;
    }

    public int getCLI_SEQUENCIAL() {
        return CLI_SEQUENCIAL;
    }

    public void setCLI_SEQUENCIAL(int CLI_SEQUENCIAL) {
        this.CLI_SEQUENCIAL = CLI_SEQUENCIAL;
    }

    /**
     * The CLI_SALDO accessors sit after the others but form the float pair with CLI_VALOR, and
     * setting one does not update the other.
     */
    public float getCLI_SALDO() {
        return CLI_SALDO;
    }

    public void setCLI_SALDO(float CLI_SALDO) {
        this.CLI_SALDO = CLI_SALDO;
    }

    /**
     * CLI_DT_CONTRATO comes back exactly as stored, so its format is fixed by whoever built or
     * last set the bean.
     */
    public String getCLI_DT_CONTRATO() {
        return CLI_DT_CONTRATO;
    }

    public void setCLI_DT_CONTRATO(String CLI_DT_CONTRATO) {
        this.CLI_DT_CONTRATO = CLI_DT_CONTRATO;
    }

    /**
     * Also kept as text, so any counting or arithmetic on it needs parsing first.
     */
    public String getCLI_PARC_PAGAS() {
        return CLI_PARC_PAGAS;
    }

    public void setCLI_PARC_PAGAS(String CLI_PARC_PAGAS) {
        this.CLI_PARC_PAGAS = CLI_PARC_PAGAS;
    }
}
