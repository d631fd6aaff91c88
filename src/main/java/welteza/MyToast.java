package welteza;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
* <p>
* <b>Esta Classe serve para implementar um Toast personalizado.</b>
* </p>
* <p>
* Exemplo de uso:
* <p>
* Dentro do Metodo onCreate
* </p>
* <strong>1 - </strong>Chamar a Classe:
* <pre><strong></strong>
* MyToast.toastNow("Copiado com Sucesso", this);
* </pre>
* */

public class MyToast {
	
	/** 
	 * Serve para Mostrar o Toast Personalizado .
	 * */
	public static void MyToastPersonalizado(Context context, String Mensagem, int imagem) {
		
		Toast toast = Toast.makeText(context, Mensagem, Toast.LENGTH_LONG);

		View view = toast.getView();

		// Replaces the toast's default background with the given drawable resource.
		view.setBackgroundResource(imagem);

		toast.show();
		
	}
	
	/** 
	 * Serve para Mostrar o Toast Personalizado com texto grande.
	 * */
	public static void toastNow(String message,Context context) {
	    Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
	    TextView tv = new TextView(context);
	    tv.setBackgroundColor(Color.DKGRAY);
	    tv.setTextColor(Color.WHITE);
	    // setTextSize(float) uses sp units, so this is 30sp. The padding is in pixels.
	    tv.setTextSize(30);
	    tv.setPadding(10, 10, 10, 10);
	    tv.setText(message);
	    // The custom TextView replaces the default toast view, so message is shown only through
	    // tv.
	    toast.setView(tv);
	    toast.show(); 
	}
	
}
