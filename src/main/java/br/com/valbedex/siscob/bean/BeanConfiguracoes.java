/*
 * Bundles six values, three Strings and three ints, set together by the constructor and afterwards
 * read or replaced one at a time through accessors.
 */
package br.com.valbedex.siscob.bean;

public class BeanConfiguracoes {

    private String USER;
    private String PASSWORD;
    private int SEQUENCIAL;
    /**
     * An int, unlike the float CLI_SALDO in BeanClientes, so a fractional amount cannot be held
     * here and any caller casting one to fit loses the part after the point.
     */
    private int SALDO;
    private String PREF_SENHA_BKP;
    /**
     * Any int is accepted, and the code defines no set of allowed values, so callers decide what
     * each number means.
     */
    private int FUN_BLOQUEADO;


    public BeanConfiguracoes(String user, String pass, int sequencial, int saldo, String senha_backup, int bloqueado){
        USER = user;
        PASSWORD = pass;
        SEQUENCIAL = sequencial;
        SALDO = saldo;
        PREF_SENHA_BKP = senha_backup;
        FUN_BLOQUEADO = bloqueado;
    }

    public String getUSER() {
        return USER;
    }

    public void setUSER(String USER) {
        this.USER = USER;
    }

    public String getPASSWORD() {
        return PASSWORD;
    }

    public void setPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }

    public int getSEQUENCIAL() {
        return SEQUENCIAL;
    }

    public void setSEQUENCIAL(int SEQUENCIAL) {
        this.SEQUENCIAL = SEQUENCIAL;
    }

    public int getSALDO() {
        return SALDO;
    }

    public void setSALDO(int SALDO) {
        this.SALDO = SALDO;
    }

    public String getPREF_SENHA_BKP() {
        return PREF_SENHA_BKP;
    }

    public void setPREF_SENHA_BKP(String PREF_SENHA_BKP) {
        this.PREF_SENHA_BKP = PREF_SENHA_BKP;
    }

    public int getFUN_BLOQUEADO() {
        return FUN_BLOQUEADO;
    }

    public void setFUN_BLOQUEADO(int FUN_BLOQUEADO) {
        this.FUN_BLOQUEADO = FUN_BLOQUEADO;
    }
}
