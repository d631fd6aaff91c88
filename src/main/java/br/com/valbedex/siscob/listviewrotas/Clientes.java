/*
 * Holds one client row for the route adapters: holder name, contract number, holder id, payment
 * day, address, two sequence strings and an int text color. Each constructor fills a different
 * subset of fields. Unset fields stay null, except NomeTitular, which starts as "", and Cor, which
 * is BLACK when no color is passed. The adapters use SequenciaListView as the id-map key and call
 * toLowerCase on the name, contract number and payment day when filtering, so those three must be
 * non-null for filtering.
 */
package br.com.valbedex.siscob.listviewrotas;

import android.graphics.Color;

public class Clientes {


    private String NomeTitular = "";
    private String NumeroContrado;
    private String IdTitular;
    private String DiaPagamento;
    private String Endereco;
    private int Cor;

    private String SequenciaAgendamento;
    private String SequenciaListView;

    /**
     * Leaves both sequence fields null, so all items built this way share the null key in the
     * adapters' id map.
     */
    public Clientes(String NomeTitular,
                    String NumeroContrato,
                    String IdTitular,
                    String DiaPagamento,
                    int    Cor,
                    String  Endereco)
    {
        this.NomeTitular    = NomeTitular;
        this.NumeroContrado = NumeroContrato;
        this.IdTitular      = IdTitular;
        this.DiaPagamento   = DiaPagamento;
        this.Endereco       = Endereco;
        this.Cor            = Cor;

    }

    /**
     * Sets SequenciaAgendamento to "" and Cor to BLACK, but leaves SequenciaListView null, which
     * has the same shared-key effect.
     */
    public Clientes(String NomeTitular,
                    String NumeroContrato,
                    String IdTitular,
                    String DiaPagamento,
                    String Endereco) {
        this.NomeTitular    = NomeTitular;
        this.NumeroContrado = NumeroContrato;
        this.IdTitular      = IdTitular;
        this.DiaPagamento   = DiaPagamento;

        this.Cor            = Color.BLACK;
        this.Endereco       = Endereco;
        this.SequenciaAgendamento = "";

    }

    /**
     * Leaves Endereco null, takes every other field from the arguments and fixes Cor at BLACK.
     */
    public Clientes(String NomeTitular,
                    String NumeroContrato,
                    String IdTitular,
                    String DiaPagamento,
                    String SequenciaAgendamento,
                    String SequenciaListView) {

        this.NomeTitular    = NomeTitular;
        this.NumeroContrado = NumeroContrato;
        this.IdTitular      = IdTitular;
        this.DiaPagamento   = DiaPagamento;
        this.SequenciaAgendamento = SequenciaAgendamento;
        this.SequenciaListView= SequenciaListView;
        this.Cor            = Color.BLACK;

    }
    /**
     * This is the only constructor that sets every field from its arguments.
     */
    public Clientes(String NomeTitular,
                    String NumeroContrato,
                    String IdTitular,
                    String DiaPagamento,
                    String SequenciaAgendamento,
                    String SequenciaListView,
                    int    Cor,
                    String  Endereco)

    {
        this.NomeTitular    = NomeTitular;
        this.NumeroContrado = NumeroContrato;
        this.IdTitular      = IdTitular;
        this.DiaPagamento   = DiaPagamento;
        this.SequenciaAgendamento = SequenciaAgendamento;
        this.SequenciaListView = SequenciaListView;
        this.Endereco       = Endereco;
        this.Cor            = Cor;


        }

    /**
     * Same as the full form, except that Cor is fixed at BLACK.
     */
    public Clientes(String NomeTitular,
                    String NumeroContrato,
                    String IdTitular,
                    String DiaPagamento,
                    String SequenciaAgendamento,
                    String SequenciaListView,
                    String Endereco)

    {
        this.NomeTitular    = NomeTitular;
        this.NumeroContrado = NumeroContrato;
        this.IdTitular      = IdTitular;
        this.DiaPagamento   = DiaPagamento;
        this.SequenciaAgendamento = SequenciaAgendamento;
        this.SequenciaListView = SequenciaListView;
        this.Endereco       = Endereco;
        this.Cor            = Color.BLACK;


    }
    public String getSequenciaAgendamento(){return SequenciaAgendamento;}
    public void setSequenciaAgendamento(String SequenciaAgendamento){this.SequenciaAgendamento = SequenciaAgendamento;}

    public int getCor() {
        return Cor;
    }

    /**
     * A new color appears only when the adapter next binds this row, for example after
     * notifyDataSetChanged.
     */
    public void setCor(int cor) {
        this.Cor = cor;
    }

    public String getNomeTitular() {
        return NomeTitular;
    }

    public void setNomeTitular(String nomeTitular) {
        this.NomeTitular = nomeTitular;
    }

    public String getNumeroContrado() {
        return NumeroContrado;
    }

    public void setNumeroContrado(String numeroContrado) {
        this.NumeroContrado = numeroContrado;
    }

    public String getIdTitular() {
        return IdTitular;
    }

    public void setIdTitular(String IdItular) {
        this.IdTitular = IdItular;
    }

    public String getDiaPagamento() {
        return DiaPagamento;
    }

    public void setDiaPagamento(String DiaPagamento) {
        this.DiaPagamento = DiaPagamento;
    }

    public String getSequenciaListView() { return SequenciaListView; }

    /**
     * Changing this after an adapter is built does not update the adapter's id map, which keeps
     * the key it read at construction.
     */
    public void setSequenciaListView(String SequenciaListView) {this.SequenciaListView =SequenciaListView ;}
    public String getEndereco() { return Endereco; }

    public void setEndereco(String Endereco) {this.Endereco =Endereco ;}
}
