/*
 * Asks the server whether the collection is validated and records the answer in the local
 * CONFIGURACOES table. doInBackground fetches the URL with a GET and reduces the "ValidarCobranca"
 * array to its largest STATUS. onPostExecute then either sets COBRANCA_VALIDADA = 1 and shows a
 * toast, or shows an alert. The alert tells a failed connection (null) from a refusal (0).
 */
package br.com.valbedex.siscob.webservices;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import br.com.valbedex.siscob.R;
import br.com.valbedex.siscob.db.GerenciaConexao;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pede ao escritorio a validacao da cobranca (array "ValidarCobranca" com STATUS). STATUS 1 ou
 * mais marca CONFIGURACOES.COBRANCA_VALIDADA = 1, como faz o sincronismo via cabo.
 */
public class ConnectionMyRestValidarCobranca extends AsyncTask<String, Void, Integer> {

    private Context context;
    private String url;

    /**
     * Shown in onPreExecute and dismissed first thing in onPostExecute.
     */
    ProgressDialog dialog;

    public ConnectionMyRestValidarCobranca(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = ProgressDialog.show(context, context.getString(R.string.app_name),
                "Validando a Cobrança, aguarde...");
    }

    /**
     * null quando a conexao falha; senao o maior STATUS (0 sem resposta valida).
     */
    @Override
    protected Integer doInBackground(String... params) {
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(new HttpGet(url));
            HttpEntity entity = response.getEntity();
            // A response with no entity falls through to the final return null, so it is reported
            // as a connection failure, not a refusal.
            if (entity != null) {
                InputStream instream = entity.getContent();
                // If reading throws, the catch logs the error and null is returned, so the failure
                // counts as a connection failure.
                String json = ConnectionMyRestBase.toString(instream);
                instream.close();
                return getStatus(json);
            }
        } catch (Exception e) {
            Log.e("ERRRO", e.toString());
        }
        return null;
    }

    private int getStatus(String jsonString) {
        // Starting at 0 makes an empty array yield 0, which onPostExecute treats as not validated.
        int status = 0;
        try {
            JSONArray jsonProduct_jsonarray = new JSONObject(jsonString).getJSONArray("ValidarCobranca");
            for (int i = 0; i < jsonProduct_jsonarray.length(); i++) {
                // Taking the maximum means one object with STATUS 1 or more is enough: statuses 0,
                // 2, 0 give 2.
                status = Math.max(status, jsonProduct_jsonarray.getJSONObject(i).getInt("STATUS"));
            }
        } catch (JSONException e) {
            Log.e("ERRRO", e.toString());
            // Any parse error, even after some objects were read, resets the result to 0, so a
            // malformed reply is never read as validated.
            status = 0;
        }
        return status;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        dialog.dismiss();

        // result is checked for null before unboxing, because comparing a null Integer with >=
        // would throw.
        if (result != null && result >= 1) {
            // The update has no WHERE clause, so it marks every CONFIGURACOES row.
            new GerenciaConexao(context, "siscob", 1).SQLPadrao("UPDATE CONFIGURACOES SET COBRANCA_VALIDADA = 1");
            Toast.makeText(context, "Cobrança Validada com sucesso!", Toast.LENGTH_LONG).show();
        } else {
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.app_name))
                    .setMessage(result == null ? "Não foi possivel realizar a conexão !"
                            : "Não foi possivel validar a Cobrança...")
                    .setPositiveButton("OK", null).create().show();
        }
    }
}
