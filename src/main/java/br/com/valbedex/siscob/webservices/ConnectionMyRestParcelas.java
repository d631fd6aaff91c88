/*
 * Downloads installment records as JSON, either from the URL passed to execute or from
 * cobranca.txt on external storage, and adds them to the local "siscob" database. onPreExecute
 * shows a progress dialog on the UI thread. doInBackground reads the text and parses it with
 * getTrends off the UI thread. onPostExecute closes the dialog and then either writes the rows or
 * shows an alert. OPTIONS_READ_FILE picks the source and also decides whether the file is deleted
 * after an import succeeds, and context and btn must be assigned before execute.
 */
package br.com.valbedex.siscob.webservices;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Button;

import br.com.valbedex.siscob.R;
import br.com.valbedex.siscob.bean.BeanContas_Receber;
import br.com.valbedex.siscob.db.GerenciaConexao;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionMyRestParcelas extends AsyncTask<String, Void, List<BeanContas_Receber>> {
    /**
     * Used for dialogs and resource strings; it must be assigned before execute because
     * onPreExecute uses it first.
     */
    public Context context;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it stays up for the whole task.
     */
    ProgressDialog dialog;
    /**
     * Disabled after a successful import, so it must be non-null by then.
     */
    public Button btn;
    /**
     * When true, doInBackground reads cobranca.txt and ignores params; when false it fetches
     * params[0] over HTTP.
     */
    public boolean OPTIONS_READ_FILE = false;

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        dialog = ProgressDialog.show(context, context.getString(R.string.app_name),
                "Buscando dados, aguarde...");
    }

    @Override
    protected List<BeanContas_Receber> doInBackground(String... params) {

        String line = null;

        // Both timeouts come from this string: 300000 ms is five minutes, once for connecting and
        // again for each wait for data.
        String time = "300000";
        List<BeanContas_Receber> listSeries = null;

        if (OPTIONS_READ_FILE) {

            try {
                listSeries = getTrends(getFile());
            } catch (Exception e) {
                Log.e("ERRRO", e.toString());
            }

        } else {

            // Only the first parameter is used, and this line sits outside the try, so calling
            // execute with no URL in this mode throws out of doInBackground.
            String urlString = params[0];

            Log.i(context.getResources().getString(R.string.debug_title_info), urlString);
            HttpParams httpParameters = new BasicHttpParams();
            // Set the timeout in milliseconds until a connection is established.
            // The default value is zero, that means the timeout is not used.
            int timeoutConnection = Integer.parseInt(time);
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = Integer.parseInt(time);
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);


            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpGet httpget = new HttpGet(urlString);

            // Any exception here, or a response with no body, leaves listSeries null.
            try {

                // The body is passed on whatever its HTTP status; one without a "Parcelas" array
                // becomes an empty list.
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream instream = entity.getContent();
                    line = toString(instream);
                    instream.close();
                    listSeries = getTrends(line);
                }
            } catch (Exception e) {
                Log.e("ERRRO", e.toString());
            }
        }

        // A null here reaches onPostExecute, where result.size() throws and the connection alert
        // is shown instead of the no-results one.
        return listSeries;
    }


    /**
     * Joins the lines of cobranca.txt with no separator, so JSON spread over several lines still
     * forms one string; a missing file gives an empty string, which getTrends turns into an empty
     * list.
     */
    public String getFile() {
        BufferedReader input = null;
        StringBuilder text = new StringBuilder();
        File file = null;


        try {

            File sdcard = Environment.getExternalStorageDirectory();
            file = new File(sdcard, "/Protec/sinc/cobranca.txt");

            if (file.exists()) {
                input = new BufferedReader(new FileReader(file));
                String line = null;

                /*
                 * Loop through the lines while they are not NULL and
                 * append the text into the StringBuilder
                 */
                while ((line = input.readLine()) != null) {
                    text.append(line);
                    // Logs all the text read so far, not just the new line.
                    Log.i("Test", "text : " + text + " : end");
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ERRRO", e.toString());
        } finally {
            if (input != null) {
                try {
                    input.close();


                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("ERRRO", e.toString());
                }
            }
        }


        return text.toString();
    }

    /**
     * Never returns null. On a JSON error the list comes back empty. Every key below is required,
     * and a missing key or wrong type in any entry empties the list.
     */
    private List<BeanContas_Receber> getTrends(String out) {
        String json_string = out;

        List<BeanContas_Receber> trends = new ArrayList<BeanContas_Receber>();

        try {

            // Expects a top-level object whose "Parcelas" key holds an array; an empty array gives
            // an empty list without error.
            JSONObject get_string = new JSONObject(json_string);
            JSONArray jsonProduct_jsonarray = new JSONArray();

            jsonProduct_jsonarray = get_string.getJSONArray("Parcelas");

            for (int i = 0; i < jsonProduct_jsonarray.length(); i++) {

                JSONObject c = jsonProduct_jsonarray.getJSONObject(i);
                int rec_id = c.getInt("REC_ID");
                int rec_cli_id = c.getInt("REC_CLI_ID");
                String rec_tipo = c.getString("REC_TIPO");
                String rec_dt_vencimento = c.getString("REC_DT_VENCIMENTO");
                int rec_parcela = c.getInt("REC_PARCELA");
                // REC_VALOR is read as a double and narrowed to float, so it is stored only to
                // float precision.
                float rec_valor = (float) c.getDouble("REC_VALOR");
                int brd_id = c.getInt("BRD_ID");
                String rec_estado_cob = c.getString("REC_ESTADO_COB");

                BeanContas_Receber series = new BeanContas_Receber(rec_id, rec_cli_id, rec_tipo,
                        rec_dt_vencimento, rec_parcela, rec_valor, brd_id, rec_estado_cob);
                trends.add(series);
            }

        } catch (JSONException e) {
            Log.e(context.getResources().getString(R.string.debug_title_error), e.getMessage());
            trends.clear();
        }

        return trends;
    }

    @Override
    protected void onPostExecute(List<BeanContas_Receber> result) {
        super.onPostExecute(result);
        // Dismissed first so the dialog closes on every path, including the alerts below.
        dialog.dismiss();

        try {

            // An empty list from an empty array, a JSON error or a missing file ends in the
            // no-results alert.
            if (result.size() > 0) {
                GerenciaConexao gerencia = new GerenciaConexao(context, "siscob", 1);
                // Rows are added without first clearing the table, whereas the plans and routes
                // imports delete their old rows first.
                gerencia.MultipleInsertContasReceber(result);
                // After the insert, COBRANCA_VALIDADA in CONFIGURACOES is set back to 0.
                gerencia.SQLPadrao("UPDATE CONFIGURACOES SET COBRANCA_VALIDADA = 0");
                disableEnableButton(btn, false);

                // The file is removed only after the insert has run, so an empty or failed import
                // keeps it for another try.
                if (OPTIONS_READ_FILE) {
                    File sdcard = Environment.getExternalStorageDirectory();
                    File file = new File(sdcard, "/Protec/sinc/cobranca.txt");
                    if (file.exists()) {
                        file.delete();
                    }
                }

            } else {
                System.out.println("Parcelas não retornou Resultados");


                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.app_name))
                        .setMessage("Não foi possivel acessar as informações sobre Parcelas...")
                        .setPositiveButton("OK", null);
                builder.create().show();

            }

        } catch (Exception ex) {

            // Reached when result is null, or when a database call or the button update throws.
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.app_name))
                    .setMessage("Não foi possivel realizar a conexão !")
                    .setPositiveButton("OK", null);
            builder.create().show();
        }


    }

    /**
     * Reads 1024 bytes at a time until the end of the stream (a 2500-byte body arrives as 1024,
     * 1024 and 452), then decodes all the bytes at once with the platform default charset, so a
     * character split between reads stays whole.
     */
    private String toString(InputStream is) throws IOException {
        byte[] bytes = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int lidos;
        while ((lidos = is.read(bytes)) > 0) {
            baos.write(bytes, 0, lidos);
        }
        return new String(baos.toByteArray());
    }

    /**
     * Only disabling switches the background to button_disable; enabling leaves the current
     * background as it is.
     */
    public void disableEnableButton( Button btn, boolean status){

        btn.setEnabled(status);
        if (!status) btn.setBackgroundResource(R.drawable.button_disable);

        }

}
