/*
 * Robolectric tests for the database helper returned by banco(). A client inserted again with the
 * same id replaces the stored row, a failing write ends its transaction so the handle stays
 * usable, and an old version 1 database is upgraded with the columns of later versions.
 */
package br.com.valbedex.siscob.db;

import static br.com.valbedex.siscob.Dados.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.database.sqlite.SQLiteDatabase;

import br.com.valbedex.siscob.bean.BeanContas_Receber;
import br.com.valbedex.siscob.bean.BeanRotas;

@RunWith(RobolectricTestRunner.class)
public class GerenciaConexaoTest {

	@Test
	public void clienteDoMesmoContratoESubstituido() {
		clientes(cliente(1, "C1", "ANA", "10", "RECIFE", "BOA VISTA"));
		// CLI_PAGO is set only to show that the replacement drops it: the new row has a null
		// CLI_PAGO, and client 2 is simply added.
		banco().SQLPadrao("UPDATE CLIENTES SET CLI_PAGO = '1'");
		clientes(cliente(1, "C1", "ANA MARIA", "10", "RECIFE", "BOA VISTA"),
				cliente(2, "C2", "BETO", "5", "OLINDA", "CARMO"));
		assertEquals("2", valor("SELECT COUNT(*) FROM CLIENTES"));
		assertEquals("ANA MARIA", valor("SELECT CLI_NOME FROM CLIENTES WHERE CLI_ID = 1"));
		assertNull(valor("SELECT CLI_PAGO FROM CLIENTES WHERE CLI_ID = 1"));
	}

	/** Each failure ends its transaction (the list's rows rolled back), so the next write on the same handle is committed. */
	@Test
	public void falhaNaoDeixaATransacaoAberta() {
		GerenciaConexao g = banco();
		// The three image calls must report false; each list insert throws
		// IllegalArgumentException on a null required field, and the valid first client in its
		// batch must not survive.
		byte[] img = {1};
		assertFalse(g.InsertImgCliente(img, "A10"));
		assertFalse(g.UpdateImg(img, "A10"));
		assertFalse(g.UpdateImgCliente(img, "A10"));
		assertThrows(IllegalArgumentException.class, () -> g.MultipleInsertClientes(Arrays.asList(
				cliente(1, "C1", "ANA", "10", "RECIFE", "BOA VISTA"), cliente(2, "C2", null, "5", "OLINDA", "CARMO"))));
		assertThrows(IllegalArgumentException.class, () -> g.MultipleInsertContasReceber(Arrays.asList(
				new BeanContas_Receber(1001, 1, null, "2026-12-10", 1, 50f, 7, "1"))));
		assertThrows(IllegalArgumentException.class, () -> g.MultipleInsertRotas(Arrays.asList(
				new BeanRotas(1, null, "1", 1, "ANA", "C1", "10", "10"))));
		g.MultipleInsertClientes(Arrays.asList(cliente(3, "C3", "CIDA", "5", "OLINDA", "CARMO")));
		// Only client 3 remains, so client 1 from the failed batch was rolled back and the later
		// insert was committed.
		assertEquals("3", valor("SELECT GROUP_CONCAT(CLI_ID) FROM CLIENTES"));
	}

	@Test
	public void bancoDaVersao1GanhaAsColunasDasVersoes2e3() {
		// The siscob file is created by hand at version 1 with both tables in their old shape,
		// before banco() opens it and runs the upgrade.
		File arquivo = RuntimeEnvironment.getApplication().getDatabasePath("siscob");
		arquivo.getParentFile().mkdirs();
		SQLiteDatabase antigo = SQLiteDatabase.openOrCreateDatabase(arquivo, null);
		antigo.execSQL("CREATE TABLE CLIENTES_ALTERADOS (ID INTEGER PRIMARY KEY NOT NULL, CLI_ID INTEGER NULL)");
		antigo.execSQL("CREATE TABLE EMPRESA (EMP_NOME_FANTASIA VARCHAR(100) NULL)");
		antigo.setVersion(1);
		antigo.close();
		// These inserts name columns the old tables lacked, so they succeed only after the version
		// 2 and 3 upgrades have added them.
		banco().SQLPadrao("INSERT INTO CLIENTES_ALTERADOS (CLI_ID, REF_LOG_COB, REF_NUMQL_COB) VALUES (1, 'RUA', '10')");
		banco().SQLPadrao("INSERT INTO EMPRESA (EMP_NOME_FANTASIA, PREF_REIMPRIME_BAIXA_ANDROID) VALUES ('PROTEC', 1)");
		assertEquals("RUA|10|1", valor("SELECT REF_LOG_COB||'|'||REF_NUMQL_COB||'|'||PREF_REIMPRIME_BAIXA_ANDROID "
				+ "FROM CLIENTES_ALTERADOS, EMPRESA"));
	}
}
