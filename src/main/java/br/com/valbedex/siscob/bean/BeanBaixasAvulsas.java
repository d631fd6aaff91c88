/*
 * Holds six values for one entry, built in one constructor call and exposed through getters and
 * setters that store whatever they receive, nulls included.
 */
package br.com.valbedex.siscob.bean;

public class BeanBaixasAvulsas {

    private String DIA;
    private String HORA;
    private float VALOR_PAGO;
    private String ID_TITULAR;
    /**
     * Kept as text, so no numeric check happens here, and a non-numeric value passes through until
     * a caller parses it.
     */
    private String QNT_BAIXADA;
    private int FORMA_PAGAMENTO;

    /**
     * Arguments map to fields by position, and four of them are Strings, so swapping DIA, HORA,
     * ID_TITULAR or QNT_BAIXADA still compiles and silently stores values in the wrong fields.
     */
    public BeanBaixasAvulsas(String dia, String hora, float valor_pago, String id_Titular, String qnt_baixada, int forma_pagamento){
        DIA             = dia;
        HORA            = hora;
        VALOR_PAGO      = valor_pago;
        ID_TITULAR      = id_Titular;
        QNT_BAIXADA     = qnt_baixada;
        FORMA_PAGAMENTO = forma_pagamento;
    }

    public String getDIA() {
        return DIA;
    }

    public void setDIA(String DIA) {
        this.DIA = DIA;
    }

    public String getHORA() {
        return HORA;
    }

    public void setHORA(String HORA) {
        this.HORA = HORA;
    }

    public float getVALOR_PAGO() {
        return VALOR_PAGO;
    }

    public void setVALOR_PAGO(float VALOR_PAGO) {
        this.VALOR_PAGO = VALOR_PAGO;
    }

    public String getID_TITULAR() {
        return ID_TITULAR;
    }

    public void setID_TITULAR(String ID_TITULAR) {
        this.ID_TITULAR = ID_TITULAR;
    }

    public String getQNT_BAIXADA() {
        return QNT_BAIXADA;
    }

    public void setQNT_BAIXADA(String QNT_BAIXADA) {
        this.QNT_BAIXADA = QNT_BAIXADA;
    }

    public int getFORMA_PAGAMENTO() {
        return FORMA_PAGAMENTO;
    }

    public void setFORMA_PAGAMENTO(int FORMA_PAGAMENTO) {
        this.FORMA_PAGAMENTO = FORMA_PAGAMENTO;
    }
}
