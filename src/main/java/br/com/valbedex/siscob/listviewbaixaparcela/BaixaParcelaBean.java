/*
 * Holds one parcel row's data for the list adapter: an id and a reference as text, a float value,
 * a long rec number, and a checked flag that the adapter reads to set the check box and the row
 * colour.
 */
package br.com.valbedex.siscob.listviewbaixaparcela;

public class BaixaParcelaBean {

    /**
     * Both strings default to empty for the no-argument constructor; an empty reference has no
     * dash, so the adapter cannot format it.
     */
    private String idParcela = "", referenciaParcela = "";
    private boolean checked = false;
    private float valorParcela;
    private long recParcela;

    /// construtores
    public BaixaParcelaBean(){
    	
    }
    public BaixaParcelaBean(String idparcela, boolean checked,
                            String referenciaPar, float valorparcela, long recPar) {
        this.idParcela = idparcela;
        this.checked = checked;
        this.referenciaParcela = referenciaPar;
        this.valorParcela = valorparcela;
        this.recParcela = recPar;
    }


    //Retorna o id da parcela
    public String getIdParcela() {
        return idParcela;
    }

    // define o id da parcela
    public void setIdParcela(String idParcela) {
        this.idParcela = idParcela;
    }

    //retorna a situação do checkbox (true or false)
    public boolean isChecked() {
        return checked;
    }

    // define a situação do checkbox
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    // altera o valor do checkbox (normal/check)
    public void toggleChecked() {
        // Flips the flag in place; the row only reflects it after the adapter binds that row
        // again.
        checked = !checked;
    }

    public String getReferenciaParcela() {
        return referenciaParcela;
    }

    public void setReferenciaParcela(String referenciaParcela) {
        this.referenciaParcela = referenciaParcela;
    }

    public float getValorParcela() {
        return valorParcela;
    }

    public void setValorParcela(float valorParcela) {
        this.valorParcela = valorParcela;
    }

    public long getRecParcela() {
        return recParcela;
    }

    public void setRecParcela(long recParcela) {
        this.recParcela = recParcela;
    }
}
