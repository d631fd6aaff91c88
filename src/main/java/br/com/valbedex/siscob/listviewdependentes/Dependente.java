/*
 * Holds one dependant row for DependenteArrayAdapter: a name, an int id, a text color and a
 * date-of-death string that starts empty. The date-taking constructor derives the color from that
 * string, and the color-taking constructor leaves the date empty. Setters change single fields
 * later and never recompute the color.
 */
package br.com.valbedex.siscob.listviewdependentes;

import android.graphics.Color;

public class Dependente {

    private String NomeDoDependente = "";
    private int IdDoDependente;
    private int Cor;
    private String DTE_DATA_FALECIMENTO = "";


    public Dependente(String NomeDoDependente, int idDoDependente, int Cor) {
        this.NomeDoDependente = NomeDoDependente;
        this.IdDoDependente = idDoDependente;
        this.Cor = Cor;
    }
    /**
     * The color starts as BLACK and switches to RED when DtaFaleci has any characters, so "" stays
     * BLACK and "x" turns RED. DtaFaleci must be non-null, since length() is called on it.
     */
    public Dependente(String NomeDoDependente, int idDoDependente, String DtaFaleci) {

        this.NomeDoDependente = NomeDoDependente;
        this.IdDoDependente = idDoDependente;
        this.Cor = Color.BLACK;
        this.DTE_DATA_FALECIMENTO = DtaFaleci;
        if(this.DTE_DATA_FALECIMENTO.length()>0){
            this.Cor = Color.RED;
        }
    }

    public String getDTE_DATA_FALECIMENTO() {
        return DTE_DATA_FALECIMENTO;
    }

    public void setDTE_DATA_FALECIMENTO(String DTE_DATA_FALECIMENTO) {
        this.DTE_DATA_FALECIMENTO = DTE_DATA_FALECIMENTO;
    }

    public String getNomeDoDependente() {
        return NomeDoDependente;
    }

    public void setNomeDoDependente(String nomeDoDependente) {
        this.NomeDoDependente = nomeDoDependente;
    }

    public int getIdDoDependente() {
        return IdDoDependente;
    }

    public void setIdDoDependente(int idDoDependente) {
        IdDoDependente = idDoDependente;
    }
    public int getCor() {
        return Cor;
    }

    public void setCor(int cor) {
        this.Cor = cor;
    }
}
