/*
 * Carries one record of six values from the constructor to callers through plain getters and
 * setters, with no validation and no derived state.
 */
package br.com.valbedex.siscob.bean;

public class BeanBaixas {

    private String DIA;
    private String HORA;
    /**
     * Stored as a float, so a value like 0.1 is kept only as its nearest binary approximation,
     * about 0.100000001, and sums of many values can drift in the last decimal places.
     */
    private float VALOR_PAGO;
    private String ID_TITULAR;
    private String REFERENCIA;
    private int FORMA_PAGAMENTO;

    public BeanBaixas(String dia, String hora, float valor_pago, String id_Titular, String referencia, int forma_pagamento){
        DIA             = dia;
        HORA            = hora;
        VALOR_PAGO      = valor_pago;
        ID_TITULAR      = id_Titular;
        REFERENCIA      = referencia;
        FORMA_PAGAMENTO = forma_pagamento;
    }

    public String getDIA() {
        return DIA;
    }

    public void setDIA(String DIA) {
        // The parameter shadows the field, so the this. prefix is what makes the assignment reach
        // the field, and every setter below relies on the same rule.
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

    public String getREFERENCIA() {
        return REFERENCIA;
    }

    public void setREFERENCIA(String REFERENCIA) {
        this.REFERENCIA = REFERENCIA;
    }

    public int getFORMA_PAGAMENTO() {
        return FORMA_PAGAMENTO;
    }

    public void setFORMA_PAGAMENTO(int FORMA_PAGAMENTO) {
        this.FORMA_PAGAMENTO = FORMA_PAGAMENTO;
    }
}
