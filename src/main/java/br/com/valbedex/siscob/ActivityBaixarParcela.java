package br.com.valbedex.siscob;

import android.os.Bundle;

import br.com.valbedex.siscob.printer.MyPrinterClassSherlock;

public class ActivityBaixarParcela extends MyPrinterClassSherlock {

	// forma de pagamento desta baixa (0 = padrao)
	public static int FormaPamento = 0;

	private String idCliente;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baixar_parcela);
		idCliente = getIntent().getExtras().getString("idCliente");
		setMyContext(this);
		setCli_Id(idCliente);
		UsarGPS();
		CheckConexao();
	}
}
