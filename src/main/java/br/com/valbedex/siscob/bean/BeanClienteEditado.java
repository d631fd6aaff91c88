/*
 * Holds eleven client fields, one int id and ten Strings, filled in one constructor call and then
 * read or replaced through accessors that store values unchecked.
 */
package br.com.valbedex.siscob.bean;

public class BeanClienteEditado {

    private int       CLI_ID;
    private String    CLI_NOME;
    private String    REF_BAI_COB;
    private String    REF_MUN_COB;
    private String    REF_END_COBRANCA;
    private String    CLI_CELULAR;
    private String    CLI_TELEFONE;
    private String    CLI_PLANO;
    /**
     * Kept as a String rather than a number, so any text is stored and no range check is made on
     * it here.
     */
    private     String    CLI_DIA_PAGAMENTO;
    private String    REF_PONTO_REF;
    private String     REF_NUMQL_COB;

    /**
     * Arguments are positional and all but the first are Strings, so passing the CLI_TELEFONE
     * value in the CLI_CELULAR slot compiles and swaps the two fields without error.
     */
    public BeanClienteEditado(int cLI_ID, String cLI_NOME, String rEF_BAI_COB, String rEF_MUN_COB, String rEF_END_COBRANCA, String cLI_CELULAR, String cLI_TELEFONE, String cLI_PLANO, String cLI_DIA_PAGAMENTO, String rEF_PONTO_REF, String REF_NUMQL_COB) {
        // Most parameter names differ from the fields by case, so these assignments need no this.
        // prefix.
        CLI_ID      = cLI_ID;
        CLI_NOME    = cLI_NOME;
        REF_BAI_COB = rEF_BAI_COB;
        REF_MUN_COB = rEF_MUN_COB;
        REF_END_COBRANCA = rEF_END_COBRANCA;
        CLI_CELULAR      = cLI_CELULAR;
        CLI_TELEFONE     = cLI_TELEFONE;
        CLI_PLANO        = cLI_PLANO;
        CLI_DIA_PAGAMENTO = cLI_DIA_PAGAMENTO;
        REF_PONTO_REF    = rEF_PONTO_REF;
        // This parameter has exactly the field's name, and without this. the line would assign the
        // parameter to itself and leave the field null.
        this.REF_NUMQL_COB = REF_NUMQL_COB;
    }

    public String getREF_PONTO_REF() {
        return REF_PONTO_REF;
    }

    public void setREF_PONTO_REF(String REF_PONTO_REF) {
        // Like every setter here, it replaces the field outright, and the this. prefix is needed
        // because the parameter shares the field's name.
        this.REF_PONTO_REF = REF_PONTO_REF;
    }

    public int getCLI_ID() {
        return CLI_ID;
    }

    public void setCLI_ID(int CLI_ID) {
        this.CLI_ID = CLI_ID;
    }

    public String getCLI_NOME() {
        return CLI_NOME;
    }

    public void setCLI_NOME(String CLI_NOME) {
        this.CLI_NOME = CLI_NOME;
    }

    public String getREF_BAI_COB() {
        return REF_BAI_COB;
    }

    public void setREF_BAI_COB(String REF_BAI_COB) {
        this.REF_BAI_COB = REF_BAI_COB;
    }

    public String getREF_MUN_COB() {
        return REF_MUN_COB;
    }

    public void setREF_MUN_COB(String REF_MUN_COB) {
        this.REF_MUN_COB = REF_MUN_COB;
    }

    public String getREF_END_COBRANCA() {
        return REF_END_COBRANCA;
    }

    public void setREF_END_COBRANCA(String REF_END_COBRANCA) {
        this.REF_END_COBRANCA = REF_END_COBRANCA;
    }

    public String getCLI_CELULAR() {
        return CLI_CELULAR;
    }

    public void setCLI_CELULAR(String CLI_CELULAR) {
        this.CLI_CELULAR = CLI_CELULAR;
    }

    public String getCLI_TELEFONE() {
        return CLI_TELEFONE;
    }

    public void setCLI_TELEFONE(String CLI_TELEFONE) {
        this.CLI_TELEFONE = CLI_TELEFONE;
    }

    public String getCLI_PLANO() {
        return CLI_PLANO;
    }

    public void setCLI_PLANO(String CLI_PLANO) {
        this.CLI_PLANO = CLI_PLANO;
    }

    public String getCLI_DIA_PAGAMENTO() {
        return CLI_DIA_PAGAMENTO;
    }

    public void setCLI_DIA_PAGAMENTO(String CLI_DIA_PAGAMENTO) {
        this.CLI_DIA_PAGAMENTO = CLI_DIA_PAGAMENTO;
    }

    public String getREF_NUMQL_COB() {
        return REF_NUMQL_COB;
    }

    public void setREF_NUMQL_COB(String REF_NUMQL_COB) {
        this.REF_NUMQL_COB = REF_NUMQL_COB;
    }
}
