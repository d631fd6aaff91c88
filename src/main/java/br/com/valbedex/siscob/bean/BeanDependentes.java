/*
 * Holds five values for one entry, two int ids and three Strings, copied from the constructor and
 * exposed through getters and setters that store whatever they receive.
 */
package br.com.valbedex.siscob.bean;

public class BeanDependentes {

    private int    CLI_ID;
    private int    DTE_ID;
    private String DTE_NOME;
    private String DTE_PAR_ID; //(vinculo)
    private String DTE_DATA_FALECIMENTO;

    /**
     * CLI_ID and DTE_ID are adjacent int parameters, so passing them in reverse order compiles and
     * stores each id in the other field.
     */
    public BeanDependentes(int cli_id, int dte_id, String dte_nome, String dte_par_id, String dte_data_falecimento) {
        CLI_ID                 = cli_id;
        DTE_ID                 = dte_id;
        DTE_NOME               = dte_nome;
        DTE_PAR_ID             = dte_par_id;
        DTE_DATA_FALECIMENTO   = dte_data_falecimento;
    }

    /**
     * These accessors come first in the class but behave like the rest, returning or replacing the
     * field unchanged.
     */
    public String getDTE_DATA_FALECIMENTO() {
        return DTE_DATA_FALECIMENTO;
    }

    public void setDTE_DATA_FALECIMENTO(String DTE_DATA_FALECIMENTO) {
        this.DTE_DATA_FALECIMENTO = DTE_DATA_FALECIMENTO;
    }

    public int getCLI_ID() {
        return CLI_ID;
    }

    public void setCLI_ID(int CLI_ID) {
        this.CLI_ID = CLI_ID;
    }

    public int getDTE_ID() {
        return DTE_ID;
    }

    public void setDTE_ID(int DTE_ID) {
        this.DTE_ID = DTE_ID;
    }

    public String getDTE_NOME() {
        return DTE_NOME;
    }

    public void setDTE_NOME(String DTE_NOME) {
        this.DTE_NOME = DTE_NOME;
    }

    public String getDTE_PAR_ID() {
        return DTE_PAR_ID;
    }

    public void setDTE_PAR_ID(String DTE_PAR_ID) {
        this.DTE_PAR_ID = DTE_PAR_ID;
    }

}
