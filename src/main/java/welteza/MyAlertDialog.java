package welteza;

import android.app.AlertDialog;
import android.content.Context;

/**
* <p>
* <b>Esta Classe serve para implementar um AlertDialog simples.</b>
* </p>
* <p>
* Exemplo de uso:
* <p>
* <strong>1 - </strong>Chamar a Classe:
* <pre><strong></strong>
* MyAlertDialog dialog = new MyAlertDialog(this, getString(R.string.app_name), "Mensagem");
* dialog.getBuilder().setPositiveButton("OK", listener);
* dialog.Show();
* </pre>
* */

public class MyAlertDialog {
	
	private AlertDialog.Builder builder;
	
	/** 
	 * Cria o Builder já com o título e a mensagem.
	 * */
	public MyAlertDialog(Context context, String titulo, String mensagem) {
		
		builder = new AlertDialog.Builder(context);
		builder.setTitle(titulo);
		builder.setMessage(mensagem);
		
	}
	
	/** 
	 * Retorna o Builder para adicionar os botões antes de chamar Show().
	 * */
	public AlertDialog.Builder getBuilder() {
		return builder;
	}
	
	/** 
	 * Cria e mostra o AlertDialog.
	 * */
	public void Show() {
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
}
