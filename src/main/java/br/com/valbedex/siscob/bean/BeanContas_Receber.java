/*
 * Holds one entry of eight values, with REC_ID, REC_CLI_ID, REC_PARCELA and BRD_ID as ints,
 * REC_VALOR as a float and three Strings, all set by the constructor and then read or replaced
 * through accessors.
 */
package br.com.valbedex.siscob.bean;

public class BeanContas_Receber {

    private int     REC_ID;
    private int     REC_CLI_ID;
    private String  REC_TIPO;
    /**
     * REC_DT_VENCIMENTO is text, so sorting by it compares characters, not dates, unless the
     * caller parses it first.
     */
    private String  REC_DT_VENCIMENTO;
    private int     REC_PARCELA;
    /**
     * Float precision applies here too: 0.1f is stored as about 0.100000001.
     */
    private float   REC_VALOR;
    private int     BRD_ID;
    private String REC_ESTADO_COB;

    /**
     * Several numeric arguments are the same type, so swapping rec_parcela and brd_id, for
     * example, compiles and silently stores each value in the other's field.
     */
    public BeanContas_Receber(int rec_id, int rec_cli_id, String rec_tipo, String rec_dt_vencimento, int rec_parcela, float rec_valor, int brd_id, String rec_estado_cob) {
        REC_ID = rec_id;
        REC_CLI_ID = rec_cli_id;
        REC_TIPO = rec_tipo;
        REC_DT_VENCIMENTO = rec_dt_vencimento;
        REC_PARCELA = rec_parcela;
        REC_VALOR = rec_valor;
        BRD_ID = brd_id;
        REC_ESTADO_COB = rec_estado_cob;
    }

    public int getREC_ID() {
        return REC_ID;
    }

    public void setREC_ID(int REC_ID) {
        this.REC_ID = REC_ID;
    }

    public int getREC_CLI_ID() {
        return REC_CLI_ID;
    }

    public void setREC_CLI_ID(int REC_CLI_ID) {
        this.REC_CLI_ID = REC_CLI_ID;
    }

    public String getREC_TIPO() {
        return REC_TIPO;
    }

    public void setREC_TIPO(String REC_TIPO) {
        this.REC_TIPO = REC_TIPO;
    }

    public String getREC_DT_VENCIMENTO() {
        return REC_DT_VENCIMENTO;
    }

    public void setREC_DT_VENCIMENTO(String REC_DT_VENCIMENTO) {
        this.REC_DT_VENCIMENTO = REC_DT_VENCIMENTO;
    }

    public int getREC_PARCELA() {
        return REC_PARCELA;
    }

    public void setREC_PARCELA(int REC_PARCELA) {
        this.REC_PARCELA = REC_PARCELA;
    }

    public float getREC_VALOR() {
        return REC_VALOR;
    }

    public void setREC_VALOR(float REC_VALOR) {
        this.REC_VALOR = REC_VALOR;
    }

    public int getBRD_ID() {
        return BRD_ID;
    }

    public void setBRD_ID(int BRD_ID) {
        this.BRD_ID = BRD_ID;
    }

    public String getREC_ESTADO_COB() {
        return REC_ESTADO_COB;
    }

    public void setREC_ESTADO_COB(String REC_ESTADO_COB) {
        this.REC_ESTADO_COB = REC_ESTADO_COB;
    }
}
