/*
 * Holds an id, an end date kept as text and a reason, all fixed by the constructor and changeable
 * later through setters.
 */
package br.com.valbedex.siscob.bean;

public class BeanClienteCarencia {

    private long clcId;
    /**
     * The date is a String, so its format is whatever the caller supplies, and nothing here parses
     * or checks it.
     */
    private String clcDataFim;
    private String clcMotivo;

    public BeanClienteCarencia(long clcId, String clcDataFim, String clcMotivo) {
        this.clcId = clcId;
        this.clcDataFim = clcDataFim;
        this.clcMotivo = clcMotivo;
    }

    public long getClcId() {
        return clcId;
    }

    public void setClcId(long clcId) {
        this.clcId = clcId;
    }

    public String getClcDataFim() {
        return clcDataFim;
    }

    public void setClcDataFim(String clcDataFim) {
        this.clcDataFim = clcDataFim;
    }

    public String getClcMotivo() {
        return clcMotivo;
    }

    public void setClcMotivo(String clcMotivo) {
        this.clcMotivo = clcMotivo;
    }
}
