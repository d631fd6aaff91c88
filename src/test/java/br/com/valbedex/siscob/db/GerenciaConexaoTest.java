package br.com.valbedex.siscob.db;

import static br.com.valbedex.siscob.Dados.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GerenciaConexaoTest {

	@Test
	public void clienteDoMesmoContratoESubstituido() {
		clientes(cliente(1, "C1", "ANA", "10", "RECIFE", "BOA VISTA"));
		banco().SQLPadrao("UPDATE CLIENTES SET CLI_PAGO = '1'");
		clientes(cliente(1, "C1", "ANA MARIA", "10", "RECIFE", "BOA VISTA"),
				cliente(2, "C2", "BETO", "5", "OLINDA", "CARMO"));
		assertEquals("2", valor("SELECT COUNT(*) FROM CLIENTES"));
		assertEquals("ANA MARIA", valor("SELECT CLI_NOME FROM CLIENTES WHERE CLI_ID = 1"));
		assertNull(valor("SELECT CLI_PAGO FROM CLIENTES WHERE CLI_ID = 1"));
	}
}
