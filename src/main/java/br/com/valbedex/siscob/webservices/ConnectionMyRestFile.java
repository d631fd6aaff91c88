/*
 * Uploads one local file as a multipart POST in a background task and shows a progress dialog
 * while it runs. doInBackground returns a status code that onPostExecute acts on. A 200 disables
 * btn, -1 reports the missing file, and any other code reports a connection failure. Set
 * OPTIONS_READ_FILE before execute(), because doInBackground reads it.
 */
package br.com.valbedex.siscob.webservices;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Button;

import br.com.valbedex.siscob.R;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Envia o arquivo dir + fileName para a URL num POST multipart (campo "uploaded_file") e, com a
 * resposta 200, bloqueia o botao. Com OPTIONS_READ_FILE (sincronismo via cabo) nada e enviado: o
 * arquivo fica no cartao para o escritorio copiar pelo cabo.
 */
public class ConnectionMyRestFile extends AsyncTask<String, Void, Integer> {

    /**
     * When true, an existing file counts as sent (200) without any network access.
     */
    public boolean OPTIONS_READ_FILE = false;

    private Context context;
    private String url;
    private File arquivo;
    private Button btn;

    /**
     * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
     */
    ProgressDialog dialog;

    public ConnectionMyRestFile(Context context, String url, String dir, String fileName, Button btn) {
        this.context = context;
        this.url = url;
        this.arquivo = new File(dir, fileName);
        this.btn = btn;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = ProgressDialog.show(context, context.getString(R.string.app_name),
                "Enviando dados, aguarde...");
    }

    /**
     * Retorna o codigo HTTP da resposta: 200 no envio certo, -1 sem o arquivo, 0 com erro.
     */
    @Override
    protected Integer doInBackground(String... params) {
        // The existence check comes first, so even in cable mode a missing file yields -1 and the
        // alert.
        if (!arquivo.exists()) return -1;
        if (OPTIONS_READ_FILE) return 200;

        // The boundary must match the one in Content-Type and the closing line written after the
        // file bytes.
        String boundary = "*****";
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.writeBytes("--" + boundary + "\r\n");
            dos.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\";filename=\""
                    + arquivo.getName() + "\"\r\n\r\n");
            FileInputStream in = new FileInputStream(arquivo);
            byte[] bytes = new byte[1024];
            int lidos;
            // read returns -1 at end of file, which ends the loop. A 2500-byte file takes three
            // writes: 1024, 1024 and 452 bytes.
            while ((lidos = in.read(bytes)) > 0) {
                dos.write(bytes, 0, lidos);
            }
            in.close();
            dos.writeBytes("\r\n--" + boundary + "--\r\n");
            dos.close();

            // getResponseCode blocks until the server answers, and any code it gets is passed back
            // as is.
            int serverResponseCode = conn.getResponseCode();
            conn.disconnect();
            return serverResponseCode;
        } catch (Exception e) {
            Log.e("ERRRO", e.toString());
            // 0 covers any failure here, such as a bad URL or a dropped connection, and leads to
            // the connection alert.
            return 0;
        }
    }

    @Override
    protected void onPostExecute(Integer serverResponseCode) {
        super.onPostExecute(serverResponseCode);
        dialog.dismiss();

        // Only exactly 200 counts as success; other 2xx codes fall into the alert branch.
        if (serverResponseCode == 200) {
            //bloqueando o botao
            btn.setEnabled(false);
            btn.setBackgroundResource(R.drawable.button_disable);
        } else {
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.app_name))
                    .setMessage(serverResponseCode == -1 ? "Não foi possivel acessar o arquivo " + arquivo.getName() + "..."
                            : "Não foi possivel realizar a conexão !")
                    .setPositiveButton("OK", null).create().show();
        }
    }
}
