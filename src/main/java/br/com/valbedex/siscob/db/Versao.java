package br.com.valbedex.siscob.db;

public class Versao {

    /**
     * Same value that GerenciaConexao uses when opening the database.
     */
    public static final int  VERSAOBANCO = 9;

}
