/*
 * Holds one dependant row for the card list: name, numeric id, checked flag and a text colour as
 * an Android colour int.
 */
package br.com.valbedex.siscob.listviewcartao;

import android.graphics.Color;

public class Cartao {

    private String NomeDoDependente = "";
    private int IdDoDependente;
    private boolean checked = false;
    /**
     * The adapter applies Cor as the name's text colour, not as the background.
     */
    private int Cor;

    /**
     * Without a colour argument the name is drawn in Color.BLACK; the second constructor takes any
     * colour int, such as Color.RED.
     */
    public Cartao(String nomeDoDependente, int idDoDependente,boolean check) {
        this.NomeDoDependente = nomeDoDependente;
        this.IdDoDependente = idDoDependente;
        this.checked = check;
        this.Cor = Color.BLACK;
    }

    public Cartao(String nomeDoDependente, int idDoDependente,boolean check,int cor) {
        this.NomeDoDependente = nomeDoDependente;
        this.IdDoDependente = idDoDependente;
        this.checked = check;
        this.Cor = cor;
    }

    public String getNomeDoDependente() {
        return NomeDoDependente;
    }

    public void setNomeDoDependente(String nomeDoDependente) {
        NomeDoDependente = nomeDoDependente;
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
        Cor = cor;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Flips checked in place; the adapter shows the change the next time it binds this row.
     */
    public void toggleChecked() {
        checked = !checked;
    }
}
