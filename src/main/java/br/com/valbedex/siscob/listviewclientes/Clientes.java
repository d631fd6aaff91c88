/*
 * Holds one client row for the client list: holder name, contract number, holder id, payment day
 * and address as text, plus a colour int used for the row's text.
 */
package br.com.valbedex.siscob.listviewclientes;

import android.graphics.Color;

public class Clientes {

    /**
     * Only NomeTitular starts empty; the others are null until a constructor or setter sets them,
     * and Endereco stays null with the two constructors that take no address.
     */
    private String NomeTitular = "",NumeroContrado,IdTitular,DiaPagamento,Endereco;
    private int Cor;

    public Clientes(String Titular,String NumeroContrato,String ID,String DataPagamento){
        this.NomeTitular = Titular;
        this.NumeroContrado = NumeroContrato;
        this.IdTitular =  ID;
        this.DiaPagamento = DataPagamento;
        this.Cor=Color.BLACK;

    }

    /**
     * Here the parameter Color shadows android.graphics.Color, so it is the colour int itself,
     * such as Color.RED passed in by the caller.
     */
    public Clientes(String Titular,String NumeroContrato,String ID,String DataPagamento,int Color){
        this.NomeTitular = Titular;
        this.NumeroContrado = NumeroContrato;
        this.IdTitular =  ID;
        this.DiaPagamento = DataPagamento;
        this.Cor = Color;

    }
    public Clientes(String Titular,String NumeroContrato,String ID,String DataPagamento,String Endereco){
        this.NomeTitular = Titular;
        this.NumeroContrado = NumeroContrato;
        this.IdTitular =  ID;
        this.DiaPagamento = DataPagamento;
        this.Endereco = Endereco;
        this.Cor=Color.BLACK;

    }

    public Clientes(String Titular,String NumeroContrato,String ID,String DataPagamento,int Color,String Endereco){
        this.NomeTitular = Titular;
        this.NumeroContrado = NumeroContrato;
        this.IdTitular =  ID;
        this.DiaPagamento = DataPagamento;
        this.Endereco = Endereco;
        this.Cor = Color;

    }

    public int getCor() {
        return Cor;
    }

    public void setCor(int cor) {
        Cor = cor;
    }

    public String getNomeTitular() {
        return NomeTitular;
    }

    public void setNomeTitular(String nomeTitular) {
        NomeTitular = nomeTitular;
    }

    public String getNumeroContrado() {
        return NumeroContrado;
    }

    public void setNumeroContrado(String numeroContrado) {
        NumeroContrado = numeroContrado;
    }

    public String getIdTitular() {
        return IdTitular;
    }

    public void setIdTitular(String idTitular) {
        IdTitular = idTitular;
    }

    /**
     * Payment day is kept as text; the adapter's date filter compares it for exact equality.
     */
    public String getDiaPagamento() {
        return DiaPagamento;
    }

    public void setDiaPagamento(String diaPagamento) {
        DiaPagamento = diaPagamento;
    }

    public String getEndereco() {
        return Endereco;
    }

    public void setEndereco(String endereco) {
        Endereco = endereco;
    }
}
