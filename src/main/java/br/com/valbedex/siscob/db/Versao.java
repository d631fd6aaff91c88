package br.com.valbedex.siscob.db;

public class Versao {

    /**
     * Same value that GerenciaConexao hard-codes when opening the database.
     */
    public static final int  VERSAOBANCO = 9;

}
