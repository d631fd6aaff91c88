/*
 * Loads the client list into the local database on a background thread. The data comes from an
 * HTTP GET, or from a JSON text file on external storage when OPTIONS_READ_FILE is true. The
 * caller sets context and btn, then runs execute with the URL as the first argument; onPreExecute
 * shows a progress dialog that onPostExecute dismisses. doInBackground fetches the text and
 * getTrends turns the "Clientes" array into BeanClientes objects. onPostExecute, on the UI thread,
 * stores them through GerenciaConexao, disables the button and, in file mode, deletes the source
 * file; a null result and an empty list lead to two different alerts.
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
import br.com.valbedex.siscob.bean.BeanClientes;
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

/**
 * Takes the URL in params[0] and yields the parsed clients. Null comes from an exception or a
 * response without a body; an empty list means nothing usable was parsed.
 */
public class ConnectionMyRest extends AsyncTask<String, Void, List<BeanClientes>> {

    /**
     * Must be set before execute, because onPreExecute, the logging and the alerts all dereference
     * it.
     */
    public Context context;
    /**
     * Must be set before execute, because onPostExecute calls setEnabled on it after a successful
     * import.
     */
    public Button btn;
    /**
     * When true, doInBackground reads clientes.txt instead of calling the URL, and onPostExecute
     * deletes that file after the import.
     */
    public boolean OPTIONS_READ_FILE = false;

    /**
     * Shown in onPreExecute and dismissed first thing in onPostExecute, so it closes on every
     * path.
     */
    ProgressDialog dialog;


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = ProgressDialog.show(context, context.getString(R.string.app_name),
                "Buscando dados, aguarde...");
    }

    @Override
    protected List<BeanClientes> doInBackground(String... params) {
        List<BeanClientes> clientes;

        // Read before the branch, so execute needs an argument even when OPTIONS_READ_FILE is
        // true; with none, this line throws.
        String urlString = params[0]; // URL to call
        Log.i(context.getResources().getString(R.string.debug_title_info), urlString);
        Log.i(context.getResources().getString(R.string.debug_title_info), "OPTIONS_READ_FILE: " + OPTIONS_READ_FILE);

        if (OPTIONS_READ_FILE)
        {
            try {
                // getFile returns an empty string when the file is missing, and getTrends turns
                // that into an empty list rather than null.
                String jsonClientes = getFile();
                clientes = getTrends(jsonClientes);
            } catch (Exception e) {
                Log.e("ERRRO", e.toString());
                clientes = null;
            }
        }
        else
        {
            //Declarando tipos de conexão
            HttpParams httpParameters = new BasicHttpParams();
            // Both timeouts are in milliseconds: 800000 ms is 800 seconds, about 13 minutes, once
            // for connecting and again for each wait between reads.
            int timeoutConnection = 800000;
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            int timeoutSocket = 800000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);


            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpGet httpget = new HttpGet(urlString);

            try {
                // The status code is not looked at: any body is parsed, and a body that is not the
                // expected JSON ends as an empty list.
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                if (entity != null) {

                    InputStream instream = entity.getContent();
                    // The whole body is buffered in memory before parsing starts.
                    String json = toString(instream);

                    // Fecha o inputstream
                    instream.close();
                    clientes = getTrends(json);

                } else {
                    clientes = null;
                }
            } catch (Exception e) {
                Log.e(context.getResources().getString(R.string.debug_title_error), "Falha ao acessar Web service", e);
                // Null rather than an empty list, so onPostExecute shows the connection alert
                // instead of the no-data alert.
                clientes = null;
            }
        }

        return clientes;

    }


    /**
     * Joins the file's lines with no separator and returns an empty string when the file is absent
     * or a read fails.
     */
    public String getFile(){
        String text = "";

        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        String str;

        try
        {
            File sdcard = Environment.getExternalStorageDirectory();
            // Path under the external storage root; onPostExecute builds the same path again to
            // delete the file.
            File file = new File(sdcard,"/Protec/sinc/clientes.txt");

            if (file.exists()) {
                bufferedReader = new BufferedReader(new FileReader(file));

                while ((str = bufferedReader.readLine()) != null) {
                    stringBuilder.append(str);
                    text = stringBuilder.toString();
                    Log.i("Test", "text : " + text + " : end");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return stringBuilder.toString();

    }

    /**
     * Funcao responsvel por interpretar o json retornado
     */

    private List<BeanClientes> getTrends(String jsonString) {
        // Expects an object holding a "Clientes" array. Every key below is required. A missing key
        // or a wrong type in any entry empties the list, so the import fails as a whole. Never
        // returns null.
        List<BeanClientes> clientes = new ArrayList<BeanClientes>();

        try {
            JSONObject get_string = new JSONObject(jsonString);
            JSONArray jsonProduct_jsonarray = new JSONArray();

            jsonProduct_jsonarray = get_string.getJSONArray("Clientes");

            for (int i = 0; i < jsonProduct_jsonarray.length(); i++) {
                JSONObject c = jsonProduct_jsonarray.getJSONObject(i);

                int cli_id                  = c.getInt("CLI_ID");
                String cli_num_contrato     = c.getString("CLI_NUM_CONTRATO");
                String cli_nome             = c.getString("CLI_NOME");
                String cli_razao            = c.getString("RZA_DESCRICAO");
                String ult_taxa_paga        = c.getString("CLI_REF_ULT_TAXA");
                String cli_plano            = c.getString("PLN_DESC");
                // Amounts arrive as doubles and are narrowed to float, so a value such as 59.9 is
                // stored as the nearest float.
                float cli_valor             = (float)c.getDouble("PLN_PARCELA_COB");
                float cli_saldo             = (float)c.getDouble("CLI_SALDO");
                // The payment day is read as a number and kept as text, so 10 becomes "10".
                String cli_diaPagamento     = Integer.toString(c.getInt("CLI_DIA_PAGAMENTO"));
                String ref_log_cob          = c.getString("REF_LOG_COB");
                String ref_end_cobranca     = c.getString("REF_END_COBRANCA");
                String ref_numql_cob        = c.getString("REF_NUMQL_COB");
                String ref_bai_cob          = c.getString("REF_BAI_COB");
                String ref_mun_cob          = c.getString("REF_MUN_COB");
                String ref_uf_cob           = c.getString("REF_UF_COB");
                String ref_cep_cob          = c.getString("REF_CEP_COB");
                String ref_ponto_ref        = c.getString("REF_PONTO_REF");
                String cli_agendamento      = c.getString("CLI_AGENDAMENTO");
                String cli_telefone         = c.getString("CLI_TELEFONE");
                String cli_celular          = c.getString("CLI_CELULAR");
                String cli_alerta           = c.getString("CLI_ALERTA");
                String cli_latitude         = c.getString("CLI_LATITUDE");
                String cli_longitude        = c.getString("CLI_LONGITUDE");
                String cli_ativ             = c.getString("CLI_ATIV");
                int cli_sequencial          = c.getInt("CLI_SEQUENCIAL");
                String CLI_DT_CONTRATO      = c.getString("CLI_DT_CONTRATO");
                String CLI_PARC_PAGAS       = c.getString("CLI_PARC_PAGAS");



                // Arguments are passed in this order, with cli_diaPagamento after ref_ponto_ref
                // rather than where it is read; keep it matching the constructor.
                clientes.add(new BeanClientes(cli_id, cli_num_contrato, cli_nome,
                                              cli_razao, ult_taxa_paga, cli_plano, cli_valor,
                                              cli_saldo, ref_log_cob, ref_end_cobranca,
                                              ref_numql_cob, ref_bai_cob, ref_mun_cob,
                                              ref_uf_cob, ref_cep_cob, ref_ponto_ref,
                                              cli_diaPagamento, cli_agendamento,cli_telefone, cli_celular,
                                              cli_alerta, cli_latitude, cli_longitude,
                                              cli_ativ, cli_sequencial, CLI_DT_CONTRATO, CLI_PARC_PAGAS));

            }

        } catch (JSONException e) {
            Log.e(context.getResources().getString(R.string.debug_title_error), e.getMessage());
            clientes.clear();
        }

        return clientes;
    }

    @Override
    protected void onPostExecute(List<BeanClientes> result) {
        super.onPostExecute(result);
        dialog.dismiss();

        try {

            // A null result throws NullPointerException here, and the catch below turns it into
            // the connection alert; an empty list takes the else branch.
            if (result.size() > 0) {

                GerenciaConexao gerencia = new GerenciaConexao(context,"siscob",1);
                // Runs first: if the insert throws, the CONFIGURACOES update, the button change
                // and the file deletion are all skipped.
                gerencia.MultipleInsertClientes(result);

                // Runs only after the insert has returned, and sets COBRANCA_VALIDADA to 0 in
                // every row of CONFIGURACOES.
                gerencia.SQLPadrao("UPDATE CONFIGURACOES SET COBRANCA_VALIDADA = 0");

                //bloqueando o botao
                disableEnableButton(this.btn,false);

                if (OPTIONS_READ_FILE)
                {
                    File sdcard = Environment.getExternalStorageDirectory();
                    File file = new File(sdcard,"/Protec/sinc/clientes.txt");

                    // Deleted only after a successful import, so a failed run leaves the file in
                    // place for the next attempt.
                    if(file.exists()) file.delete();
                }

            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(this.context)
                        .setTitle(this.context.getString(R.string.app_name))
                        .setMessage("Não foi possivel acessar informações dos Clientes...")
                        .setPositiveButton("OK", null);

                builder.create().show();

            }

        }catch (Exception e) {

            Log.e("RETORNO",e.toString());

            AlertDialog.Builder builder = new AlertDialog.Builder(this.context)
                    .setTitle(this.context.getString(R.string.app_name))
                    .setMessage("Não foi possivel realizar a conexão !")
                    .setPositiveButton("OK", null);

            builder.create().show();

        }

    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1 (or 0), then decodes the bytes
     * with the platform default charset.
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
     * Only disabling swaps the background; enabling leaves whatever background the button already
     * has.
     */
    public void disableEnableButton(Button btn, boolean status){

        btn.setEnabled(status);
        if(status!=true){//só muda a imagem se o botão foi desativado
            btn.setBackgroundResource(R.drawable.button_disable);
        }
    }

}
