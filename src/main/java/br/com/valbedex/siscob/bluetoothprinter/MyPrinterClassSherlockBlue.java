/*
 * Connects an Android activity to a receipt printer and prints installment-payment receipts kept
 * in the local database. CheckConexao reads the saved printer address and starts either a
 * Bluetooth or a TCP connection. Both run on a worker thread through doJob and end in initPrinter,
 * which sets mPrinter for the print methods. On failures, error calls waitForConnection while
 * mRestart is true; that opens DeviceListActivity and a PrinterServer for incoming connections.
 * AcaoAlertDialogEditOkButton1 checks the typed amount, updates the client row, records the
 * payment and calls a receipt method, which prints a first copy and offers a second.
 */
package br.com.valbedex.siscob.bluetoothprinter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import br.com.valbedex.siscob.ActivityBaixarParcela;
import br.com.valbedex.siscob.R;
import br.com.valbedex.siscob.bean.BeanBaixasAvulsas;
import br.com.valbedex.siscob.db.GerenciaConexao;

import com.datecs.api.printer.Printer;
import com.datecs.api.printer.PrinterInformation;
import com.datecs.api.printer.ProtocolAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import welteza.GPSUtils;
import welteza.Mask;
import welteza.MyAlertDialog;
import welteza.MyPreferenceShared;
import welteza.MySherlockActivityAlertDialogEdit;
import welteza.UtilsDate;
import welteza.UtilsName;
import welteza.printer.PrinterServer;
import welteza.printer.PrinterServerListener;

public class MyPrinterClassSherlockBlue extends MySherlockActivityAlertDialogEdit {

    /**
     * DEBUG is not read anywhere in this class; LOG_TAG tags every Log.d call made here.
     */
    private static final boolean DEBUG = true;
     private static final String LOG_TAG = "PrinterSample";
     /**
      * Set only in ImprimirParcelaAvulsa_saldo_igual, from the "CheckBoxEnderecoCliente"
      * preference (default false). When true, that method adds the client's billing address block
      * to the first receipt copy.
      */
     private boolean imprimirEndereco;

    /**
     * Null until initPrinter finishes building it, and the print methods call it with no null
     * check. printUniversal and printImage catch the resulting NullPointerException and only log
     * it. printText does not catch it.
     */
    private Printer mPrinter;
    private PrinterInformation mPrinterInfo;
    private ProtocolAdapter mProtocolAdapter;
    /**
     * Created by waitForConnection and cleared and closed by closePrinterServer. Both connect
     * methods close it before they dial out, so an accepted connection and an outgoing one are
     * never kept together.
     */
    private PrinterServer mPrinterServer;
    /**
     * Holds the TCP socket from either establishNetworkConnection or PrinterServer.onConnect, so
     * closeNetworkConnection can close it whichever path opened it.
     */
    private Socket mPrinterSocket;
    private BluetoothSocket mBluetoothSocket;
    /**
     * Static, so every instance of this activity shares it. error only reconnects while it is
     * true. initPrinter and both CheckConexao methods set it true; CheckConexaoRe's fallback and
     * onDestroy set it false.
     */
    private static boolean mRestart;
    private static final int DEFAULT_NETWORK_PORT = 9100;
    /**
     * Request code used both to start DeviceListActivity and, in onConnect, to close it through
     * finishActivity.
     */
    private static final int REQUEST_GET_DEVICE = 0;
    /**
     * Built by UsarGPS. AcaoAlertDialogEditOkButton1 reads coordinates from it when it writes a
     * payment, so UsarGPS must run before that method. gpsAtivo decides whether onDestroy and
     * onRestart call gps.Destroy().
     */
    protected GPSUtils gps;
    protected boolean gpsAtivo = false;
    /**
     * Set to true by each of the three receipt methods once the second-copy text has been built.
     */
    protected boolean Avulsa = false;
    /**
     * Number of installments as text. AcaoAlertDialogEditOkButton1 parses it with Integer.parseInt
     * before it checks the amount, so it must hold digits by then.
     */
    protected String Qnt_taxa_Avulsa;
    private String cli_id;
    /**
     * Static text of the second copy. The dialog's Imprimir button prints whatever sb1 holds when
     * it is pressed, so a receipt built later, in any instance, replaces the text of an earlier
     * dialog.
     */
    protected static StringBuffer sb1;
    protected int qnt_ser_baixada_avulsa_saldo = 0;
    /**
     * Receives the client's ULT_TAXA_PAGA as read just before AcaoAlertDialogEditOkButton1 moves
     * it forward.
     */
    protected String ult_taxa_paga;
    /**
     * The REF_*_COB fields are filled from the CLIENTES row only in
     * ImprimirParcelaAvulsa_saldo_igual, and that method prints them only when imprimirEndereco is
     * true.
     */
    private String REF_CEP_COB;
    private String REF_LOG_COB;
    private String REF_END_COBRANCA;
    private String REF_NUMQL_COB;
    private String REF_UF_COB;
    private String REF_MUN_COB;
    private String REF_BAI_COB;


    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    /**
     * Passed to ProgressDialog, AlertDialog.Builder and the receipt methods' exception Toast. Set
     * it through setMyContext before doJob, dialog or any receipt method runs.
     */
    private Context MyContext;

    /**
     * Attached to channel 1 in initPrinter and called from the polling thread there, which is why
     * it posts messages through toast. Only an encrypted-card read, and overheating or low battery
     * when the flag is true, produce a message.
     */
    private final ProtocolAdapter.ChannelListener mChannelListener = new ProtocolAdapter.ChannelListener() {
		public void onReadEncryptedCard(){ toast(getString(R.string.msg_read_encrypted_card)); }
		public void onReadCard() {}
		public void onReadBarcode() {}
		public void onPaperReady(boolean state) {}
		public void onOverHeated(boolean state) { if (state) toast(getString(R.string.msg_overheated)); }
		public void onLowBattery(boolean state) { if (state) toast(getString(R.string.msg_low_battery)); }
	};

	/**
	 * Posts to the UI thread because callers include the worker and polling threads. The message
	 * is skipped once the activity is finishing.
	 */
	private void toast(final String text)
	{
		runOnUiThread(new Runnable() {
			public void run() {
				if (isFinishing()) return;
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Builds and shows an alert on the UI thread, using MyContext rather than this activity as the
	 * dialog context.
	 */
	private void dialog(final int iconResId, final String title, final String msg)
	{
		runOnUiThread(new Runnable() {
		    public void run() {
			    AlertDialog.Builder builder = new AlertDialog.Builder(MyContext);
			    builder.setIcon(iconResId);
			    builder.setTitle(title);
			    builder.setMessage(msg);
		        AlertDialog dlg = builder.create();
	            dlg.show();
	        }
	    });
	}

	/**
	 * When resetConnection is false the text is dropped and nothing happens. When it is true, the
	 * toast is queued to the UI thread and waitForConnection then runs on the calling thread. Any
	 * exception from either step is swallowed.
	 */
	private void error(final String text, final boolean resetConnection)
	{
		if (resetConnection)
		{
			try
			{
		        runOnUiThread(new Runnable() {
				    public void run() {
				        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
				    }
				});

		        waitForConnection();
			}
			catch(Exception e)
			{
			}
		}
	}

	/**
	 * Shows a progress dialog that cannot be dismissed, then runs job on a new thread. The finally
	 * block closes the dialog even if job throws. Each call starts its own thread, so doJob does
	 * not order two jobs. That is why the receipt methods wait 1500 ms before sending text after
	 * the logo job.
	 */
	private void doJob(final Runnable job, final int resId)
    {
	    runOnUiThread(new Runnable() {
		    public void run() {
		    	final ProgressDialog dialog = new ProgressDialog(MyContext);
		        dialog.setTitle(getString(R.string.title_please_wait));
		        dialog.setMessage(getString(resId));
		        dialog.setCancelable(false);
		        dialog.setCanceledOnTouchOutside(false);
		        dialog.show();

		        Thread t = new Thread(new Runnable() {
		            public void run()
		            {
		            	try
		            	{
		            		job.run();
		            	}finally{
		            		dialog.dismiss();
		            	}
		            }
		        });

		        t.start();
	        }
	    });
    }

    /**
     * Initialize printer on channel 1 and retrieve printer information.
     *
     * @param inputStream
     * @param outputStream
     * @throws IOException
     */
    protected void initPrinter(InputStream inputStream, OutputStream outputStream) throws IOException {
        // Create a new printer using channel 1 to communicate with the device.
        mProtocolAdapter = new ProtocolAdapter(inputStream, outputStream);

        // isProtocolEnabled picks the mode. With the framed protocol, the printer uses channel 1's
        // streams and a thread polls for events. Without it, the printer writes to the raw streams
        // and no event thread is started.
        if (mProtocolAdapter.isProtocolEnabled())
		{
        	final ProtocolAdapter.Channel channel = mProtocolAdapter.getChannel(1);
        	channel.setListener(mChannelListener);

        	new Thread(new Runnable() {
				public void run() {
					// The loop sleeps 50 ms between pulls, so events are seen at most about 20
					// times a second. An interrupted sleep is only logged and polling goes on. The
					// thread stops only when pullEvent throws IOException, such as when the
					// connection closes, and it first reports through error.
					while (true) {	
						try
						{
							Thread.sleep(50);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
		        		
						try
						{
							channel.pullEvent();
						}
						catch (IOException e)
						{
							e.printStackTrace();
							error(e.getMessage(), mRestart);
							break;
						}
					}
				}
			}).start();

        	// Printer and ProtocolAdapter share the same streams. closePrinterConnection releases
        	// both before the sockets under them are closed.
        	mPrinter = new Printer(channel.getInputStream(), channel.getOutputStream());
		}
		else
		{
			mPrinter = new Printer(mProtocolAdapter.getRawInputStream(), mProtocolAdapter.getRawOutputStream());
		}

        // Verify if printer is online
        mPrinterInfo = mPrinter.getInformation();

    	// Runs only after getInformation has returned, so mRestart turns true once the printer has
    	// answered. It is set on the UI thread, so it may happen slightly after initPrinter
    	// returns.
    	runOnUiThread(new Runnable() {
		    public void run() {
		    	mRestart = true;
		    }
    	});
    }

    /**
     * Method waits for the printer to be connected.
     */
    public synchronized void waitForConnection() {
        // Closes everything first, so a reconnect starts from no printer, socket or server. Two
        // paths then open: the device list is started for a result, and a PrinterServer is set up
        // whose listener gets accepted sockets. If the server cannot be created, the IOException
        // is only logged and the device list stays open.
        closeActiveConnection();
        Intent serverIntent = new Intent(this, DeviceListActivity.class);
        serverIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(serverIntent, REQUEST_GET_DEVICE);

        try
        {
        	mPrinterServer = new PrinterServer(new PrinterServerListener() {
				public void onConnect(Socket socket) {
					Log.d(LOG_TAG, "Accept connection from " + socket.getRemoteSocketAddress().toString());
        			// An incoming connection makes the picker unnecessary, so it is closed before
        			// the socket's streams go to initPrinter.
        			finishActivity(REQUEST_GET_DEVICE);
					mPrinterSocket = socket;
	
					try
					{
						InputStream in = socket.getInputStream();
						OutputStream out = socket.getOutputStream();

						initPrinter(in, out);
					}
					catch(Exception e)
					{
						e.printStackTrace();
						error(getString(R.string.msg_failed_to_init), mRestart);
					}
				}
			});
        }
        catch (IOException e)
        {
			e.printStackTrace();
		}
    }

	/**
	 * Closing the printer server first also closes any network socket, because closePrinterServer
	 * calls closeNetworkConnection. The blocking connect then runs inside doJob, behind a
	 * "connecting" progress dialog.
	 */
	private void establishBluetoothConnection(final String address)
    {
    	closePrinterServer();
    	doJob(new Runnable() {
            public void run()
            {
            	// address must be a Bluetooth hardware address; CheckConexao only sends here
            	// values that checkBluetoothAddress accepts.
            	BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            	BluetoothDevice device = adapter.getRemoteDevice(address);

            	// Fixed service UUID passed to createRfcommSocketToServiceRecord to open an RFCOMM
            	// socket to the device.
            	UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

            	// Android connects more slowly while discovery is running, so any discovery is
            	// stopped before connect.
            	adapter.cancelDiscovery();

            	InputStream in;
            	OutputStream out;

            	try {
            		Log.d(LOG_TAG, "Connect to " + device.getName());

            		mBluetoothSocket = device.createRfcommSocketToServiceRecord(uuid);
            		// connect blocks until the link is up or fails, which is why this runs on the
            		// doJob thread instead of the UI thread.
            		mBluetoothSocket.connect();

            		in = mBluetoothSocket.getInputStream();
            		out = mBluetoothSocket.getOutputStream();
            	} catch (IOException e) {
            		e.printStackTrace();
            		error(getString(R.string.msg_failed_to_connect), mRestart);
            		// The return keeps initPrinter from running when the streams were never
            		// assigned.
            		return;
            	}

            	try
            	{
            		initPrinter(in, out);
            	}
            	catch(IOException e)
            	{
            		e.printStackTrace();
            		error(getString(R.string.msg_failed_to_init), mRestart);
            	}
	        }
	    }, R.string.msg_connecting);
    }

    /**
     * address is "host" or "host:port". For example, "printer:9101" uses port 9101, while
     * "printer" or "printer:abc" falls back to 9100 because the NumberFormatException is ignored.
     */
    private void establishNetworkConnection(final String address)
    {
    	closePrinterServer();
    	doJob(new Runnable() {
            public void run()
            {
            	Socket s;

            	try
                {
            		String url[] = address.split(":");
            		int port = DEFAULT_NETWORK_PORT;

            		try
            		{
            			if (url.length > 1) port = Integer.parseInt(url[1]);
            		}
            		catch (NumberFormatException e)
            		{
            		}

            		s = new Socket(url[0], port);
                    // Keep-alive keeps the idle connection alive, and TCP_NODELAY sends short
                    // printer writes at once instead of holding them back to merge.
                    s.setKeepAlive(true);
                    s.setTcpNoDelay(true);
                }
            	catch (UnknownHostException e)
                {
            		error(getString(R.string.msg_failed_to_connect), mRestart);
	                return;
                }
                catch (IOException e)
                {
            		error(getString(R.string.msg_failed_to_connect), mRestart);
	                return;
                }

            	InputStream in;
            	OutputStream out;

				try
				{
					Log.d(LOG_TAG, "Connect to " + address);
					// Stored in the field so closeNetworkConnection and closePrinterServer can
					// later close this socket.
					mPrinterSocket = s;

					in = mPrinterSocket.getInputStream();
					out = mPrinterSocket.getOutputStream();
				}
				catch (IOException e)
				{
            		error(getString(R.string.msg_failed_to_connect), mRestart);
					return;
				}

				try
				{
					initPrinter(in, out);
				}
				catch(IOException e)
				{
            		error(getString(R.string.msg_failed_to_init), mRestart);
				}
            }
	    }, R.string.msg_connecting);
    }

    /**
     * The field is swapped to null before closing, so a second call finds null and does nothing.
     * The method is synchronized with the other close methods, so two threads cannot close the
     * same socket.
     */
    private synchronized void closeBlutoothConnection()
    {
    	BluetoothSocket s = mBluetoothSocket;
    	mBluetoothSocket = null;

    	if (s != null)
    	{
	    	Log.d(LOG_TAG, "Close Blutooth socket");

	    	try
			{
				s.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
    	}
    }

    /**
     * Input and output are shut down before close, so the peer and any blocked reader see the
     * stream end. The swap to null makes repeated calls do nothing.
     */
    private synchronized void closeNetworkConnection()
    {
    	Socket s = mPrinterSocket;
    	mPrinterSocket = null;

    	if (s != null)
    	{
	    	Log.d(LOG_TAG, "Close Network socket");

	    	try
			{
    			s.shutdownInput();
    			s.shutdownOutput();
				s.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
    	}
    }

    /**
     * Closes the accepted or dialed network socket before the server itself. Both fields are
     * cleared, so the next connection attempt starts with none.
     */
    private synchronized void closePrinterServer()
    {
    	closeNetworkConnection();
    	PrinterServer ps = mPrinterServer;
    	mPrinterServer = null;

    	if (ps != null)
    	{
	    	Log.d(LOG_TAG, "Close Network server");

	    	try
			{
				ps.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
    	}
    }

    /**
     * Releases the printer before the protocol adapter whose channel streams it uses.
     */
    private synchronized void closePrinterConnection()
    {
    	if (mPrinter != null) mPrinter.release();
		if (mProtocolAdapter != null) mProtocolAdapter.release();
    }

    /**
     * Printer objects are released before the sockets under them are closed. The network socket is
     * closed directly and again inside closePrinterServer; the second call does nothing because
     * the field is already null.
     */
    private synchronized void closeActiveConnection()
    {
    	closePrinterConnection();
    	closeBlutoothConnection();
    	closeNetworkConnection();
    	closePrinterServer();
    }

    /**
     * Builds a contract summary in the printer's tagged-text form, with one line for each entry of
     * dependentes and a signature line for the seller. It ends with either the paid or the unpaid
     * line, depending on pago. The whole build and print runs on the doJob thread.
     */
    public void printText(final String  nomeEmpresa,final String nome, final String dtContrato, final String plano, final String valorPlano, final String diaPagamento, final String dtPrimeiraParcela, final String[] dependentes, final String nomeVendedor, final String valorAdesao, final String dataHora, final boolean pago) {
        doJob(new Runnable() {
            public void run()
            {
            	StringBuffer sb = new StringBuffer();

            	sb.append("{reset}{center}{w}{h} "+nomeEmpresa);
            	sb.append("{br}");
           	 	sb.append("{br}");
       		    sb.append("{reset}{b}Titular: "+nome+"{br}");
       		    sb.append("{reset}{b}Dt Contrato: "+dtContrato+"{br}");
       		    sb.append("{reset}{b}Plano: "+plano+"{br}");
       		    sb.append("{reset}{b}Valor do Plano: "+valorPlano+"{br}");
       		    sb.append("{reset}{b}Dia de Pagamento: "+diaPagamento+"{br}");
       		    sb.append("{reset}{b}Dt Primeira Parcela: "+dtPrimeiraParcela+"{br}");
       		    sb.append("{reset}{b}Dependentes:{br}");

       		    for (int i = 0; i < dependentes.length; i++) {
       		    	sb.append("{reset}{b} "+dependentes[i]+"{br}");
	   			}
       		    sb.append("{reset}{center}{br}");
       		    sb.append("{reset}{center}{br}");
       		    sb.append("{reset}{center}{br}");
       		    sb.append("{reset}{center}{br}");
       		    sb.append("{reset}{center}------------------------------ {br}");
        		sb.append("{reset}{center}"+nomeVendedor+"{br}");
        		sb.append("{reset}{center}"+dataHora+"{br}");
        		sb.append("{reset}{center}{br}");
        		sb.append("{reset}{center}{br}");
        		sb.append("{reset}{right}{w}{h}Adesao: {/w} "+valorAdesao+"{br}");
        		if(pago){
        			sb.append("{reset}{right}{b}Valor foi pago. {br}");
        		}else{
        			sb.append("{reset}{right}{b}Valor nao foi pago. {br}");
        		}

            	try {
                    Log.d(LOG_TAG, "Print Text");
                    // reset clears any formatting left from an earlier job. The tags are then read
                    // by printTaggedText, 110 feed units push the paper out past the tear bar, and
                    // flush sends the buffered bytes.
                    mPrinter.reset();
                    mPrinter.printTaggedText(sb.toString());
                    mPrinter.feedPaper(110);
                    mPrinter.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    error(getString(R.string.msg_failed_to_print_text), mRestart);
                }
            }
        }, R.string.msg_printing_text);
    }
/**
 * Prints any text already in tagged form, such as the receipts below. If no printer is connected,
 * the NullPointerException is only logged and the user sees no message. An IOException goes to
 * error and may start reconnection.
 */
public void printUniversal(final StringBuffer sb) {

        doJob(new Runnable() {
            public void run()
            {
                try
                {
                	Log.d(LOG_TAG, "Print Text");

                	mPrinter.reset();
                    mPrinter.printTaggedText(sb.toString());
                    mPrinter.feedPaper(110);
                    mPrinter.flush();
                }

                catch (NullPointerException e)
                {
                	e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    error(getString(R.string.msg_failed_to_print_text), mRestart);
                }
            }
        }, R.string.msg_printing_text);
    }
    /**
     * Prints the logo image. The bitmap pixels are passed to the printer for print.
     */
    public void printImage() {
        // Get image.

        doJob(new Runnable() {
            public void run()
            {
            	// Same fixed path that LogoExist checks. The receipt methods only call this after
            	// LogoExist returns true.
            	File f = new File("/mnt/sdcard/protec/logo/logo.png");

            	BitmapFactory.Options options = new BitmapFactory.Options();
            	// inScaled false keeps the bitmap at the file's pixel size instead of scaling it
            	// to screen density.
            	options.inScaled = false;
            	Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);

                // Get image size.
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                // Get pixels from bitmap.
                int[] argb = new int[width * height];
                // Copies pixels row by row with a stride equal to width, so a 384×100 image fills
                // 38,400 ARGB ints.
                bitmap.getPixels(argb, 0, width, 0, 0, width, height);
                // Only the argb array is needed after the copy, so the bitmap's memory is freed
                // before printing.
                bitmap.recycle(); // Release memory.

                try
                {
                	Log.d(LOG_TAG, "Print Image");

                	mPrinter.reset();
                    mPrinter.printImage(argb, width, height, 1, true);
                    mPrinter.feedPaper(10);
                    mPrinter.flush();
                }
                catch (NullPointerException e)
                {
                	// no printer connected: mPrinter is null
                	e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    error(getString(R.string.msg_failed_to_print_image) + ". " + e.getMessage(), mRestart);
                }
            }
        }, R.string.msg_printing_image);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }

	/**
	 * Sets the context used by the dialogs, progress dialogs and exception toasts.
	 */
	public void setMyContext(Context context){
		this.MyContext = context;
	}

	/**
	 * cli_id is joined directly into every SQL statement that the receipt methods and
	 * AcaoAlertDialogEditOkButton1 build, so it must be set before they run.
	 */
	public void setCli_Id(String cli_id){
		this.cli_id = cli_id;
	}

	public String getCli_Id(){
		return cli_id;
	}

	/**
	 * Must be called before AcaoAlertDialogEditOkButton1, which reads coordinates from gps;
	 * setting gpsAtivo lets onDestroy stop it.
	 */
	public void UsarGPS()
	{
	    gps = new GPSUtils(MyPrinterClassSherlockBlue.this);
		gpsAtivo = true;
	}


	/**
	 * Receipt for paying whole installments. The logo job starts right away, and the text is built
	 * and printed 1500 ms later so the logo prints first. The catch covers only LogoExist,
	 * printImage and the posting; the delayed run happens outside this try block. result is the
	 * installment count as text, and DataUlt is the last paid date as three "-" separated numbers.
	 */
	public void ImprimirParcelaAvulsa(final String result, final String DataUlt)
	{
		try
		{
			if(LogoExist()){
				printImage();
			}

			Handler h = new Handler();
	        // Handler() uses the calling thread's looper, so the receipt is built later on that
	        // same thread.
	        h.postDelayed(new Runnable() {
	        	@SuppressWarnings("static-access")
	       	 	public void run()
	            {
	        		GerenciaConexao gerencia = new GerenciaConexao(MyPrinterClassSherlockBlue.this,"siscob",1);
				    Cursor cursor = gerencia.getSelect("SELECT CLI_NOME, CLI_NUM_CONTRATO, ULT_TAXA_PAGA, CLI_VALOR FROM CLIENTES WHERE CLI_ID = "+getCli_Id());
				    // Normally the client query gives one row; any extra row would produce and
				    // print another receipt.
				    while(cursor.moveToNext()){
			    		String [] datas= DataUlt.split("-");

						StringBuffer sb = new StringBuffer();

						String mun = "";
						GerenciaConexao gerencia1 = new GerenciaConexao(MyPrinterClassSherlockBlue.this,"siscob",1);
					    Cursor cursor1 = gerencia1.getSelect("SELECT * FROM EMPRESA");

					    String mensg = "";
				   	    // Each EMPRESA row adds a header, so mun and mensg keep the last row's
				   	    // values. With no rows the header is left out and both stay "".
				   	    while(cursor1.moveToNext()){
				    		sb.append("{reset}{center}{b}"    +cursor1.getString(cursor1.getColumnIndex("EMP_NOME_FANTASIA")));
				    		sb.append("{br}");
				    		sb.append("{reset}{center}" + Mask.format("##.###.###/####-##",cursor1.getString(cursor1.getColumnIndex("EMP_CNPJ"))));
				    		sb.append("{br}");
				    		sb.append("{reset}{center}"    +cursor1.getString(cursor1.getColumnIndex("EMP_TELEFONE")));
				    		sb.append("{br}");
				    		mun = cursor1.getString(cursor1.getColumnIndex("EMP_MUN"));

				    		mensg = cursor1.getString(cursor1.getColumnIndex("MENS_BOLETO"));
				   	    }


						sb.append("{reset}{center}{b}RECIBO DE PARCELA");
						sb.append("{br}");
						sb.append("{reset}{center}================================");
						sb.append("{br}");
						sb.append("{reset}Contrato: " + cursor.getString(cursor.getColumnIndex("CLI_NUM_CONTRATO")));
						sb.append("{br}");
						sb.append("{reset}Nome....: " + UtilsName.abreviaNome(cursor.getString(cursor.getColumnIndex("CLI_NOME"))));
						sb.append("{br}");
						sb.append("{reset}{center}--------------------------------");
						sb.append("{br}");
						sb.append("{reset}{center}" + "PARCELA(S) PAGA(S)");
						sb.append("{br}");
						sb.append("{reset}{center}--------------------------------");
						sb.append("{br}");

						// For "1" a single month is printed; otherwise a range. For example,
						// result "3" prints last-paid plus 1 month "Ate" last-paid plus 3 months.
						// substring(3) drops the first three characters of each date that
						// getMoreMounths returns.
						if(result.equals("1")){
							String datasUm = UtilsDate.getMoreMounths(Integer.parseInt(datas[0]),Integer.parseInt(datas[1]), Integer.parseInt(datas[2]), 1);
							datasUm = datasUm.substring(3, datasUm.length());
							sb.append("{reset} Mes: "+ datasUm);
						}else{
							String dataUms = UtilsDate.getMoreMounths(Integer.parseInt(datas[0]),Integer.parseInt(datas[1]), Integer.parseInt(datas[2]), 1);
							dataUms = dataUms.substring(3, dataUms.length());
							String dataUms1 = UtilsDate.getMoreMounths(Integer.parseInt(datas[0]),Integer.parseInt(datas[1]), Integer.parseInt(datas[2]), Integer.parseInt(result));
							dataUms1 = dataUms1.substring(3, dataUms1.length());
							sb.append("{reset}" + dataUms +" Ate " + dataUms1);
						}

						sb.append("{br}");
						sb.append("{reset}{center}--------------------------------");
						sb.append("{br}");
						sb.append("{reset}Qtd. Parcela(s).:" + result);
						sb.append("{br}");
						// Total is count times the installment value. For example, "3" × 50.0
						// gives 150.0, and "#.00" prints "150.00" (with a comma as the decimal
						// mark in such locales).
						float soma = Float.parseFloat(result)* cursor.getFloat(cursor.getColumnIndex("CLI_VALOR"));
						DecimalFormat formatter = new DecimalFormat("#.00");

						SharedPreferences pref = new MyPreferenceShared(MyPrinterClassSherlockBlue.this).getPreferenceShared();
						Cursor cursor4 = gerencia.getSelect("SELECT SEQUENCIAL FROM CONFIGURACOES");
						// When CONFIGURACOES.SEQUENCIAL is 1, the printed number is CLI_SEQUENCIAL
						// plus the count, and the row is updated to that value. For example, 10 +
						// "3" prints and stores 13, and the second copy later reads 13, so both
						// copies match.
						while(cursor4.moveToNext()){
							if(cursor4.getInt(0) == 1){
								Cursor cursor2 = gerencia.getSelect("SELECT CLI_SEQUENCIAL FROM CLIENTES WHERE CLI_ID = "+ getCli_Id());
								while(cursor2.moveToNext()){
									sb.append("{reset}N da Parcela....:"+(cursor2.getInt(0)+Integer.parseInt(result)));
									sb.append("{br}");
									gerencia.SQLPadrao("UPDATE CLIENTES SET CLI_SEQUENCIAL = "+(cursor2.getInt(0)+Integer.parseInt(result))+" WHERE CLI_ID = "+ getCli_Id());
								}
							}
						}
						sb.append("{reset}Total Pago......:" + formatter.format(soma));
						sb.append("{br}");
						sb.append("{reset}{center}================================");
					    sb.append("{br}");
					    sb.append("{br}");

						sb.append("{br}");
						sb.append("{reset}{center}--------------------------------");
						sb.append("{br}");
					    sb.append("{reset}{center}" + pref.getString("NomeCobrador",""));
						sb.append("{br}");
					    sb.append("{br}");
					    sb.append("{reset}Celular Cob: " + pref.getString("TelefoneCobrador",""));
					    sb.append("{br}");
					    sb.append("{br}");
					    sb.append("{reset}" + "{center}" + mun + "");
					    sb.append("{br}");
					    sb.append("{reset}Data Emissao: " + UtilsDate.getDate() + "{br}");
					    sb.append("{reset}Hora........: " + UtilsDate.getHours() + "{br}");
					    sb.append("{br}");
					    sb.append("{reset}" + mensg);
					    sb.append("{br}");
					    // The first copy is complete here. Next it is saved in IMPRESSO_BAIXAS
					    // with each ' doubled to fit the SQL string literal, then sent to the
					    // printer.
					    sb.append("{br}");
					    //Gravar no banco a impressão
					    gerencia.SQLPadrao("INSERT INTO IMPRESSO_BAIXAS(CLI_ID, TEXTO_IMPRESSO) VALUES ("+getCli_Id()+", '"+sb.toString().replace("'", "''")+"' )");

			    		printUniversal(sb);

			    		//novo Stringbuffer para a segunda via de impressão...
			    		sb1 = new StringBuffer();

			    		// The second copy leaves out the company header, client name, collector,
			    		// city and message. It keeps the contract, months, count, number and
			    		// total.
			    		sb1.append("{reset}{center}{b}RECIBO DE PARCELA");
			    		sb1.append("{br}");
			    		sb1.append("{reset}Contrato: " + cursor.getString(cursor.getColumnIndex("CLI_NUM_CONTRATO")));
						sb1.append("{br}");

						if(result.equals("1")){
							String datasUm = UtilsDate.getMoreMounths(Integer.parseInt(datas[0]),Integer.parseInt(datas[1]), Integer.parseInt(datas[2]), 1);
							datasUm = datasUm.substring(3, datasUm.length());
							sb1.append("{reset} Mes: "+ datasUm);
						}else{
							String dataUms = UtilsDate.getMoreMounths(Integer.parseInt(datas[0]),Integer.parseInt(datas[1]), Integer.parseInt(datas[2]), 1);
							dataUms = dataUms.substring(3, dataUms.length());
							String dataUms1 = UtilsDate.getMoreMounths(Integer.parseInt(datas[0]),Integer.parseInt(datas[1]), Integer.parseInt(datas[2]), Integer.parseInt(result));
							dataUms1 = dataUms1.substring(3, dataUms1.length());
							sb1.append("{reset}" + dataUms +" Ate " + dataUms1);
						}

						sb1.append("{br}");
						sb1.append("{reset}{center}--------------------------------");
						sb1.append("{br}");
						sb1.append("{reset}Qtd. Parcela(s).:" + result);
						sb1.append("{br}");
						Cursor cursor41 = gerencia.getSelect("SELECT SEQUENCIAL FROM CONFIGURACOES");
						while(cursor41.moveToNext()){
							if(cursor41.getInt(0) == 1){
								Cursor cursor2 = gerencia.getSelect("SELECT CLI_SEQUENCIAL FROM CLIENTES WHERE CLI_ID = "+ getCli_Id());
								while(cursor2.moveToNext()){
									// No increment here: CLI_SEQUENCIAL was already updated while
									// the first copy was built.
									sb1.append("{reset}N da Parcela....:"+cursor2.getInt(0));
									sb1.append("{br}");
								}
							}
						}
						sb1.append("{reset}Total Pago......:" + formatter.format(soma));
						sb1.append("{br}");
						sb1.append("{br}");
			    		sb1.append("{reset}Data Emissao: " + UtilsDate.getDate() + "{br}");
			    		sb1.append("{reset}Hora........: " + UtilsDate.getHours() + "{br}");
			    		sb1.append("{br}");

					    Avulsa = true;
					  //Gerar o alerta Para a segunda via de impressão
						MyAlertDialog dialog = new MyAlertDialog(MyPrinterClassSherlockBlue.this, MyPrinterClassSherlockBlue.this.getString(R.string.app_name),"Destaque a via do Cliente para Imprimir a Segunda Via.");
						dialog.getBuilder().setCancelable(false);
						dialog.getBuilder().setPositiveButton("Imprimir", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1)
							{
								printUniversal(sb1);
							}
					    });
						dialog.Show();
				    }
	            }
	        }, 1500);
		}
		catch(Exception ex)
		{
	    	 Toast.makeText(MyContext, ex.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Receipt for a partial payment. The count is always printed as 1, only one month is shown,
	 * and the total is the amount typed into the edit field rather than count × CLI_VALOR. Logo,
	 * 1500 ms delay and second copy work as in ImprimirParcelaAvulsa.
	 */
	@SuppressWarnings("static-access")
	public void ImprimirParcelaAvulsa_saldo(final String result, final String DataUlt)
	{
		try
		{
			if(LogoExist()){
				printImage();
			}

			Handler h = new Handler();
	        h.postDelayed(new Runnable() {
	        	@SuppressWarnings("static-access")
	       	 	public void run()
	            {
	        		GerenciaConexao gerencia = new GerenciaConexao(MyPrinterClassSherlockBlue.this,"siscob",1);
				    Cursor cursor = gerencia.getSelect("SELECT CLI_NOME, CLI_NUM_CONTRATO, ULT_TAXA_PAGA, CLI_VALOR FROM CLIENTES WHERE CLI_ID = "+getCli_Id());
				    while(cursor.moveToNext()){
			    		String [] datas= DataUlt.split("-");

						StringBuffer sb = new StringBuffer();

						String mun = "";
						GerenciaConexao gerencia1 = new GerenciaConexao(MyPrinterClassSherlockBlue.this,"siscob",1);
					    Cursor cursor1 = gerencia1.getSelect("SELECT * FROM EMPRESA");

					    String mensg = "";
				   	    while(cursor1.moveToNext()){
				    		sb.append("{reset}{center}{b}"    +cursor1.getString(cursor1.getColumnIndex("EMP_NOME_FANTASIA")));
				    		sb.append("{br}");
				    		sb.append("{reset}{center}" + Mask.format("##.###.###/####-##",cursor1.getString(cursor1.getColumnIndex("EMP_CNPJ"))));
				    		sb.append("{br}");
				    		sb.append("{reset}{center}"    +cursor1.getString(cursor1.getColumnIndex("EMP_TELEFONE")));
				    		sb.append("{br}");
				    		mun = cursor1.getString(cursor1.getColumnIndex("EMP_MUN"));

				    		mensg = cursor1.getString(cursor1.getColumnIndex("MENS_BOLETO"));
				   	    }


						sb.append("{reset}{center}{b}RECIBO DE PARCELA");
						sb.append("{br}");
						sb.append("{reset}{center}================================");
						sb.append("{br}");
						sb.append("{reset}Contrato: " + cursor.getString(cursor.getColumnIndex("CLI_NUM_CONTRATO")));
						sb.append("{br}");
						sb.append("{reset}Nome....: " + UtilsName.abreviaNome(cursor.getString(cursor.getColumnIndex("CLI_NOME"))));
						sb.append("{br}");
						sb.append("{reset}{center}--------------------------------");
						sb.append("{br}");
						sb.append("{reset}{center}" + "PARCELA(S) PAGA(S)");
						sb.append("{br}");
						sb.append("{reset}{center}--------------------------------");
						sb.append("{br}");

						// Only the month after DataUlt is printed, matching the single month by
						// which AcaoAlertDialogEditOkButton1 moves ULT_TAXA_PAGA on a partial
						// payment.
						String datasUm = UtilsDate.getMoreMounths(Integer.parseInt(datas[0]),Integer.parseInt(datas[1]), Integer.parseInt(datas[2]), 1);
						datasUm = datasUm.substring(3, datasUm.length());
						sb.append("{reset} Mes: "+ datasUm);
						sb.append("{br}");
						sb.append("{reset}{center}--------------------------------");
						sb.append("{br}");
						sb.append("{reset}Qtd. Parcela(s).: 1");
						sb.append("{br}");

						DecimalFormat formatter = new DecimalFormat("#.00");

						SharedPreferences pref = new MyPreferenceShared(MyPrinterClassSherlockBlue.this).getPreferenceShared();
						Cursor cursor4 = gerencia.getSelect("SELECT SEQUENCIAL FROM CONFIGURACOES");
						while(cursor4.moveToNext()){
							if(cursor4.getInt(0) == 1){
								Cursor cursor2 = gerencia.getSelect("SELECT CLI_SEQUENCIAL FROM CLIENTES WHERE CLI_ID = "+ getCli_Id());
								while(cursor2.moveToNext()){
									// With sequential numbering on, the counter goes up by exactly
									// 1. For example, 10 prints and stores 11.
									sb.append("{reset}N da Parcela....:"+(cursor2.getInt(0)+1));
									sb.append("{br}");
									gerencia.SQLPadrao("UPDATE CLIENTES SET CLI_SEQUENCIAL = "+(cursor2.getInt(0)+1)+" WHERE CLI_ID = "+ getCli_Id());
								}
							}
						}
						// The typed amount is parsed again here. For example, "37.5" prints as
						// "37.50".
						sb.append("{reset}Total Pago......:" + formatter.format(Float.parseFloat(getTextoEdit())));
						sb.append("{br}");
						sb.append("{reset}{center}================================");
					    sb.append("{br}");
					    sb.append("{br}");

						sb.append("{br}");
						sb.append("{reset}{center}--------------------------------");
						sb.append("{br}");
					    sb.append("{reset}{center}" + pref.getString("NomeCobrador",""));
						sb.append("{br}");
					    sb.append("{br}");
					    sb.append("{reset}Celular Cob: " + pref.getString("TelefoneCobrador",""));
					    sb.append("{br}");
					    sb.append("{br}");
					    sb.append("{reset}" + "{center}" + mun + "");
					    sb.append("{br}");
					    sb.append("{reset}Data Emissao: " + UtilsDate.getDate() + "{br}");
					    sb.append("{reset}Hora........: " + UtilsDate.getHours() + "{br}");
					    sb.append("{br}");
					    sb.append("{reset}" + mensg);
					    sb.append("{br}");
					    // The first copy is complete here; it is saved to IMPRESSO_BAIXAS with
					    // quotes doubled, then printed.
					    sb.append("{br}");
					    //Gravar no banco a impressão
					    gerencia.SQLPadrao("INSERT INTO IMPRESSO_BAIXAS(CLI_ID, TEXTO_IMPRESSO) VALUES ("+getCli_Id()+", '"+sb.toString().replace("'", "''")+"' )");

			    		printUniversal(sb);

			    		//novo Stringbuffer para a segunda via de impressão...
			    		sb1 = new StringBuffer();

			    		sb1.append("{reset}{center}{b}RECIBO DE PARCELA");
			    		sb1.append("{br}");
			    		sb1.append("{reset}Contrato: " + cursor.getString(cursor.getColumnIndex("CLI_NUM_CONTRATO")));
						sb1.append("{br}");

						String datasUmSegunda = UtilsDate.getMoreMounths(Integer.parseInt(datas[0]),Integer.parseInt(datas[1]), Integer.parseInt(datas[2]), 1);
						datasUmSegunda = datasUmSegunda.substring(3, datasUmSegunda.length());
						sb1.append("{reset} Mes: "+ datasUmSegunda);

						sb1.append("{br}");
						sb1.append("{reset}{center}--------------------------------");
						sb1.append("{br}");
						sb1.append("{reset}Qtd. Parcela(s).:1");
						sb1.append("{br}");
						Cursor cursor41 = gerencia.getSelect("SELECT SEQUENCIAL FROM CONFIGURACOES");
						while(cursor41.moveToNext()){
							if(cursor41.getInt(0) == 1){
								Cursor cursor2 = gerencia.getSelect("SELECT CLI_SEQUENCIAL FROM CLIENTES WHERE CLI_ID = "+ getCli_Id());
								while(cursor2.moveToNext()){
									sb1.append("{reset}N da Parcela....:"+cursor2.getInt(0));
									sb1.append("{br}");
								}
							}
						}
						sb1.append("{reset}Total Pago......:" + formatter.format(Float.parseFloat(getTextoEdit())));
						sb1.append("{br}");
						sb1.append("{br}");
			    		sb1.append("{reset}Data Emissao: " + UtilsDate.getDate() + "{br}");
			    		sb1.append("{reset}Hora........: " + UtilsDate.getHours() + "{br}");
			    		sb1.append("{br}");

					    Avulsa = true;
					  //Gerar o alerta Para a segunda via de impressão
						MyAlertDialog dialog = new MyAlertDialog(MyPrinterClassSherlockBlue.this, MyPrinterClassSherlockBlue.this.getString(R.string.app_name),"Destaque a via do Cliente para Imprimir a Segunda Via.");
						dialog.getBuilder().setCancelable(false);
						dialog.getBuilder().setPositiveButton("Imprimir", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1)
							{
								printUniversal(sb1);
							}
					    });
						dialog.Show();
				    }

	            }
	        }, 1500);
		}
		catch(Exception ex)
		{
	    	 Toast.makeText(MyContext, ex.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Unlike the other two receipt methods, this one builds the receipt at once; only the first
	 * copy's text is sent 1500 ms later, as theirs is, so the logo job goes first.
	 */
	@SuppressWarnings("static-access")
	public void ImprimirParcelaAvulsa_saldo_igual(final String result, final String DataUlt)
	{
		try
		{
			GerenciaConexao gerencia = new GerenciaConexao(this,"siscob",1);
		    Cursor cursor = gerencia.getSelect("SELECT * FROM CLIENTES WHERE CLI_ID = "+getCli_Id());
		    while(cursor.moveToNext()){

	    		String [] datas= DataUlt.split("-");

				StringBuffer sb = new StringBuffer();

				if(LogoExist()){
					printImage();
				}

				String mun = "";
				GerenciaConexao gerencia1 = new GerenciaConexao(this,"siscob",1);
			    Cursor cursor1 = gerencia1.getSelect("SELECT * FROM EMPRESA");

			    String mensg = "";
		   	    // If EMPRESA has several rows, the last one sets mun and mensg.
		   	    while(cursor1.moveToNext()){
		    		sb.append("{reset}{center}{b}"    +cursor1.getString(cursor1.getColumnIndex("EMP_NOME_FANTASIA")));
		    		sb.append("{br}");
		    		sb.append("{reset}{center}" + Mask.format("##.###.###/####-##",cursor1.getString(cursor1.getColumnIndex("EMP_CNPJ"))));
		    		sb.append("{br}");
		    		sb.append("{reset}{center}"    +cursor1.getString(cursor1.getColumnIndex("EMP_TELEFONE")));
		    		sb.append("{br}");
		    		mun = cursor1.getString(cursor1.getColumnIndex("EMP_MUN"));

		    		mensg = cursor1.getString(cursor1.getColumnIndex("MENS_BOLETO"));
		   	    }


				sb.append("{reset}{center}{b}RECIBO DE PARCELA");
				sb.append("{br}");
				sb.append("{reset}{center}================================");
				sb.append("{br}");
				sb.append("{reset}Contrato: " + cursor.getString(cursor.getColumnIndex("CLI_NUM_CONTRATO")));
				sb.append("{br}");
				sb.append("{reset}Nome....: " + UtilsName.abreviaNome(cursor.getString(cursor.getColumnIndex("CLI_NOME"))));
				sb.append("{br}");
				sb.append("{reset}{center}--------------------------------");
				sb.append("{br}");
				sb.append("{reset}{center}" + "PARCELA(S) PAGA(S)");
				sb.append("{br}");
				sb.append("{reset}{center}--------------------------------");
				sb.append("{br}");

				if(result.equals("1")){
					String datasUm = UtilsDate.getMoreMounths(Integer.parseInt(datas[0]),Integer.parseInt(datas[1]), Integer.parseInt(datas[2]), 1);
					datasUm = datasUm.substring(3, datasUm.length());
					sb.append("{reset} Mes: "+ datasUm);
				}else{
					String dataUms = UtilsDate.getMoreMounths(Integer.parseInt(datas[0]),Integer.parseInt(datas[1]), Integer.parseInt(datas[2]), 1);
					dataUms = dataUms.substring(3, dataUms.length());
					String dataUms1 = UtilsDate.getMoreMounths(Integer.parseInt(datas[0]),Integer.parseInt(datas[1]), Integer.parseInt(datas[2]), Integer.parseInt(result));
					dataUms1 = dataUms1.substring(3, dataUms1.length());
					sb.append("{reset}" + dataUms +" Ate " + dataUms1);
				}

				sb.append("{br}");
				sb.append("{reset}{center}--------------------------------");
				sb.append("{br}");
				sb.append("{reset}Qtd. Parcela(s).:" + result);
				sb.append("{br}");
				// The total is the amount typed, which AcaoAlertDialogEditOkButton1 has already
				// matched to count × CLI_VALOR + CLI_SALDO.
				float soma = Float.parseFloat(getTextoEdit());
				DecimalFormat formatter = new DecimalFormat("#.00");

				new MyPreferenceShared(this).getPreferenceShared();
				Cursor cursor4 = gerencia.getSelect("SELECT SEQUENCIAL FROM CONFIGURACOES");
				while(cursor4.moveToNext()){
					if(cursor4.getInt(0) == 1){
						Cursor cursor2 = gerencia.getSelect("SELECT CLI_SEQUENCIAL FROM CLIENTES WHERE CLI_ID = "+ getCli_Id());
						while(cursor2.moveToNext()){
							// For example, a counter of 10 and result "2" prints and stores 12;
							// the second copy reads 12 back.
							sb.append("{reset}N da Parcela....:"+(cursor2.getInt(0)+Integer.parseInt(result)));
							sb.append("{br}");
							gerencia.SQLPadrao("UPDATE CLIENTES SET CLI_SEQUENCIAL = "+(cursor2.getInt(0)+Integer.parseInt(result))+" WHERE CLI_ID = "+ getCli_Id());
						}
					}
				}
				sb.append("{reset}Total Pago......:" + formatter.format(soma));
				sb.append("{br}");
			    sb.append("{reset}{center}================================");
			    sb.append("{br}");

			    //Verifica se o enderecço da impressao esta marcado como sim..
			    //Então coloca o endereço para imprimir...
			    SharedPreferences pref = new MyPreferenceShared(this).getPreferenceShared();
				editor = pref.edit();
				// The address lines below are added only when this preference is true; the default
				// false leaves them out.
				imprimirEndereco = pref.getBoolean("CheckBoxEnderecoCliente", false);

			    this.REF_CEP_COB          = cursor.getString( cursor.getColumnIndex( "REF_CEP_COB" ) );
		        this.REF_END_COBRANCA     = cursor.getString( cursor.getColumnIndex( "REF_END_COBRANCA" ) );
		        this.REF_MUN_COB          = cursor.getString( cursor.getColumnIndex( "REF_MUN_COB" ) );
		        this.REF_BAI_COB          = cursor.getString( cursor.getColumnIndex( "REF_BAI_COB" ) );
		        this.REF_NUMQL_COB        = cursor.getString( cursor.getColumnIndex( "REF_NUMQL_COB" ) );
		        this.REF_LOG_COB          = cursor.getString( cursor.getColumnIndex( "REF_LOG_COB" ) );
		        this.REF_UF_COB			  = cursor.getString( cursor.getColumnIndex( "REF_UF_COB" ) );


		        if(imprimirEndereco)
		        {
			        sb.append("{reset}{center}Endereco{br}");
					sb.append("{reset}{center}--------------------------------");
			        sb.append("{reset}{left}ENDERECO: "+REF_LOG_COB+" "+REF_END_COBRANCA+"{br}");
			        sb.append("{reset}{left}COMPLEMENTO: "+REF_NUMQL_COB+"{br}");
			        sb.append("{reset}{left}CEP: "+REF_CEP_COB+"{br}");
			        sb.append("{reset}{left}BAIRRO: "+REF_BAI_COB+"{br}");
			        sb.append("{reset}{left}MUNICIPIO: "+REF_MUN_COB+"{br}");
			        sb.append("{reset}{left}UF: "+REF_UF_COB+"{br}");
		        }


			    sb.append("{br}");
			    sb.append("{br}");
				sb.append("{reset}{center}--------------------------------");
				sb.append("{br}");
			    sb.append("{reset}{center}" + pref.getString("NomeCobrador",""));
				sb.append("{br}");
			    sb.append("{br}");
			    sb.append("{reset}Celular Cob: " + pref.getString("TelefoneCobrador",""));
			    sb.append("{br}");
			    sb.append("{br}");
			    sb.append("{reset}" + "{center}" + mun + "");
			    sb.append("{br}");
			    sb.append("{reset}Data Emissao: " + UtilsDate.getDate() + "{br}");
			    sb.append("{reset}Hora........: " + UtilsDate.getHours() + "{br}");
			    sb.append("{br}");
			    sb.append("{reset}" + mensg);
			    sb.append("{br}");
			    sb.append("{br}");
			    //Gravar no banco a impressão
			    gerencia.SQLPadrao("INSERT INTO IMPRESSO_BAIXAS(CLI_ID, TEXTO_IMPRESSO) VALUES ("+getCli_Id()+", '"+sb.toString().replace("'", "''")+"' )");

				// The first copy goes out 1500 ms later, while the second-copy dialog below is
				// shown right away. The operator may press Imprimir before the first copy's job
				// has even started.
				new Handler().postDelayed(new Runnable() {
					public void run()
					{
						printUniversal(sb);
					}
				}, 1500);

	    		//novo Stringbuffer para a segunda via de impressão...
	    		sb1 = new StringBuffer();


		        // Same shortened layout as the other second copies: no header, name, address,
		        // collector or message.
		        sb1.append("{reset}{center}{b}RECIBO DE PARCELA");
	    		sb1.append("{br}");
	    		sb1.append("{reset}Contrato: " + cursor.getString(cursor.getColumnIndex("CLI_NUM_CONTRATO")));
				sb1.append("{br}");

				if(result.equals("1")){
					String datasUm = UtilsDate.getMoreMounths(Integer.parseInt(datas[0]),Integer.parseInt(datas[1]), Integer.parseInt(datas[2]), 1);
					datasUm = datasUm.substring(3, datasUm.length());
					sb1.append("{reset} Mes: "+ datasUm);
				}else{
					String dataUms = UtilsDate.getMoreMounths(Integer.parseInt(datas[0]),Integer.parseInt(datas[1]), Integer.parseInt(datas[2]), 1);
					dataUms = dataUms.substring(3, dataUms.length());
					String dataUms1 = UtilsDate.getMoreMounths(Integer.parseInt(datas[0]),Integer.parseInt(datas[1]), Integer.parseInt(datas[2]), Integer.parseInt(result));
					dataUms1 = dataUms1.substring(3, dataUms1.length());
					sb1.append("{reset}" + dataUms +" Ate " + dataUms1);
				}

				sb1.append("{br}");
				sb1.append("{reset}{center}--------------------------------");
				sb1.append("{br}");
				sb1.append("{reset}Qtd. Parcela(s).:" + result);
				sb1.append("{br}");
				Cursor cursor41 = gerencia.getSelect("SELECT SEQUENCIAL FROM CONFIGURACOES");
				while(cursor41.moveToNext()){
					if(cursor41.getInt(0) == 1){
						Cursor cursor2 = gerencia.getSelect("SELECT CLI_SEQUENCIAL FROM CLIENTES WHERE CLI_ID = "+ getCli_Id());
						while(cursor2.moveToNext()){
							sb1.append("{reset}N da Parcela....:"+cursor2.getInt(0));
							sb1.append("{br}");
						}
					}
				}
				sb1.append("{reset}Total Pago......:" + formatter.format(soma));
				sb1.append("{br}");
				sb1.append("{br}");
				sb1.append("{reset}Data Emissao: " + UtilsDate.getDate() + "{br}");
	    		sb1.append("{reset}Hora........: " + UtilsDate.getHours() + "{br}");
	    		sb1.append("{br}");

			    this.Avulsa = true;
			  //Gerar o alerta Para a segunda via de impressão
				MyAlertDialog dialog = new MyAlertDialog(MyPrinterClassSherlockBlue.this, MyPrinterClassSherlockBlue.this.getString(R.string.app_name),"Destaque a via do Cliente para Imprimir a Segunda Via.");
				dialog.getBuilder().setCancelable(false);
				dialog.getBuilder().setPositiveButton("Imprimir", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1)
					{
						printUniversal(sb1);
					}
			    });
				dialog.Show();

		    }
		}
		catch(Exception ex)
		{
	    	 Toast.makeText(MyContext, ex.toString(), Toast.LENGTH_LONG).show();
		}
	}



    /**
     * Checks the same fixed path that printImage decodes.
     */
    public boolean LogoExist(){
    	 File f = new File("/mnt/sdcard/protec/logo/logo.png");
    	 if(f.exists()){
    		 return true;
    	 }else{
    		 return false;
    	 }
    }



    /**
     * Decides the connection type from the DPP_IMPRESSORA preference. Empty opens the picker and
     * server through waitForConnection. A value of six colon-separated uppercase hex pairs, which
     * is what checkBluetoothAddress accepts, uses Bluetooth. Anything else is treated as
     * host[:port]. mRestart is set first so failures reconnect.
     */
    public void CheckConexao(){
    	mRestart = true;
	    SharedPreferences pref = new MyPreferenceShared(MyPrinterClassSherlockBlue.this).getPreferenceShared();
		if(!"".equals(pref.getString("DPP_IMPRESSORA",""))){

			if(BluetoothAdapter.checkBluetoothAddress(pref.getString("DPP_IMPRESSORA",""))){
				establishBluetoothConnection(pref.getString("DPP_IMPRESSORA",""));
			}else{
				establishNetworkConnection(pref.getString("DPP_IMPRESSORA",""));
			}

		}else{
			waitForConnection();

		}
    }

    /**
     * Returns true when a saved address led to a connection attempt being started, not when the
     * connection succeeded, because connecting goes on in the background. It returns false after
     * falling back to waitForConnection, with mRestart left false so errors stop reopening the
     * picker.
     */
    public boolean CheckConexaoRe(){
      	mRestart = true;
  	    SharedPreferences pref = new MyPreferenceShared(MyPrinterClassSherlockBlue.this).getPreferenceShared();
  		if(!"".equals(pref.getString("DPP_IMPRESSORA",""))){

  			if(BluetoothAdapter.checkBluetoothAddress(pref.getString("DPP_IMPRESSORA",""))){
  				establishBluetoothConnection(pref.getString("DPP_IMPRESSORA",""));
				mRestart = true;
  			}else{
  				establishNetworkConnection(pref.getString("DPP_IMPRESSORA",""));
  				mRestart = true;
  			}
  		}else{
  			waitForConnection();
  			mRestart = false;
  		}

  	return mRestart;
    }

	 /**
	  * mRestart is cleared before closing. When the polling thread gets an IOException from the
	  * closed streams, error then does nothing instead of reopening the device list.
	  */
	 @Override
	 protected void onDestroy()
	 {
		 super.onDestroy();

	     mRestart = false;
		 closeActiveConnection();
		 if(gpsAtivo){
			 gps.Destroy();
	    }
	 }

	  @Override
		protected void onRestart()
		{
			super.onRestart();
			 // Stops the previous GPSUtils, then creates a new one each time the activity restarts.
			 if(gpsAtivo){
				 gps.Destroy();
			 }
			 // Runs whatever gpsAtivo was, so after any restart gps is set and gpsAtivo is true.
			 UsarGPS();
		}

	  /**
	   * TotalPagar is one installment plus the carried balance, and TotalPagarCheck is count ×
	   * value plus balance. An amount equal to TotalPagarCheck pays the count in full. Other
	   * amounts are rejected by the checks or taken as a partial single payment. Example with
	   * value 50, balance 0, count 1: 50 pays in full, 20 (≤25) and 80 (≥75) are rejected, and 30
	   * leaves a balance of 20.
	   */
	  @Override
	  public void AcaoAlertDialogEditOkButton1(int formaDePagamento)
		{
					GerenciaConexao gerencia = new GerenciaConexao(this,"siscob",1);
					Cursor cursor = gerencia.getSelect("SELECT CLI_VALOR, CLI_SALDO FROM CLIENTES WHERE CLI_ID = "+getCli_Id());
					float TotalPagar = 0;
					float TotalPagarCheck = 0;

					// If no row matches, both totals stay 0. This loop does not check whether
					// Qnt_taxa_Avulsa parses; a non-numeric value throws here.
					while(cursor.moveToNext()){
						TotalPagar = cursor.getFloat(0) + cursor.getFloat(1);
						TotalPagarCheck = (cursor.getFloat(0)* Integer.parseInt(Qnt_taxa_Avulsa)) + cursor.getFloat(1);
					}
					try{
						//Quando o campo estiver vazio
						if("".equals(getTextoEdit()) || Float.parseFloat(getTextoEdit())==0){
							Toast.makeText(this, "Prencha o valor Corretamente !", Toast.LENGTH_LONG).show();
						} else{

								DecimalFormat formatter = new DecimalFormat("#.00");
								// The total is rounded to two decimals so a float sum compares
								// with what was typed. replace turns a comma decimal mark into a
								// dot, for example "150,00" becomes "150.00", which parses as
								// 150.0.
								if(Float.parseFloat(getTextoEdit()) == Float.parseFloat(formatter.format(TotalPagarCheck).replace(",", "."))){
				        		/*** ESSA PARTE É PARA DAR BAIXA NAS PARCELAS QUANDO ESTIVER TUDO CERTINHO **/
				        		cursor = gerencia.getSelect("SELECT CLI_NOME, CLI_NUM_CONTRATO, ULT_TAXA_PAGA, CLI_VALOR FROM CLIENTES WHERE CLI_ID = "+getCli_Id());
				        		while(cursor.moveToNext()){
				        			String DataUlt = cursor.getString(cursor.getColumnIndex("ULT_TAXA_PAGA"));
				        			String [] datas = DataUlt.split("-");
				        			ult_taxa_paga = DataUlt;
				        			// getMoreMounths gives the date moved forward by the count of
				        			// months, split on "/". The UPDATE below writes the three
				        			// parts back in reverse order, joined by "-".
				        			String [] datass = UtilsDate.getMoreMounths(Integer.parseInt(datas[0]),Integer.parseInt(datas[1]), Integer.parseInt(datas[2]), Integer.parseInt(Qnt_taxa_Avulsa)).split("/");

									// A full payment clears both the balance and the flag that
									// stops a second partial payment. It also stores the GPS
									// position at the moment of payment.
									gerencia.SQLPadrao("UPDATE CLIENTES SET CLI_PAGO = 1, CLI_BAIXOU_SALDO_MENOR_UMA_VEZ = 0 , CLI_SALDO =0 , ULT_TAXA_PAGA = '"+datass[2]+"-"+datass[1]+"-"+datass[0]+"', CLI_LONGITUDE = '"+gps.getCurrentLocationLongitude()+"', CLI_LATITUDE = '"+gps.getCurrentLocationLatitude()+"'  WHERE CLI_ID = '"+getCli_Id()+"'");

						    		List<BeanBaixasAvulsas> l = new ArrayList<BeanBaixasAvulsas>();
									// Records one payment row with the count, typed amount,
									// current date and hour, and the payment form held in
									// ActivityBaixarParcela.FormaPamento.
									l.add( new BeanBaixasAvulsas(UtilsDate.getDate(),UtilsDate.getHours(),Float.parseFloat(getTextoEdit()) , getCli_Id(), Qnt_taxa_Avulsa, ActivityBaixarParcela.FormaPamento) );
									gerencia.MultipleInserBaixasAvulsas( l );
									// Asks Android to rebuild the options menu now that the client
									// row has changed.
									invalidateOptionsMenu();

									// The old DataUlt is passed, so the receipt lists the months
									// after the last paid date that was just replaced.
									ImprimirParcelaAvulsa_saldo_igual(Qnt_taxa_Avulsa,DataUlt);


						    	 }
						    }
							else if(Integer.parseInt(Qnt_taxa_Avulsa)>=1 && Float.parseFloat(getTextoEdit()) <= (TotalPagar/2) ){

								// Amounts at or below half of one installment plus balance are
								// refused. For example, with a TotalPagar of 50, 25 or less is
								// refused.
								MyAlertDialog alert = new MyAlertDialog(this, getString(R.string.app_name), "Só é possível baixar a parcela com um valor maior que a metada da parcela");

								alert.getBuilder().setPositiveButton("OK", new DialogInterface.OnClickListener()
					    		{
					    		public void onClick(DialogInterface arg0, int arg1)
					    		{

					    		}
					    		});
								alert.Show();

							}else if(Integer.parseInt(Qnt_taxa_Avulsa)==1 && Float.parseFloat(getTextoEdit()) >= (TotalPagar/2)+TotalPagar){
								// Only for one installment: amounts of 1.5 × TotalPagar or more
								// are refused. For example, with 50, that means 75 or more.
								MyAlertDialog alert = new MyAlertDialog(this,getString(R.string.app_name),"O Valor a ser baixado é o dobro da parcela, Baixe mais parcelas");
						    	 alert.getBuilder().setPositiveButton("OK", new DialogInterface.OnClickListener()
						    	    {
						    	        public void onClick(DialogInterface arg0, int arg1)
						    	        {

						    	        }
						    	    }); alert.Show();

							}else if (Integer.parseInt(Qnt_taxa_Avulsa)>1 && Float.parseFloat(getTextoEdit()) != TotalPagar){
								// For more than one installment, an amount that differs from the
								// full check total and also from TotalPagar is refused. Amounts
								// equal to TotalPagar go on to the partial path.
								MyAlertDialog alert = new MyAlertDialog(this,getString(R.string.app_name),"Para baixar o valor fracionado baixe uma parcela por vez");
						    	 alert.getBuilder().setPositiveButton("OK", new DialogInterface.OnClickListener()
						    	    {
						    	        public void onClick(DialogInterface arg0, int arg1)
						    	        {

						    	        }
						    	    }); alert.Show();
							}
							else{
								// The flag is 1 after an earlier partial payment that the last
								// full payment has not yet cleared.
								cursor = gerencia.getSelect("SELECT CLI_BAIXOU_SALDO_MENOR_UMA_VEZ FROM CLIENTES WHERE CLI_ID = "+getCli_Id());
				        		int baixou_com_saldo_menor = 0;
					    		while(cursor.moveToNext()){
					    			baixou_com_saldo_menor = cursor.getInt(0);
					    		}

					    		// After one partial payment, only amounts of at least the
					    		// installment plus balance are accepted. For example, with a
					    		// balance of 20 on a value of 50, 60 is refused and 70 is not.
					    		if(baixou_com_saldo_menor == 1 && ( Float.parseFloat(getTextoEdit()) < TotalPagar ) ){
					    			MyAlertDialog alert = new MyAlertDialog(this, getString(R.string.app_name), "Já foi baixado uma parcela com um valor menor do que o valor total da parcela, agora somente é possível baixar o valor total da parcela ! ");

									alert.getBuilder().setPositiveButton("OK", new DialogInterface.OnClickListener()
						    		{
						    		public void onClick(DialogInterface arg0, int arg1)
						    		{

						    		}
						    		});
									alert.Show();
					    		}else{
				    				GerenciaConexao gerencia2 = new GerenciaConexao(this,"siscob",1);
					    			cursor = gerencia2.getSelect("SELECT CLI_NOME, CLI_NUM_CONTRATO, ULT_TAXA_PAGA, CLI_VALOR, CLI_SALDO FROM CLIENTES WHERE CLI_ID = "+getCli_Id());
					    			while(cursor.moveToNext()){
					    				String DataUlt = cursor.getString(cursor.getColumnIndex("ULT_TAXA_PAGA"));

					    				String [] datas= DataUlt.split("-");
					    				ult_taxa_paga = DataUlt;

					    				String [] datass = UtilsDate.getMoreMounths(Integer.parseInt(datas[0]),Integer.parseInt(datas[1]), Integer.parseInt(datas[2]),1 ).split("/");
					    				// The new balance is whatever the typed amount fell short
					    				// of TotalPagar. For example, 50 − 30 leaves 20, which is
					    				// added to the next installment's TotalPagar.
					    				float valorSaldo = TotalPagar - Float.parseFloat(getTextoEdit());

					    				// A partial payment still moves ULT_TAXA_PAGA forward by
					    				// one month. It also sets the flag that limits the next
					    				// payment to the full amount.
					    				gerencia2.SQLPadrao("UPDATE CLIENTES SET CLI_PAGO = 1,  CLI_BAIXOU_SALDO_MENOR_UMA_VEZ = 1 , CLI_SALDO = "+valorSaldo+", ULT_TAXA_PAGA = '"+datass[2]+"-"+datass[1]+"-"+datass[0]+"', CLI_LONGITUDE = '"+gps.getCurrentLocationLongitude()+"', CLI_LATITUDE = '"+gps.getCurrentLocationLatitude()+"'  WHERE CLI_ID = '"+getCli_Id()+"'");

					    				List<BeanBaixasAvulsas> l = new ArrayList<BeanBaixasAvulsas>();
					    				// Logged as one installment with the typed amount.
					    				l.add( new BeanBaixasAvulsas(UtilsDate.getDate(),UtilsDate.getHours(),Float.parseFloat(getTextoEdit()), getCli_Id(),"1", ActivityBaixarParcela.FormaPamento) );
					    				gerencia2.MultipleInserBaixasAvulsas( l );
					    				invalidateOptionsMenu();
					    				ImprimirParcelaAvulsa_saldo(getTextoEdit(),DataUlt);

							    	 }

					    		}

				    		}

		    				   }

						}
					catch(Exception e)
					{
						// Parse failures end here as a long toast, and so does any other exception
						// from the database or GPS calls. Updates already done stay done.
						Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
					}

		// Runs after every outcome: payment, rejection or exception.
		super.AcaoAlertDialogEditOkButton();
		}

}
