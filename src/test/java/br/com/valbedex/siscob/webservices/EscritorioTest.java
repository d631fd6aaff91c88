/*
 * Robolectric test driving ConnectionDBWebService directly against a local ServidorEscritorio
 * rooted in a temporary folder, with a plain Activity as context. Each call takes the button it
 * updates and finishes in the background, so esperar() follows each call before results are read.
 */
package br.com.valbedex.siscob.webservices;

import static br.com.valbedex.siscob.Dados.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.widget.Button;

import br.com.valbedex.siscob.bean.BeanBaixas;
import server.ServidorEscritorio;

@RunWith(RobolectricTestRunner.class)
public class EscritorioTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();
	private ServidorEscritorio servidor;
	private Activity tela;

	@Before
	public void iniciar() throws Exception {
		servidor = servidor(pasta.getRoot());
		tela = Robolectric.setupActivity(Activity.class);
	}

	@After
	public void parar() {
		servidor.parar();
	}

	@Test
	public void dataSnapBaixaClientesParcelasEmpresaERecebeAsBaixas() throws Exception {
		ConnectionDBWebService con = new ConnectionDBWebService(tela);
		Button botao = new Button(tela);
		// A successful client download disables the button passed in.
		con.Get_Clientes(botao);
		esperar();
		assertFalse(botao.isEnabled());
		con.Get_Parcelas(botao);
		esperar();
		con.Get_Empresa(botao);
		esperar();
		// This server data gives 3 clients and 4 receivables, which differs from the counts in the
		// sync screen tests.
		assertEquals("3|4|PROTEC ASSISTENCIA FAMILIAR", valor("SELECT (SELECT COUNT(*) FROM CLIENTES)||'|'||"
				+ "(SELECT COUNT(*) FROM CONTAS_RECEBER)||'|'||(SELECT EMP_NOME_FANTASIA FROM EMPRESA)"));
		assertEquals("BETO LIMA|5|AV NORTE", valor("SELECT CLI_NOME||'|'||CLI_DIA_PAGAMENTO||'|'||REF_END_COBRANCA "
				+ "FROM CLIENTES WHERE CLI_ID = 11"));

		banco().MultipleInserBaixas(Arrays.asList(new BeanBaixas("17/12/2026", "10:00:00", 50f, "10", "2026-12-10", 0)));
		// inserir sends the stored payment, which ends up in InsereDadosSiscob.txt as one
		// pipe-separated line: N, date, time, value 50.0, client 10 and reference, ending with a
		// carriage return.
		con.inserir(botao);
		esperar();
		assertEquals("N|17/12/2026|10:00:00|50.0|10|2026-12-10|\r",
				new String(Files.readAllBytes(new File(pasta.getRoot(), "InsereDadosSiscob.txt").toPath()), "UTF-8"));
	}
}
