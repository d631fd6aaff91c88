/*
 * Holds one writable SQLite connection, opened through DBHelper when the object is built and
 * shared by every method until fechar closes it. Single rows go in through ContentValues, and
 * free-form SQL runs through SQLPadrao and getSelect. Each Multiple* method compiles one
 * parameterized statement, binds each bean's getters in turn and runs every row inside one
 * transaction. The image methods work the same way for a single blob, but they return false
 * instead of throwing. Every method uses the db field, so calls are only valid after construction
 * and before fechar.
 */
package br.com.valbedex.siscob.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.valbedex.siscob.bean.BeanBaixas;
import br.com.valbedex.siscob.bean.BeanBaixasAvulsas;
import br.com.valbedex.siscob.bean.BeanClienteCarencia;
import br.com.valbedex.siscob.bean.BeanClientes;
import br.com.valbedex.siscob.bean.BeanContas_Receber;
import br.com.valbedex.siscob.bean.BeanDependentes;
import br.com.valbedex.siscob.bean.BeanNomeRotas;
import br.com.valbedex.siscob.bean.BeanPlanos;
import br.com.valbedex.siscob.bean.BeanRotas;
import br.com.valbedex.siscob.bean.BeanSetarBaixa;
import br.com.valbedex.siscob.bean.Bean_ClientesPagos;

import java.util.List;

public class GerenciaConexao {

    /**
     * The single connection used by every method; it is set once in the constructor and never
     * reopened, so calls made after fechar fail.
     */
    private SQLiteDatabase db;

    private int VersaoBanco;
    /**
     * Passed to DBHelper as the database name; a null name makes the toString call in the
     * constructor throw NullPointerException.
     */
    private String NomeDoBanco;

    public GerenciaConexao (Context c,String nomedoBanco,int versaobanco){

        NomeDoBanco = nomedoBanco;
        VersaoBanco = versaobanco;

        // the version passed in is ignored; the database is always opened at version 9
        VersaoBanco = Versao.VERSAOBANCO;

        // The writable database is obtained once here, so every later method uses db directly
        // without opening it again.
        DBHelper dbHelper = new DBHelper(c,NomeDoBanco.toString(),VersaoBanco);
       db = dbHelper.getWritableDatabase();

    }

    public  void fechar(){
       // The db field still refers to the closed database afterwards; further calls on this
       // instance fail rather than reopen it.
       db.close();
    }

    /**
     * Inserts one COD, NOME and LOCALIZACAO row into whichever table is named; insert reports
     * failure by returning -1 rather than throwing, and that result is discarded here, so the
     * caller cannot tell a failed insert from a successful one.
     */
    public  void  InsertLocalizacao(String nomeTabela ,int COD,String Nome,int Localizacao){
        ContentValues values = new ContentValues();

        values.put("COD", COD);
        values.put("NOME", Nome);
        values.put("LOCALIZACAO", Localizacao);

        db.insert(nomeTabela, null, values);

    }

    /**
     * Same pattern as InsertLocalizacao with six columns; LOCALIZACAO is a String here but an int
     * there, and the row id or -1 returned by insert is again dropped.
     */
    public void InsertBens(String nomeTabela ,int COD,String Nome,String Local,String Descricao,String LocalNome,String Localizacao){

        ContentValues values = new ContentValues();

        values.put("COD", COD);
        values.put("NOME", Nome);
        values.put("LOCAL", Local);
        values.put("DESCRICAO", Descricao);
        values.put("LOCAL_NOME", LocalNome);
        values.put("LOCALIZACAO", Localizacao);

        db.insert(nomeTabela, null, values);
    }
  /**
   * Runs SQL that returns no rows; any values must already be written into the text by the caller,
   * while the Object[] overload binds them to placeholders instead.
   */
  public void  SQLPadrao(String sql){

         db.execSQL(sql);
  }

  public void  SQLPadrao(String sql, Object[] valores){

         // Same as SQLPadrao(sql), with valores bound to the ? of the statement in order.
         db.execSQL(sql, valores);
  }

    /**
     * Returns a cursor positioned before the first row; the caller owns it and must close it, and
     * it is only usable while db is open.
     */
    public  Cursor getSelect(String sql){

        return db.rawQuery(sql,null);
    }

    /**
     * args fill the ? placeholders in order and are all bound as text.
     */
    public  Cursor getSelect(String sql, String[] args){

        return db.rawQuery(sql,args);
    }


    /**
     * Stores one image blob for a titular inside its own transaction and returns false on any
     * exception, including a null or non-numeric id_titular.
     */
    public boolean InsertImgCliente(byte[] img,String id_titular){

        boolean flag = true;
        try{
            // db2 refers to the same shared connection, not a new one, so this transaction runs on
            // the shared database.
            SQLiteDatabase db2 = db;

            String sql = "INSERT INTO IMAGEMS_CLIENTES (IMAGEM, ID_TITULAR) VALUES (?,?)";
            db2.beginTransaction();
            try {
                SQLiteStatement stmt = db2.compileStatement(sql);
                stmt.bindBlob(1, img);
                // The id is parsed as an int and bound as a double, so "42" goes in as 42.0; if
                // parseInt throws, the finally block ends the transaction without success, which
                // rolls it back, and the outer catch turns the error into false.
                stmt.bindDouble(2, Integer.parseInt(id_titular));
                stmt.execute();
                stmt.clearBindings();
                // Marking success is what makes endTransaction commit; if any earlier line throws,
                // this is skipped and the insert is rolled back.
                db2.setTransactionSuccessful();
            } finally {
                db2.endTransaction();
            }
        }
        catch (Exception e){
            flag = false;
        }
        return flag;


    }

  /**
   * Loads a list of clients with one 27-parameter INSERT run per bean inside a single transaction,
   * so either every row is stored or none is; an empty list commits nothing. Exceptions are not
   * caught here and reach the caller after the rollback.
   */
  public  void MultipleInsertClientes(List<BeanClientes> l){

      String sql = "INSERT INTO CLIENTES (CLI_ID, CLI_NUM_CONTRATO, CLI_NOME, CLI_RAZAO, ULT_TAXA_PAGA, CLI_PLANO, CLI_VALOR, CLI_SALDO,  REF_LOG_COB, REF_END_COBRANCA, REF_NUMQL_COB, REF_BAI_COB, REF_MUN_COB, REF_UF_COB, REF_CEP_COB, REF_PONTO_REF, CLI_DIA_PAGAMENTO, CLI_AGENDAMENTO, CLI_TELEFONE, CLI_CELULAR, CLI_ALERTA, CLI_LATITUDE, CLI_LONGITUDE, CLI_ATIV, CLI_SEQUENCIAL, CLI_DT_CONTRATO, CLI_PARC_PAGAS) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
      db.beginTransaction();
      try {
          // Compiling once and rebinding for each row avoids parsing the SQL again for every
          // client.
          SQLiteStatement stmt = db.compileStatement(sql);

          for(int i = 0 ; i < l.size() ; i++ ){

              // Parameter positions must follow the column order in sql above; bindString throws
              // IllegalArgumentException on null, so a null String getter in any bean aborts and
              // rolls back the whole batch.
              stmt.bindDouble(1,l.get(i).getCLI_ID());
              stmt.bindString(2,l.get(i).getCLI_NUM_CONTRATO());
              stmt.bindString(3,l.get(i).getCLI_NOME());
              stmt.bindString(4,l.get(i).getCLI_RAZAO());
              stmt.bindString(5,l.get(i).getULT_TAXA_PAGA());
              stmt.bindString(6,l.get(i).getCLI_PLANO());
              stmt.bindDouble(7,l.get(i).getCLI_VALOR());
              stmt.bindDouble(8, l.get(i).getCLI_SALDO());
              stmt.bindString(9,l.get(i).getREF_LOG_COB());
              stmt.bindString(10,l.get(i).getREF_END_COBRANCA());
              stmt.bindString(11,l.get(i).getREF_NUMQL_COB());
              stmt.bindString(12,l.get(i).getREF_BAI_COB());
              stmt.bindString(13,l.get(i).getREF_MUN_COB());
              stmt.bindString(14,l.get(i).getREF_UF_COB());
              stmt.bindString(15,l.get(i).getREF_CEP_COB());
              stmt.bindString(16,l.get(i).getREF_PONTO_REF());
              stmt.bindString(17,l.get(i).getCLI_DIA_PAGAMENTO());
              stmt.bindString(18,l.get(i).getCLI_AGENDAMENTO());
              stmt.bindString(19,l.get(i).getCLI_TELEFONE());
              stmt.bindString(20,l.get(i).getCLI_CELULAR());
              stmt.bindString(21,l.get(i).getCLI_ALERTA());
              stmt.bindString(22,l.get(i).getCLI_LATITUDE());
              stmt.bindString(23,l.get(i).getCLI_LONGITUDE());
              stmt.bindString(24,l.get(i).getCLI_ATIV());
              stmt.bindDouble(25,l.get(i).getCLI_SEQUENCIAL());
              stmt.bindString(26, l.get(i).getCLI_DT_CONTRATO());
              stmt.bindString(27, l.get(i).getCLI_PARC_PAGAS());

              stmt.execute();
              // Resets all parameters to null before the next bean, so no value carries over from
              // the previous row.
              stmt.clearBindings();

          }
          db.setTransactionSuccessful();
      } finally {
          db.endTransaction();
      }
    }

    /**
     * Loads receivables in one transaction with the same all-or-nothing behaviour as
     * MultipleInsertClientes.
     */
    public  void MultipleInsertContasReceber(List<BeanContas_Receber> l){

        String sql = "INSERT INTO CONTAS_RECEBER (REC_ID, REC_CLI_ID, REC_TIPO, REC_DT_VENCIMENTO, REC_PARCELA, REC_VALOR, PAGO_ESCRITORIO, BRD_ID, REC_ESTADO_COB ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        db.beginTransaction();
        try {
            SQLiteStatement stmt = db.compileStatement(sql);

            for(int i = 0 ; i < l.size() ; i++ ){

                stmt.bindDouble(1,l.get(i).getREC_ID());
                stmt.bindDouble(2,l.get(i).getREC_CLI_ID());
                stmt.bindString(3,l.get(i).getREC_TIPO());
                stmt.bindString(4,l.get(i).getREC_DT_VENCIMENTO());
                stmt.bindDouble(5,l.get(i).getREC_PARCELA());
                stmt.bindDouble(6,l.get(i).getREC_VALOR());
                // PAGO_ESCRITORIO is always inserted as 0, whatever the bean holds;
                // MultipleInsertClientesPagos_Contas_Receber is what later sets it to 1.
                stmt.bindDouble(7,0.0);
                stmt.bindDouble(8,l.get(i).getBRD_ID());
                stmt.bindString(9,l.get(i).getREC_ESTADO_COB());

                stmt.execute();
                stmt.clearBindings();

            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Loads plans in one all-or-nothing transaction.
     */
    public  void MultipleInsertPlanos(List<BeanPlanos> l){

        String sql = "INSERT INTO PLANOS (PLANO_ID, PLANO_DESCRICAO, PLANO_VALOR_PARC, PLANO_VALOR, PLN_VOLTAR_CARENCIA, PLN_TEMPO_CARENCIA_FINANCEIRA, PLN_PERC_VOLTA_CARENCIA) VALUES (?, ?, ?, ?, ?, ?, ?)";
        db.beginTransaction();
        try {
            SQLiteStatement stmt = db.compileStatement(sql);

            for(int i = 0 ; i < l.size() ; i++ ){

                stmt.bindDouble(1, l.get(i).getPLN_ID());
                stmt.bindString(2,l.get(i).getPLN_DESC());
                stmt.bindDouble(3,l.get(i).getPLN_PARCELA());
                stmt.bindDouble(4,l.get(i).getPLN_VALOR());
                // PLN_VOLTA_CARENCIA and PLN_TEMPO_CARENCIA_FINANCEIRA are bound with bindLong, so
                // they go in as integers, while the percentage at position 7 stays a double.
                stmt.bindLong(5, l.get(i).getPLN_VOLTA_CARENCIA());
                stmt.bindLong(6, l.get(i).getPLN_TEMPO_CARENCIA_FINANCEIRA());
                stmt.bindDouble(7, l.get(i).getPLN_PERC_VOLTA_CARENCIA());
                stmt.execute();
                stmt.clearBindings();

            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts nothing: for each bean it sets PAGO_ESCRITORIO = 1 on the receivable with that
     * REC_ID. An id with no matching row changes nothing and raises no error.
     */
    public void MultipleInsertClientesPagos_Contas_Receber(List<Bean_ClientesPagos> l){

        String sql = "UPDATE CONTAS_RECEBER SET PAGO_ESCRITORIO = 1 WHERE REC_ID = ?";
        db.beginTransaction();
        try {
            SQLiteStatement stmt = db.compileStatement(sql);

            for(int i = 0 ; i < l.size() ; i++ ){

                stmt.bindDouble(1,l.get(i).getREC_ID());
                stmt.execute();
                stmt.clearBindings();

            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * For each bean, sets CLI_PAGO to '2' and copies CLI_SEQUENCIAL, CLI_SALDO and ULT_TAXA_PAGA
     * from the bean. The client row is found by comparing the bean's REC_CLI_ID with CLI_ID.
     */
    public void MultipleInsertClientesPagos_Clientes(List<Bean_ClientesPagos> l){

        String sql = "UPDATE CLIENTES SET CLI_PAGO = '2', CLI_SEQUENCIAL = ?, CLI_SALDO = ?, ULT_TAXA_PAGA = ? WHERE CLI_ID = ? ";
        db.beginTransaction();
        try {
            SQLiteStatement stmt = db.compileStatement(sql);

            for(int i = 0 ; i < l.size() ; i++ ){

                stmt.bindDouble(1,l.get(i).getCLI_SEQUENCIAL());
                stmt.bindDouble(2,l.get(i).getCLI_SALDO());
                stmt.bindString(3,l.get(i).getREF_ULT_TAXA());
                stmt.bindDouble(4,l.get(i).getREC_CLI_ID());

                stmt.execute();
                stmt.clearBindings();

            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Loads client grace-period rows in one transaction; a null end date or reason makes
     * bindString throw and rolls back the whole list.
     */
    public  void MultipleInsertClientesCarencias(List<BeanClienteCarencia> l){

        String sql = "INSERT INTO CLIENTES_CARENCIAS (CLC_ID, CLC_DATA_FIM, CLC_MOTIVO) VALUES (?, ?, ?)";
        db.beginTransaction();
        try {
            SQLiteStatement stmt = db.compileStatement(sql);

            for(int i = 0 ; i < l.size() ; i++ ){

                stmt.bindDouble(1,l.get(i).getClcId());
                stmt.bindString(2,l.get(i).getClcDataFim());
                stmt.bindString(3,l.get(i).getClcMotivo());
                stmt.execute();
                stmt.clearBindings();

            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Loads route entries in one transaction, one row per bean.
     */
    public  void MultipleInsertRotas(List<BeanRotas> l){

        String sql = "INSERT INTO ROTAS (RTC_ROT_ID, ROT_DESCRICAO, RTC_CLI_ID, RTC_ORDEM, CLI_NOME, CLI_NUM_CONTRATO, CLI_DIA_PAGAMENTO, CLI_AGENDAMENTO, RTC_ROT_ID_AUX, CLI_MUDOU_ROTA) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        db.beginTransaction();
        try {
            SQLiteStatement stmt = db.compileStatement(sql);

            for(int i = 0 ; i < l.size() ; i++ ){

                stmt.bindDouble(1,l.get(i).getRTC_ROT_ID());
                stmt.bindString(2,l.get(i).getROT_DESCRICAO());
                // RTC_CLI_ID comes from a String getter and is bound as text, unlike the route id
                // and order, which are bound as numbers.
                stmt.bindString(3, l.get(i).getRTC_CLI_ID());
                stmt.bindDouble(4,l.get(i).getRTC_ORDEM());
                stmt.bindString(5,l.get(i).getCLI_NOME());
                stmt.bindString(6, l.get(i).getCLI_NUM_CONTRATO());
                stmt.bindString(7,l.get(i).getCLI_DIA_PAGAMENTO());
                stmt.bindString(8,l.get(i).getCLI_AGENDAMENTO());
                // RTC_ROT_ID is bound a second time, into RTC_ROT_ID_AUX, so a bean with route 5
                // yields RTC_ROT_ID = 5 and RTC_ROT_ID_AUX = 5; CLI_MUDOU_ROTA is always the text
                // "1".
                stmt.bindDouble(9,l.get(i).getRTC_ROT_ID());
                stmt.bindString(10, "1");
                stmt.execute();
                stmt.clearBindings();

            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Loads route id and description pairs in one transaction.
     */
    public  void MultipleInsertNomeRotas(List<BeanNomeRotas> l){

        String sql = "INSERT INTO NOME_ROTAS (RTC_ROT_ID, ROT_DESCRICAO) VALUES (?, ?)";
        db.beginTransaction();
        try {
            SQLiteStatement stmt = db.compileStatement(sql);

            for(int i = 0 ; i < l.size() ; i++ ){

                stmt.bindDouble(1,l.get(i).getRTC_ROT_ID());
                stmt.bindString(2,l.get(i).getROT_DESCRICAO());
                stmt.execute();
                stmt.clearBindings();

            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts each BeanBaixas as a BAIXAS row in one transaction; ID_TITULAR goes in as text here,
     * whereas the image methods bind it as a number.
     */
    public  void MultipleInserBaixas(List<BeanBaixas> l){

        String sql = "INSERT INTO BAIXAS (DIA, HORA, VALOR_PAGO, ID_TITULAR, REFERENCIA, FORMA_PAGAMENTO ) VALUES (?, ?, ?, ?, ?, ?)";
        db.beginTransaction();
        try {
            SQLiteStatement stmt = db.compileStatement(sql);

            for(int i = 0 ; i < l.size() ; i++ ){

                stmt.bindString(1,l.get(i).getDIA());
                stmt.bindString(2,l.get(i).getHORA());
                stmt.bindDouble(3,l.get(i).getVALOR_PAGO());
                stmt.bindString(4,l.get(i).getID_TITULAR());
                stmt.bindString(5, l.get(i).getREFERENCIA());
                // FORMA_PAGAMENTO is bound with bindDouble, whatever numeric type the getter
                // returns.
                stmt.bindDouble(6, l.get(i).getFORMA_PAGAMENTO());
                stmt.execute();
                stmt.clearBindings();

            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Same shape as MultipleInserBaixas, with QNT_BAIXADA as text in place of REFERENCIA.
     */
    public  void MultipleInserBaixasAvulsas(List<BeanBaixasAvulsas> l){

        String sql = "INSERT INTO BAIXAS_AVULSAS (DIA, HORA, VALOR_PAGO, ID_TITULAR, QNT_BAIXADA, FORMA_PAGAMENTO ) VALUES (?, ?, ?, ?, ?, ?)";
        db.beginTransaction();
        try {
            SQLiteStatement stmt = db.compileStatement(sql);

            for(int i = 0 ; i < l.size() ; i++ ){

                stmt.bindString(1,l.get(i).getDIA());
                stmt.bindString(2,l.get(i).getHORA());
                stmt.bindDouble(3,l.get(i).getVALOR_PAGO());
                stmt.bindString(4,l.get(i).getID_TITULAR());
                stmt.bindString(5, l.get(i).getQNT_BAIXADA());
                stmt.bindDouble(6, l.get(i).getFORMA_PAGAMENTO());
                stmt.execute();
                stmt.clearBindings();

            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Loads dependents in one transaction; DTE_DATA_FALECIMENTO goes through bindString, so a
     * dependent without a date must still carry a non-null string or the whole list is rolled
     * back.
     */
    public  void MultipleInsertDependentes(List<BeanDependentes> l){

        String sql = "INSERT INTO DEPENDENTES (CLI_ID, DTE_ID, DTE_NOME, DTE_PAR_ID, DTE_DATA_FALECIMENTO) VALUES (?, ?, ?, ?, ?)";
        db.beginTransaction();
        try {
            SQLiteStatement stmt = db.compileStatement(sql);

            for(int i = 0 ; i < l.size() ; i++ ){

                stmt.bindDouble(1,l.get(i).getCLI_ID());
                stmt.bindDouble(2,l.get(i).getDTE_ID());
                stmt.bindString(3,l.get(i).getDTE_NOME());
                stmt.bindString(4, l.get(i).getDTE_PAR_ID());
                stmt.bindString(5, l.get(i).getDTE_DATA_FALECIMENTO());
                stmt.execute();
                stmt.clearBindings();

            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Sets REC_PAGO = 1 on each receivable whose REC_ID matches, in one transaction; here REC_ID
     * comes from the bean as a String and is bound as text, unlike
     * MultipleInsertClientesPagos_Contas_Receber, which binds it as a double.
     */
    public  void MultipleSetPagoBaixas(List<BeanSetarBaixa> l){

        String sql = "UPDATE CONTAS_RECEBER SET REC_PAGO = 1 WHERE REC_ID = ?";
        db.beginTransaction();
        try {
            SQLiteStatement stmt = db.compileStatement(sql);

            for(int i = 0 ; i < l.size() ; i++ ){

                stmt.bindString(1,l.get(i).getREC_ID());
                stmt.execute();
                stmt.clearBindings();

            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

  /**
   * The UPDATE has no WHERE clause, so it overwrites IMAGEM and ID_TITULAR on every row of
   * IMAGEM_TEMPORARIO; if the table is empty nothing is written and the method still returns true.
   */
  public boolean UpdateImg(byte[] img,String id_titular){

      boolean flag = true;
      try{
          String sql = "UPDATE IMAGEM_TEMPORARIO  SET IMAGEM = ?, ID_TITULAR = ?";
          db.beginTransaction();
          try {
              SQLiteStatement stmt = db.compileStatement(sql);
              stmt.bindBlob(1, img);
              stmt.bindDouble(2, Integer.parseInt(id_titular));
              stmt.execute();
              stmt.clearBindings();
              db.setTransactionSuccessful();
          } finally {
              db.endTransaction();
          }
      }
      catch (Exception e){
          flag = false;
      }
      return flag ;
  }

    /**
     * Replaces the image on the rows whose ID_TITULAR matches; true only means no exception was
     * thrown, not that a row existed, because execute does not report how many rows changed.
     */
    public boolean UpdateImgCliente(byte[] img,String id_titular){

        boolean flag = true;
        try{
            String sql = "UPDATE IMAGEMS_CLIENTES  SET IMAGEM = ? WHERE ID_TITULAR = ?";
            db.beginTransaction();
            try {
                SQLiteStatement stmt = db.compileStatement(sql);
                stmt.bindBlob(1, img);
                stmt.bindDouble(2, Integer.parseInt(id_titular));
                stmt.execute();
                stmt.clearBindings();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        catch (Exception e){
            flag = false;
        }
        return flag ;
    }
}
