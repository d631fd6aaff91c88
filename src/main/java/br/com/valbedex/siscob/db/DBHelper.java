package br.com.valbedex.siscob.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import welteza.MyCryptografy;

/**
 * Opens the local SQLite database at DATABASE_VERSION and holds the CREATE statements. onCreate
 * builds a fresh file and onUpgrade brings an existing file forward.
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on files at a lower version. Fresh
	 * installs run only onCreate, so each new table or column needs both its CREATE string here
	 * and a matching step in onUpgrade.
	 */
	private static final int DATABASE_VERSION = Versao.VERSAOBANCO;

	/**
	 * SQLite does not enforce VARCHAR lengths, and FLOAT columns get REAL affinity. Inserting a
	 * row whose CLI_ID and CLI_NUM_CONTRATO match an existing row deletes that row and stores the
	 * new one. Rows where either column is NULL never conflict, since SQLite treats NULLs as
	 * distinct.
	 */
	public static String CREATE_CLIENTES = "CREATE TABLE IF NOT EXISTS [CLIENTES] (" +
			"[ID] INTEGER  PRIMARY KEY  NOT NULL," +
			"[CLI_ID] INTEGER NULL," +						// ID DO CLIENTE
			"[CLI_NUM_CONTRATO] VARCHAR(30) NULL," +		// NUMERO CONTRATO
			"[CLI_NOME] VARCHAR(150) NULL," +				// NOME
			"[CLI_RAZAO] VARCHAR(20) NULL," +				// CPF OU CNPJ
			"[ULT_TAXA_PAGA] VARCHAR(20) NULL," +			// ULTIMO PAGAMENTO
			" [CLI_PLANO] VARCHAR(30) NULL," +				// PLANO
			"[CLI_VALOR] FLOAT NULL," +						// VALOR MENSALIDADE
			"[CLI_SALDO] FLOAT NULL," +						// QTD ABERTO

			"[CLI_DIA_PAGAMENTO] VARCHAR(10) NULL," +		// DIA QUE PAGA

			"[REF_LOG_COB] VARCHAR(30) NULL," +				// LOGRADOURO DE COBRANÇA
			"[REF_END_COBRANCA] VARCHAR(200) NULL," +		// ENDEREÇO DE COBRANÇA
			" [REF_NUMQL_COB] VARCHAR(50) NULL," +			// NUMERO
			"[REF_BAI_COB] VARCHAR(200) NULL," +			// BAIRRO DE COBRANÇA
			"[REF_MUN_COB] VARCHAR(50) NULL," +				// MUNICIPIO DE COBRANÇA
			"[REF_UF_COB] VARCHAR(10) NULL," +				// ESTADO DE COBRANÇA
			"[REF_CEP_COB] VARCHAR(20) NULL," +				// CEP DE COBRANÇA
			"[REF_PONTO_REF] VARCHAR(100) NULL," +			// PONTO DE REFERENCIA

			"[CLI_PAGO] VARCHAR(2) NULL," +					// PAGO

			" [CLI_AGENDAMENTO] VARCHAR(10) NULL," +		// DATA DO AGENDAMENTO
			" [CLI_AGENDAMENTO_COMPLETO] VARCHAR(10) NULL," +	// DATA DO AGENDAMENTO COMPLETO
			" [CLI_ALTEROU_AGENDAMENTO] VARCHAR(10) NULL," +			// SE O AGENDAMENTO FOI ALTERADO


			"[CLI_LATITUDE] VARCHAR(50) NULL," +             // LATITUDE
			"[CLI_LONGITUDE] VARCHAR(50) NULL," +				// LONGITUDE


			"[CLI_TELEFONE] VARCHAR (20) NULL," +                // TELEFONE
			"[CLI_CELULAR]  VARCHAR(20) NULL," +	//CELULAR

			"[CLI_EDITADO] VARCHAR(10) NULL," +            // EDITADO
			"[CLI_ALERTA] VARCHAR(100) NULL," +                // ALERTA
			"[PAGAR_ESCRITORIO] VARCHAR(2) NULL," +              // PAGAR_ESCRITORIO
			"[CLI_PROXIMO_MES] VARCHAR(2) NULL," +         //CLI_PROXIMO_MES
			"[CLI_ATIV] VARCHAR(2) NULL," +                 // CLI_ATIV
			"[CLI_BAIXOU_SALDO_MENOR_UMA_VEZ] INTEGER NULL," + // SE O CLIENTE JA TEVE UMA BAIXA COM SALDO MENOR QUE O VALOR DA PARCELA
			"[CLI_SEQUENCIAL] INTEGER NULL," +				// CLI_SEQUENCIAL
			"[CLI_DT_CONTRATO] VARCHAR(20) NULL," +		 // DATA DO CONTRATO
			" [CLI_PARC_PAGAS] VARCHAR(20) NULL, " + // NÚMERO DE PARCELAS PAGAS
			" UNIQUE(CLI_ID, CLI_NUM_CONTRATO) ON CONFLICT REPLACE)";


	/**
	 * UNIQUE(CLI_ID) keeps at most one row per client. A later insert for the same client replaces
	 * the earlier row in full, not column by column.
	 */
	public static String CREATE_CLIENTES_ALTERADOS = "CREATE TABLE IF NOT EXISTS [CLIENTES_ALTERADOS] (" +
			"[ID] INTEGER  PRIMARY KEY  NOT NULL," +
			"[CLI_ID] INTEGER NULL," +
			"[CLI_NOME] VARCHAR(150) NULL," +
			"[REF_BAI_COB] VARCHAR(200) NULL," +
			"[REF_MUN_COB] VARCHAR(50) NULL," +
			"[REF_END_COBRANCA] VARCHAR(200) NULL," +
			"[CLI_CELULAR]  VARCHAR(20) NULL," +
			"[CLI_TELEFONE] VARCHAR (20) NULL," +
			"[CLI_PLANO] VARCHAR(30) NULL," +
			"[CLI_DIA_PAGAMENTO] VARCHAR(10) NULL," +
			"[PAGAR_ESCRITORIO] VARCHAR(2) NULL," +
			"[CLI_EDITADO] VARCHAR(10) NULL," +
			"[REF_PONTO_REF] VARCHAR(100) NULL," +
			" [REF_LOG_COB]  VARCHAR(30) NULL," +
			" [REF_NUMQL_COB]  VARCHAR(50) NULL, " +

			" UNIQUE(CLI_ID) ON CONFLICT REPLACE)";






	/**
	 * Re-inserting an existing REC_ID replaces the whole row, so columns not supplied in the new
	 * insert end up NULL.
	 */
	public static String CREATE_CONTAS_RECEBER = "CREATE TABLE IF NOT EXISTS [CONTAS_RECEBER] (" +
			"[ID] INTEGER  PRIMARY KEY  NOT NULL," +
			"[REC_ID] INTEGER NULL, " +                    // ID DO CONTAS RECEBER
			"[REC_CLI_ID] INTEGER NULL, " +                // ID DO CLIENTE CADASTRO
			"[REC_TIPO] VARCHAR(10) NULL, " +                // TIPO
			"[REC_DT_VENCIMENTO] VARCHAR(20) NULL, " +        // DATA VENCIMENTO
			"[REC_PARCELA] INTEGER NULL, " +                // NÚMERO PARCELA
			"[REC_VALOR] FLOAT NULL," +                        // VALOR
			"[REC_PAGO] VARCHAR(2)," +                    // PAGO
			"[PAGO_ESCRITORIO] INTEGER , " +            // PAGO_ESCRITORIO
			"[BRD_ID] INTEGER ," +                        // BRD ID
			"[REC_ESTADO_COB] VARCHAR(2) NULL, " +            // ESTADO DA COBRANÇA
			" UNIQUE(REC_ID) ON CONFLICT REPLACE)";

	/**
	 * No space is needed before the bracket, because SQLite reads [CONFIGURACOES] as a quoted
	 * identifier.
	 */
	public static String CREATE_CONFIGURACOES = "CREATE TABLE IF NOT EXISTS" +
			"[CONFIGURACOES]" +
			"([ID] INTEGER PRIMARY KEY NOT NULL," +
			"[USER] VARCHAR(150) NULL," +                // USUARIO DE ACESSO
			"[PASSWORD] VARCHAR(150) NULL," +            // SENHA DE ACESSO
			"[VALIDADO] VARCHAR(2) NULL," +                // VALIDADO
			"[SEQUENCIAL] INTEGER NULL," +                    // SEQUENCIAL
			"[FUN_BLOQUEADO] INTEGER NULL," +                // INDICA SE O USUÁRIO ESTA BLOQUEADO
			"[SALDO] INTEGER NULL," +                        // SALDO
			"[PREF_SENHA_BKP] VARCHAR(150) NULL," +        // SENHA DE BKP DAS CONFIGURAÇÕES
			"[SENHA_USADA_BLOQUEADO] VARCHAR(150) NULL," +    // SENHA USADA QUANDO BLOQUEADO
			"[COBRANCA_VALIDADA] INTEGER NULL," +			// SE O COBRADOR FOI VALIDADO
			"[SYNC_COB] VARCHAR(2) NULL)";                  // SE os clientes já foram sincronizados




	public static String CREATE_BAIXAS = "CREATE TABLE IF NOT EXISTS" +
			"[BAIXAS]" +
			"([ID] INTEGER PRIMARY KEY NOT NULL," +
			"[DIA] VARCHAR(15) NULL," +                // DIA DA CRIAÇÃO
			"[HORA] VARCHAR(15) NULL," +            // HORA DE CRIAÇÃO
			"[VALOR_PAGO] FLOAT NULL," +                // VALOR PAGO
			"[FORMA_PAGAMENTO] INTEGER NULL," +                    // FORMA DE PAGAMENTO
			"[ID_TITULAR] VARCHAR(100) NULL," +            // TITULAR DO PLANO
			"[REFERENCIA] VARCHAR(100) NULL)";            // REFERENCIA




	public static String CREATE_BAIXAS_AVULSAS = "CREATE TABLE IF NOT EXISTS" +
			"[BAIXAS_AVULSAS]" +
			"([ID] INTEGER PRIMARY KEY NOT NULL," +
			"[DIA] VARCHAR(15) NULL," +                // DIA DA CRIAÇÃO
			"[HORA] VARCHAR(15) NULL," +               // HORA DE CRIAÇÃO
			"[VALOR_PAGO] FLOAT NULL," +               // VALOR PAGO
			"[FORMA_PAGAMENTO] INTEGER NULL," +        // FORMA DE PAGAMENTO
			"[ID_TITULAR] VARCHAR(100) NULL," +        // TITULAR DO PLANO
			"[QNT_BAIXADA] VARCHAR(100) NULL)";       // QUANTIDADE BAIXADA

	/**
	 * EMPRESA -> onde ficam os dados da empresa e observações da mesma
	 */
	public static String CREATE_EMPRESA = "CREATE TABLE IF NOT EXISTS" +
			"[EMPRESA]" +
			"([ID] INTEGER PRIMARY KEY NOT NULL," +
			"[EMP_NOME_FANTASIA] VARCHAR(200) NULL," +            // NOME DA FANTASIA DA EMPRESA
			"[EMP_CNPJ] VARCHAR(200) NULL," +            // CNPJ DA EMPRESA
			"[EMP_TELEFONE] VARCHAR(200) NULL," +        // TELEFONE DA EMPRESA
			"[EMP_MUN] VARCHAR(100) NULL," +
			"[MENS_BOLETO] VARCHAR(1000) NULL," +
			"[PREF_REIMPRIME_BAIXA_ANDROID] INT)";  // DEFINE SE A REIMPRESSÃO DA BAIXA ESTÁ HABILITADA OU NÃO






	/**
	 * PLANOS -> planos e seus valores
	 */
	public static String CREATE_PLANOS = "CREATE TABLE IF NOT EXISTS" +
			"[PLANOS]" +
			"([ID] INTEGER PRIMARY KEY NOT NULL," +
			"[ID_BAIRRO] INTEGER NULL," +                // ID BAIRRO
			"[PLANO_ID] INTEGER NULL," +                // ID PLANO
			"[PLANO_DESCRICAO] VARCHAR(100) NULL," +        // DESCRIÇÃO PLANO
			"[PLANO_VALOR_PARC] FLOAT NULL," +            	// VALOR DA PARCELA
			"[PLN_VOLTAR_CARENCIA] INTEGER NULL," +            	// SE VOLTA A CARÊNCIA
			"[PLN_TEMPO_CARENCIA_FINANCEIRA] INTEGER NULL," +	// TEMPO DE CARÊNCIA FINANCEIRA
			"[PLN_PERC_VOLTA_CARENCIA] FLOAT NULL," +		// PERCENTUAL PARA VOLTAR A CARÊNCIA
			"[PLANO_VALOR] FLOAT NULL)";					// VALOR DO PLANO



	/**
	 * Rows are unique by DTE_ID alone, so the same DTE_ID under another CLI_ID replaces the
	 * earlier row.
	 */
	public static String CREATE_DEPENDENTES = "CREATE TABLE IF NOT EXISTS" +
			"[DEPENDENTES]" +
			"([ID] INTEGER PRIMARY KEY NOT NULL," +
			"[CLI_ID] INTEGER NULL, " +                             // ID DO CLIENTE
			"[DTE_ID] INTEGER NULL, " +                             // ID DO DEPENDENTE
			"[DTE_NOME] VARCHAR(100) NULL," +                    // NOME DO DEPENDENTE
			"[DTE_PAR_ID] VARCHAR(100) NULL," +                    // PARENTESCO
			"[PEDIDO_CARTAO] VARCHAR(10) NULL," +                // PEDIDO DE CARTAO
			"[PEDIDO_CARTAO_DATA] VARCHAR(20) NULL," +            // DATA QUE O PEDIDO DE CARTAO FOI FEITO
			"[DTE_EDITADO] VARCHAR(10) NULL," +                    // SE DEPENDENTE FOI EDITADO NO APP
			"[DTE_DATA_FALECIMENTO] VARCHAR(100) NULL," +        // DATA DE FALECIMENTO
			"UNIQUE(DTE_ID) ON CONFLICT REPLACE)";


	/**
	 * IMPRESSO_BAIXAS   -> SERVE PARA GUARDAR UTIMO TEXTO IMPRESSO NA UTLTIMA BAIXA FEITA PARA CASO QUEIRA
	 * REIMPRIMI-LA
	 */
	public static String CREATE_IMPRESSO_BAIXAS = "CREATE TABLE IF NOT EXISTS" +
			"[IMPRESSO_BAIXAS]" +
			"([ID] INTEGER PRIMARY KEY NOT NULL," +
			"[CLI_ID] INTEGER NULL, " +                            // ID DO CLIENTE
			"[TEXTO_IMPRESSO] VARCHAR(1000))";                    // TEXTO IMPRESSO NA BAIXA


	/**
	 * ROTAS   -> CLIENTES DE CADA ROTA DE COBRANÇA
	 */
	public static String CREATE_ROTAS = "CREATE TABLE IF NOT EXISTS" +
			"[ROTAS]" +
			"([ID] INTEGER PRIMARY KEY NOT NULL," +
			"[RTC_ROT_ID] INTEGER NULL, " +                            // ID DA ROTA DE COBRANÇA ( ORIGINAL )
			"[RTC_ROT_ID_AUX] INTEGER NULL, " + // ROTA AUXILIAR
			"[ROT_DESCRICAO] VARCHAR(1000) NULL, " +                            // TEXTO DO NOME DA ROTA (ORIGINAL)
			"[RTC_CLI_ID] VARCHAR(50) NULL, " +                            // ID DO CLIENTE
			"[RTC_ORDEM] INTEGER NULL, " +                            // ORDEM NA ROTA
			"[CLI_NOME] VARCHAR(100) NULL, " +                            // NOME DO CLIENTE
			"[CLI_NUM_CONTRATO] VARCHAR(30), " +                            // NUMERO DO CONTRATO
			"[CLI_DIA_PAGAMENTO] VARCHAR(10), " +                            // DIA QUE PAGA
			"[CLI_AGENDAMENTO] VARCHAR(10), " +                            // DATA DO AGENDAMENTO
			"[CLI_AGENDAMENTO_COMPLETO] VARCHAR(10) NULL, " +                            // DATA DO AGENDAMENTO COMPLETO
			"[CLI_ALTEROU_AGENDAMENTO] VARCHAR(10) NULL, " +                            // SE O AGENDAMENTO FOI ALTERADO
			"[CLI_PROXIMO_MES] VARCHAR(2) NULL, " +                            // CLI_PROXIMO_MES
			"[CLI_MUDOU_ROTA] VARCHAR(2) NULL, " +                            // SE O CLIENTE MUDOU DE ROTA
			"[CLI_MUDOU_DEFINITIVO] VARCHAR(2) NULL, " +                     // SE O CLIENTE MUDOU DE ROTA DEFINITIVAMENTE
			"[CLI_ALTERADO] VARCHAR(10))";                            // SE O CLIENTE FOI ALTERADO

	/**
	 * NOMEAR AS ROTAS NA IMPRESSÃO
	 */
	public static String CREATE_NOME_ROTAS = "CREATE TABLE IF NOT EXISTS" +
			"[NOME_ROTAS]" +
			"([ID] INTEGER PRIMARY KEY NOT NULL," +
			"[RTC_ROT_ID] INTEGER NULL, " +                            // ID DA ROTA DE COBRANÇA ( ORIGINAL )
			"[ROT_DESCRICAO] VARCHAR(1000) NULL)";                            // TEXTO DO NOME DA ROTA (ORIGINAL)


	/**
	 * CLIENTES_CARENCIAS -> PERIODOS DE CARÊNCIA DOS CLIENTES
	 */

	private static String CREATE_CLIENTES_CARENCIAS = "CREATE TABLE IF NOT EXISTS" +
			"[CLIENTES_CARENCIAS]" +
			"([ID] INTEGER PRIMARY KEY NOT NULL," +
			"[CLC_ID] INTEGER NULL," +						// ID DO CLIENTE_CARENCIA
			"[CLC_DATA_FIM] VARCHAR(10), " +            // DATA DE FIM DA CARÊNCIA
			"[CLC_MOTIVO] VARCHAR(4))";                  // MOTIVO DA CARÊNCIA

	// the version argument is ignored; the schema version is always DATABASE_VERSION
	public DBHelper(final Context context, final String name,
					final int version) {

		// Passing null selects the default cursor factory.
		super(context, name, null, DATABASE_VERSION);

	}

	/**
	 * SQLiteOpenHelper runs this only when the file has no schema yet, inside a transaction. An
	 * exception from any CREATE aborts the whole creation.
	 */
	@Override
	public void onCreate(final SQLiteDatabase db) {

		// No foreign keys are declared, so the order of these CREATEs does not matter. The insert
		// below only needs CONFIGURACOES to exist first.
		db.execSQL(CREATE_CLIENTES);
		db.execSQL(CREATE_CONTAS_RECEBER);
		db.execSQL(CREATE_BAIXAS);
		db.execSQL(CREATE_BAIXAS_AVULSAS);
		db.execSQL(CREATE_CONFIGURACOES);
		db.execSQL(CREATE_EMPRESA);
		db.execSQL(CREATE_PLANOS);
		db.execSQL(CREATE_DEPENDENTES);
		db.execSQL(CREATE_IMPRESSO_BAIXAS);
		db.execSQL(CREATE_ROTAS);
		db.execSQL(CREATE_CLIENTES_ALTERADOS);
		db.execSQL(CREATE_NOME_ROTAS);
		db.execSQL(CREATE_CLIENTES_CARENCIAS);

		new MyCryptografy("YOUR_KEY_16CHARS",
				"YOUR_IV_16_CHARS");

		// Seeds the single CONFIGURACOES row with VALIDADO and SYNC_COB set to '0'. The catch
		// keeps a failed insert from rolling back the tables created above, and the database then
		// opens with CONFIGURACOES empty.
		try {
			String sql = "INSERT INTO CONFIGURACOES (USER,PASSWORD, VALIDADO, SYNC_COB ) VALUES('ADM', '123', '0', '0');";

			db.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The version 2 and 3 blocks test oldVersion, so they run for files older than that version.
	 * The blocks from 4 on test newVersion, which is always DATABASE_VERSION, so on any upgrade to
	 * 9 every >= block from 4 to 9 runs, even for files that already have those columns.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		if (oldVersion < 2) {

			db.execSQL("ALTER TABLE CLIENTES_ALTERADOS ADD COLUMN REF_LOG_COB VARCHAR(30) NULL");
			db.execSQL("ALTER TABLE CLIENTES_ALTERADOS ADD COLUMN REF_NUMQL_COB VARCHAR(50) NULL");
		}

		if (oldVersion < 3) {

			try {
				db.execSQL("ALTER TABLE CLIENTES_ALTERADOS ADD COLUMN REF_LOG_COB VARCHAR(30) NULL");
				db.execSQL("ALTER TABLE CLIENTES_ALTERADOS ADD COLUMN REF_NUMQL_COB VARCHAR(50) NULL");
			} catch (Exception e) {
				Log.e("ALTER", e.toString());
			}


			db.execSQL("ALTER TABLE EMPRESA ADD COLUMN PREF_REIMPRIME_BAIXA_ANDROID INT");

		}

		if (newVersion >= 4) {

			// ADD COLUMN on a column that already exists throws a duplicate-column error. Catching
			// it logs the error instead of letting it roll back the upgrade transaction, so this
			// step can rerun harmlessly.
			try {
				db.execSQL("ALTER TABLE DEPENDENTES ADD COLUMN DTE_DATA_FALECIMENTO VARCHAR(100) NULL");

			} catch (Exception e) {

				Log.e("V4", "Erro ao alter Tables");
			}

		}

		if (newVersion >= 5) {

			// Both ALTERs share one try, so if the first fails the second is not attempted.
			try {

				db.execSQL("ALTER TABLE CLIENTES ADD COLUMN CLI_DT_CONTRATO VARCHAR(20) NULL");
				db.execSQL("ALTER TABLE CLIENTES ADD COLUMN CLI_PARC_PAGAS VARCHAR(20) NULL");

			} catch (Exception e) {
				Log.e("V5", "Erro ao alter Tables");
			}

		}

		if (newVersion >= 6) {

			try {
				db.execSQL("ALTER TABLE CONTAS_RECEBER ADD COLUMN REC_ESTADO_COB VARCHAR(2) NULL");
			} catch (Exception e) {

				Log.e("V6", "Erro ao alter Tables");
			}

		}

		// VERSÃO V7
		if (newVersion >= 7) {

			try {
				db.execSQL("ALTER TABLE DEPENDENTES ADD COLUMN PEDIDO_CARTAO_DATA VARCHAR(20) NULL");
			} catch (Exception e) {
				Log.e("V7", "Erro ao alter Tables");
			}

		}


		// VERSÃO V8
		if (newVersion >= 8) {

			try {
				// IF NOT EXISTS makes this a no-op when the table is already present, for example
				// on a file created by onCreate at version 8 or 9.
				db.execSQL(CREATE_CLIENTES_CARENCIAS);
			} catch (Exception e) {
				Log.e("V8", "Erro ao alter Tables");
			}

		}

		// VERSÃO V9
		if (newVersion >= 9) {

			// The three ALTERs share one try. If the first throws, for example because
			// PLN_VOLTAR_CARENCIA already exists, the other two are skipped.
			try {
				// AQUI É O SQL DE ATUALIZAÇÃO
				db.execSQL("ALTER TABLE PLANOS ADD COLUMN PLN_VOLTAR_CARENCIA INTEGER NULL");
				db.execSQL("ALTER TABLE PLANOS ADD COLUMN PLN_TEMPO_CARENCIA_FINANCEIRA INTEGER NULL");
				db.execSQL("ALTER TABLE PLANOS ADD COLUMN PLN_PERC_VOLTA_CARENCIA FLOAT NULL");
			} catch (Exception e) {
				Log.e("V9", "Erro ao criar tabela de planos");
			}
		}

	}

}
