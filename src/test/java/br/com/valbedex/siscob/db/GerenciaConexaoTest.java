package br.com.valbedex.siscob.db;

import static br.com.valbedex.siscob.Dados.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.valbedex.siscob.bean.BeanBaixas;
import br.com.valbedex.siscob.bean.BeanContas_Receber;
import br.com.valbedex.siscob.bean.BeanSetarBaixa;
import br.com.valbedex.siscob.bean.Bean_ClientesPagos;

@RunWith(RobolectricTestRunner.class)
public class GerenciaConexaoTest {

	@Test
	public void bancoNovoTemAsTabelasEOUsuarioInicial() {
		assertEquals("13", valor("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name IN "
				+ "('CLIENTES','CONTAS_RECEBER','BAIXAS','BAIXAS_AVULSAS','CONFIGURACOES','EMPRESA','PLANOS',"
				+ "'DEPENDENTES','IMPRESSO_BAIXAS','ROTAS','CLIENTES_ALTERADOS','NOME_ROTAS','CLIENTES_CARENCIAS')"));
		assertEquals("ADM|123|0|0", valor("SELECT USER||'|'||PASSWORD||'|'||VALIDADO||'|'||SYNC_COB FROM CONFIGURACOES"));
	}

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

	@Test
	public void baixaMarcaAParcelaEPagamentoDoEscritorioMarcaOCliente() {
		clientes(cliente(1, "C1", "ANA", "10", "RECIFE", "BOA VISTA"));
		parcelas(new BeanContas_Receber(100, 1, "M", "2026-12-10", 1, 50f, 7, "A"),
				new BeanContas_Receber(101, 1, "M", "2027-01-10", 2, 50f, 7, "A"));
		GerenciaConexao g = banco();
		g.MultipleInserBaixas(Arrays.asList(new BeanBaixas("17/12/2026", "10:00:00", 50f, "1", "2026-12-10", 0)));
		g.MultipleSetPagoBaixas(Arrays.asList(new BeanSetarBaixa("100")));
		assertEquals("1", valor("SELECT REC_PAGO FROM CONTAS_RECEBER WHERE REC_ID = 100"));
		assertNull(valor("SELECT REC_PAGO FROM CONTAS_RECEBER WHERE REC_ID = 101"));
		assertEquals("50.0|2026-12-10", valor("SELECT VALOR_PAGO||'|'||REFERENCIA FROM BAIXAS"));

		Bean_ClientesPagos pago = new Bean_ClientesPagos(101, 1, 4, 0f, "2027-01-10");
		g.MultipleInsertClientesPagos_Contas_Receber(Arrays.asList(pago));
		g.MultipleInsertClientesPagos_Clientes(Arrays.asList(pago));
		assertEquals("1", valor("SELECT PAGO_ESCRITORIO FROM CONTAS_RECEBER WHERE REC_ID = 101"));
		assertEquals("2|4|2027-01-10", valor("SELECT CLI_PAGO||'|'||CLI_SEQUENCIAL||'|'||ULT_TAXA_PAGA FROM CLIENTES"));
	}
}
