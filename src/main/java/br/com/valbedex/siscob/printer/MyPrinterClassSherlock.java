/*
 * Android activity base class that links to a receipt printer and prints receipts for loose
 * installment payments recorded in the local "siscob" database. Payment results come in through
 * onActivityResult and go to mAvulsasPrinters. That method either records the payment at once and
 * prints through ImprimirParcelaAvulsa, or, when UtilCheckSaldo.Checksaldo is true, opens a
 * calculator dialog. The typed amount is then checked in AcaoAlertDialogEditOkButton1, which
 * prints through one of the two saldo receipt methods. Printing writes raw bytes to
 * mBluetoothSocket, which run() opens on its own thread after the device list returns an address,
 * and each print job runs on a separate thread under a progress dialog through doJob. Callers set
 * MyContext, the client id and the GPS helper (UsarGPS) first, because toasts, queries and the
 * UPDATE statements read them.
 */
package br.com.valbedex.siscob.printer;

import android.app.Activity;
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
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import br.com.valbedex.siscob.ActivityBaixarParcela;
import br.com.valbedex.siscob.R;
import br.com.valbedex.siscob.bean.BeanBaixasAvulsas;
import br.com.valbedex.siscob.bluetoothprinter.DeviceListActivity;
import br.com.valbedex.siscob.bluetoothprinter.PrinterCommands;
import br.com.valbedex.siscob.bluetoothprinter.UnicodeFormatter;
import br.com.valbedex.siscob.db.GerenciaConexao;
import br.com.valbedex.util.BitmapHelper;
import br.com.valbedex.util.UtilCheckSaldo;
import br.com.valbedex.util.UtilFormaPagamento;

import com.datecs.api.printer.Printer;
import com.datecs.api.printer.PrinterInformation;
import com.datecs.api.printer.ProtocolAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import welteza.GPSUtils;
import welteza.Mask;
import welteza.MyAlertDialog;
import welteza.MyPreferenceShared;
import welteza.MySherlockActivityAlertDialogEdit;
import welteza.UtilsDate;
import welteza.UtilsName;
import welteza.printer.PrinterServer;

/**
 * Implements Runnable so that new Thread(this) in onActivityResult runs run(), which opens the
 * Bluetooth socket away from the UI thread.
 */
public class MyPrinterClassSherlock extends MySherlockActivityAlertDialogEdit
		implements Runnable {
	/**
	 * Loaded from the "CheckBoxEnderecoCliente" preference in ImprimirParcelaAvulsa_saldo_igual;
	 * when true that receipt gets a billing-address block.
	 */
	private boolean imprimirEndereco;

	private static final String LOG_TAG = "PrinterSample";
	private static final int REQUEST_GET_DEVICE = 0;
	private static final int REQUEST_CONNECT_DEVICE = 1;
	/**
	 * The same value 2 is compared as a literal in mAvulsasPrinters for the loose-payment result,
	 * so both results arrive under one request code.
	 */
	private static final int REQUEST_ENABLE_BT = 2;
	private static final boolean DEBUG = true;
	/**
	 * Port used by establishNetworkConnection when the stored address has no ":port" part or the
	 * port text is not a number.
	 */
	private static final int DEFAULT_NETWORK_PORT = 9100;
	protected static final String TAG = "TAG";
	/**
	 * Context for the toasts and dialogs of the payment paths and for dialog() and doJob; it stays
	 * null until setMyContext is called.
	 */
	private Context MyContext;
	private String cli_id;
	protected GPSUtils gps;
	protected boolean gpsAtivo = false;
	/**
	 * Service UUID passed to createRfcommSocketToServiceRecord in run() to choose the RFCOMM
	 * service on the selected device.
	 */
	private UUID applicationUUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	BluetoothAdapter mBluetoothAdapter;
	BluetoothDevice mBluetoothDevice;
	/**
	 * Static, so every instance shares it; error() gets it as resetConnection, so while it is true
	 * an I/O failure reopens the device-selection flow. initPrinter and CheckConexao set it to
	 * true and onDestroy sets it to false.
	 */
	private static boolean mRestart;
	/**
	 * Opened by run() and written by printUniversal, printUniversalCenter, printTextImage and
	 * printImage; it is null before a connection and after closeBlutoothConnection.
	 */
	private BluetoothSocket mBluetoothSocket;
	private Socket mPrinterSocket;
	/**
	 * Set only in initPrinter (the network path); printText is the only method here that prints
	 * through it.
	 */
	private Printer mPrinter;
	private PrinterServer mPrinterServer;
	private ProtocolAdapter mProtocolAdapter;
	private PrinterInformation mPrinterInfo;
	/**
	 * The Datecs channel calls these methods from the polling thread that initPrinter starts, so
	 * each message goes through toast(), which posts to the UI thread.
	 */
	private final ProtocolAdapter.ChannelListener mChannelListener = new ProtocolAdapter.ChannelListener() {
		@Override
		public void onReadEncryptedCard() {
			toast(getString(R.string.msg_read_encrypted_card));
		}

		@Override
		public void onReadCard() {
		}

		@Override
		public void onReadBarcode() {
		}

		@Override
		public void onPaperReady(boolean paperReady) {
		}

		@Override
		public void onOverHeated(boolean overHeated) {
			if (overHeated) {
				toast(getString(R.string.msg_overheated));
			}
		}

		@Override
		public void onLowBattery(boolean lowBattery) {
			if (lowBattery) {
				toast(getString(R.string.msg_low_battery));
			}
		}
	};

	private SharedPreferences.Editor editor;
	private SharedPreferences pref;

	/**
	 * Installment count as typed by the user, kept as text; the payment paths store it and
	 * AcaoAlertDialogEditOkButton1 later parses it to compute the totals, so it must be a whole
	 * number.
	 */
	protected String Qnt_taxa_Avulsa;
	/**
	 * Set to true each time a receipt method offers the customer's second copy.
	 */
	protected boolean Avulsa = false;

	/**
	 * ULT_TAXA_PAGA as it was read just before the payment moved it forward.
	 */
	protected String ult_taxa_paga;
	/**
	 * Static and shared: it holds the short second copy of the last receipt built. The "Imprimir"
	 * button reads it at click time, so the button prints whatever it holds at that moment.
	 */
	protected static StringBuffer sb1;
	protected int qnt_ser_baixada_avulsa_saldo = 0;
	/**
	 * Billing-address columns copied from the client row in ImprimirParcelaAvulsa_saldo_igual and
	 * printed only when imprimirEndereco is true.
	 */
	private String REF_LOG_COB;
	private String REF_NUMQL_COB;
	private String REF_END_COBRANCA;
	private String REF_BAI_COB;
	private String REF_UF_COB;
	private String REF_MUN_COB;
	private String REF_CEP_COB;

	@Override
	protected void onActivityResult(int mRequestCode, int mResultCode,
			Intent mDataIntent) {
		// The superclass handles the result first; the routing below runs after it.
		super.onActivityResult(mRequestCode, mResultCode, mDataIntent);
		// request code 2 is also the loose-payment result, which brings data;
		// the Bluetooth enable result comes without it
		if (mRequestCode != REQUEST_ENABLE_BT || mDataIntent == null) {
			// Reached for any request code other than 2, and for code 2 when no data came back,
			// which is how the Bluetooth-enable result arrives.
			switch (mRequestCode) {
			case REQUEST_CONNECT_DEVICE:
				if (mResultCode == Activity.RESULT_OK) {
					// Address chosen in DeviceListActivity, read from the "DeviceAddress" extra;
					// it is used to get the remote device for the socket.
					String mDeviceAddress = mDataIntent.getExtras().getString(
							"DeviceAddress");
					Log.v("TAG", "Coming incoming address " + mDeviceAddress);
					mBluetoothDevice = mBluetoothAdapter
							.getRemoteDevice(mDeviceAddress);
					// The dialog can't be cancelled; it stays up until run() dismisses it directly
					// on failure, or mHandler dismisses it on success.
					mBluetoothConnectProgressDialog = ProgressDialog.show(this,
							"Connecting...", mBluetoothDevice.getName() + " : "
									+ mBluetoothDevice.getAddress(), true, false);
					// BluetoothSocket.connect() blocks, so the connection runs on this thread
					// through run().
					Thread mBlutoothConnectThread = new Thread(this);
					mBlutoothConnectThread.start();
				}
				break;
			case REQUEST_ENABLE_BT:
				if (mResultCode == Activity.RESULT_OK) {
					// Only logs the bonded devices; the choice itself is made in
					// DeviceListActivity, whose result comes back as REQUEST_CONNECT_DEVICE.
					ListPairedDevices();
					Intent connectIntent = new Intent(this,
							DeviceListActivity.class);
					startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
				} else {
					Toast.makeText(this, "Message", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		} else {
			// Request code 2 with a data intent is a loose-payment result and is handled by
			// mAvulsasPrinters.
			mAvulsasPrinters(mRequestCode, mResultCode, mDataIntent);
		}
	}

	/**
	 * Handles the loose-payment result: "result" is the number of installments and
	 * "forma_pagamento" the payment form, which defaults to 0 when missing. Empty text or a count
	 * of zero or less only shows a toast. Integer.parseInt runs before the try, so text that is
	 * not an integer raises an exception outside the toast handler.
	 */
	private void mAvulsasPrinters(int mRequestCode, int mResultCode,
			Intent mDataIntent) {
		if (mRequestCode == 2) {
			if (mResultCode == Activity.RESULT_OK) {
				String result = mDataIntent.getStringExtra("result");
				int formaPagamento = mDataIntent.getIntExtra(
						"forma_pagamento", 0);
				if (!result.equals("")) {
					if (Integer.parseInt(result) <= 0) {
						Toast.makeText(MyContext,
								"O valor não pode ser vazio ou menor que Zero !",
								Toast.LENGTH_LONG).show();
					} else {
						try {
							// When the balance check is false, the payment is written at once and
							// the receipt printed; otherwise the amount goes through the
							// calculator dialog below.
							if (UtilCheckSaldo.Checksaldo(MyContext) == false) {
								GerenciaConexao gerencia = new GerenciaConexao(
										this, "siscob", 1);
								Qnt_taxa_Avulsa = result;
								// CLI_ID is concatenated into the SQL; each matching row (one for
								// a unique id) is paid and printed once.
								Cursor cursor = gerencia
										.getSelect("SELECT CLI_NOME, CLI_NUM_CONTRATO, ULT_TAXA_PAGA, CLI_VALOR FROM CLIENTES WHERE CLI_ID = "
												+ getCli_Id());
								while (cursor.moveToNext()) {
									String DataUlt = cursor.getString(cursor
											.getColumnIndex("ULT_TAXA_PAGA"));
									// ULT_TAXA_PAGA is split on "-" and its three parts passed to
									// UtilsDate.getMoreMounths with the installment count, so the
									// new paid-up date is the old one moved forward by that many
									// months.
									String[] datas = DataUlt.split("-");
									ult_taxa_paga = DataUlt;
									String dataPaga = UtilsDate
											.getMoreMounths(Integer
													.parseInt(datas[0]), Integer
													.parseInt(datas[1]),
													Integer.parseInt(datas[2]),
													Integer.parseInt(result));
									// The result of getMoreMounths is split on "/" and stored back
									// in reverse order joined by "-": parts a/b/c are written as
									// c-b-a, the same layout that is split on "-" when read.
									String[] datass = dataPaga.split("/");
									// Marks the client paid, stores the advanced date and stamps
									// the current GPS coordinates; gps is null unless UsarGPS ran,
									// and the resulting exception ends in the catch toast.
									gerencia
											.SQLPadrao("UPDATE CLIENTES SET CLI_PAGO = 1, ULT_TAXA_PAGA = '"
													+ datass[2]
													+ "-"
													+ datass[1]
													+ "-"
													+ datass[0]
													+ "', CLI_LONGITUDE = '"
													+ gps
															.getCurrentLocationLongitude()
													+ "', CLI_LATITUDE = '"
													+ gps
															.getCurrentLocationLatitude()
													+ "'  WHERE CLI_ID = '"
													+ getCli_Id() + "'");
									// Records the loose payment with today's date and hour, the
									// single-installment CLI_VALOR (not multiplied by the count),
									// the count as text and the static payment form from
									// ActivityBaixarParcela.
									List<BeanBaixasAvulsas> l = new ArrayList<BeanBaixasAvulsas>();
									l.add(new BeanBaixasAvulsas(UtilsDate
											.getDate(), UtilsDate.getHours(),
											cursor.getFloat(cursor
													.getColumnIndex("CLI_VALOR")),
											getCli_Id(), result,
											ActivityBaixarParcela.FormaPamento));
									gerencia.MultipleInserBaixasAvulsas(l);
									// Makes the options menu rebuild so it reflects the new paid
									// state.
									invalidateOptionsMenu();
									// DataUlt is the date before the update, so the receipt lists
									// the months that follow it.
									ImprimirParcelaAvulsa(result, DataUlt,
											formaPagamento);
								}
							} else {
								// Balance path: collects today's total already paid by this
								// client, then asks for the amount in the calculator dialog.
								GerenciaConexao gerencia = new GerenciaConexao(
										this, "siscob", 1);
								DecimalFormat formatter = new DecimalFormat(
										"0.00");
								float valorpago = 0;
								// Sums today's VALOR_PAGO rows for the client in Baixas; the later
								// query sums BAIXAS_AVULSAS, and both totals go to the dialog
								// together.
								Cursor cursor = gerencia
										.getSelect("select sum(VALOR_PAGO) from Baixas where DIA = '"
												+ UtilsDate.getDate()
												+ "' and ID_TITULAR = '"
												+ getCli_Id() + "'");
								while (cursor.moveToNext()) {
									valorpago = cursor.getFloat(0);
								}
								cursor.close();
								cursor = gerencia
										.getSelect("select sum(VALOR_PAGO) from BAIXAS_AVULSAS where DIA = '"
												+ UtilsDate.getDate()
												+ "' and ID_TITULAR = '"
												+ getCli_Id() + "'");
								float valorpagoAvulso = 0;
								while (cursor.moveToNext()) {
									valorpagoAvulso = cursor.getFloat(0);
								}
								cursor.close();
								Qnt_taxa_Avulsa = result;
								cursor = gerencia
										.getSelect("SELECT CLI_NOME, CLI_NUM_CONTRATO, ULT_TAXA_PAGA, CLI_VALOR, CLI_SALDO FROM CLIENTES WHERE CLI_ID = "
												+ getCli_Id());
								while (cursor.moveToNext()) {
									// Prefills the amount due as CLI_VALOR (column 3) times the
									// count plus CLI_SALDO (column 4) with two decimals, and turns
									// a locale comma into a dot. Example: 30 × 2 + 5 gives
									// "65.00". The dialog also receives today's paid total and the
									// payment form.
									onCreateDialogEditSaldo1(
											getString(R.string.app_name),
													"Valor",
											2,
											"0123456789.", false,
											"0123456789.",
											true,
											formatter
													.format(cursor.getFloat(3)
															* Integer
																	.parseInt(Qnt_taxa_Avulsa)
															+ cursor.getFloat(4))
													.replace(",", "."),
													R.layout.tela_calculadora,
													R.id.editTextValorPago,
													R.id.editTextValoraPagar,
													R.id.editTextTotalaPagar,
													valorpago + valorpagoAvulso,
													formaPagamento).show();
								}
								cursor.close();
								gerencia.fechar();
							}
						} catch (Exception e) {
							Toast.makeText(MyContext, e.toString(),
									Toast.LENGTH_LONG).show();
						}
					}
				} else {
					Toast.makeText(MyContext,
							"O valor não pode ser vazio ou menor que Zero !",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Same flow as mAvulsasPrinters, but keyed on REQUEST_CONNECT_DEVICE, and it passes payment
	 * form 0 to both the receipt and the dialog.
	 */
	private void sqlDaConexao(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CONNECT_DEVICE) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getStringExtra("result");
				if (!result.equals("")) {
					if (Integer.parseInt(result) <= 0) {
						Toast.makeText(MyContext,
								"O valor não pode ser vazio ou menor que Zero !",
								Toast.LENGTH_LONG).show();
					} else {
						try {
							if (UtilCheckSaldo.Checksaldo(MyContext) == false) {
								GerenciaConexao gerencia = new GerenciaConexao(
										this, "siscob", 1);
								Qnt_taxa_Avulsa = result;
								Cursor cursor = gerencia
										.getSelect("SELECT CLI_NOME, CLI_NUM_CONTRATO, ULT_TAXA_PAGA, CLI_VALOR FROM CLIENTES WHERE CLI_ID = "
												+ getCli_Id());
								while (cursor.moveToNext()) {
									String DataUlt = cursor.getString(cursor
											.getColumnIndex("ULT_TAXA_PAGA"));
									String[] datas = DataUlt.split("-");
									ult_taxa_paga = DataUlt;
									String dataPaga = UtilsDate
											.getMoreMounths(Integer
													.parseInt(datas[0]), Integer
													.parseInt(datas[1]),
													Integer.parseInt(datas[2]),
													Integer.parseInt(result));
									String[] datass = dataPaga.split("/");
									gerencia
											.SQLPadrao("UPDATE CLIENTES SET CLI_PAGO = 1, ULT_TAXA_PAGA = '"
													+ datass[2]
													+ "-"
													+ datass[1]
													+ "-"
													+ datass[0]
													+ "', CLI_LONGITUDE = '"
													+ gps
															.getCurrentLocationLongitude()
													+ "', CLI_LATITUDE = '"
													+ gps
															.getCurrentLocationLatitude()
													+ "'  WHERE CLI_ID = '"
													+ getCli_Id() + "'");
									List<BeanBaixasAvulsas> l = new ArrayList<BeanBaixasAvulsas>();
									l.add(new BeanBaixasAvulsas(UtilsDate
											.getDate(), UtilsDate.getHours(),
											cursor.getFloat(cursor
													.getColumnIndex("CLI_VALOR")),
											getCli_Id(), result,
											ActivityBaixarParcela.FormaPamento));
									gerencia.MultipleInserBaixasAvulsas(l);
									invalidateOptionsMenu();
									// The payment form is fixed at 0 in this path.
									ImprimirParcelaAvulsa(result, DataUlt, 0);
								}
							} else {
								GerenciaConexao gerencia = new GerenciaConexao(
										this, "siscob", 1);
								DecimalFormat formatter = new DecimalFormat(
										"0.00");
								float valorpago = 0;
								Cursor cursor = gerencia
										.getSelect("select sum(VALOR_PAGO) from Baixas where DIA = '"
												+ UtilsDate.getDate()
												+ "' and ID_TITULAR = '"
												+ getCli_Id() + "'");
								while (cursor.moveToNext()) {
									valorpago = cursor.getFloat(0);
								}
								// Second sum, over BAIXAS_AVULSAS; it is added to the first total
								// when the dialog opens.
								cursor = gerencia
										.getSelect("select sum(VALOR_PAGO) from BAIXAS_AVULSAS where DIA = '"
												+ UtilsDate.getDate()
												+ "' and ID_TITULAR = '"
												+ getCli_Id() + "'");
								float valorpagoAvulso = 0;
								while (cursor.moveToNext()) {
									valorpagoAvulso = cursor.getFloat(0);
								}
								Qnt_taxa_Avulsa = result;
								cursor = gerencia
										.getSelect("SELECT CLI_NOME, CLI_NUM_CONTRATO, ULT_TAXA_PAGA, CLI_VALOR, CLI_SALDO FROM CLIENTES WHERE CLI_ID = "
												+ getCli_Id());
																while (cursor.moveToNext()) {
									onCreateDialogEditSaldo1(
														getString(R.string.app_name),
													"Valor",
											2,
											"0123456789.", false,
											"0123456789.",
											true,
											formatter
													.format(cursor.getFloat(3)
															* Integer
																	.parseInt(Qnt_taxa_Avulsa)
															+ cursor.getFloat(4))
													.replace(",", "."),
													R.layout.tela_calculadora,
													R.id.editTextValorPago,
													R.id.editTextValoraPagar,
													R.id.editTextTotalaPagar,
													valorpago + valorpagoAvulso,
													0).show();
								}
							}
						} catch (Exception e) {
							Toast.makeText(MyContext, e.toString(),
									Toast.LENGTH_LONG).show();
						}
					}
				} else {
					Toast.makeText(MyContext,
							"O valor não pode ser vazio ou menor que Zero !",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Posts to the UI thread so the poller and the doJob workers can call it; it shows nothing
	 * once the activity is finishing.
	 */
	private void toast(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					Toast.makeText(getApplicationContext(), text,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Builds and shows the alert on the UI thread using MyContext, so setMyContext must have been
	 * called.
	 */
	private void dialog(final int iconResId, final String title,
			final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MyContext);
				builder.setIcon(iconResId);
				builder.setTitle(title);
				builder.setMessage(msg);
				AlertDialog dlg = builder.create();
				dlg.show();
			}
		});
	}

	/**
	 * Does nothing unless resetConnection is true; then it shows the message and reruns
	 * waitForConnection, which closes everything and reopens device selection. Any exception on
	 * the way is swallowed.
	 */
	private void error(final String text, final boolean resetConnection) {
		if (resetConnection == true) {
			try {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), text,
								Toast.LENGTH_SHORT).show();
					}
				});
				// Called from worker threads (the poller, doJob jobs); waitForConnection is
				// synchronized like the close methods it calls.
				waitForConnection();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * On the UI thread it shows a non-cancellable progress dialog with the resId message, then
	 * runs job on a new thread. Each call gets its own thread, so two jobs, such as logo and text,
	 * can write at the same time.
	 */
	private void doJob(final Runnable job, final int resId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final ProgressDialog dialog = new ProgressDialog(MyContext);
				dialog.setTitle(getString(R.string.title_please_wait));
				dialog.setMessage(getString(resId));
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							job.run();
						} finally {
							// Dismissing in finally removes the dialog even when the job throws,
							// for example on a null socket.
							dialog.dismiss();
						}
					}
				});
				t.start();
			}
		});
	}

	/**
	 * Wraps the streams in a Datecs ProtocolAdapter. In protocol mode the printer talks over
	 * channel 1 and a poller fetches events; otherwise the printer uses the raw streams.
	 */
	protected void initPrinter(InputStream inputStream, OutputStream outputStream)
			throws IOException {
		mProtocolAdapter = new ProtocolAdapter(inputStream, outputStream);
		if (mProtocolAdapter.isProtocolEnabled()) {
			final ProtocolAdapter.Channel channel = mProtocolAdapter.getChannel(1);
			channel.setListener(mChannelListener);
			// Polls channel events every 50 ms; the first IOException reports through error() with
			// the current mRestart and ends the thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						try {							
							channel.pullEvent();
						} catch (IOException e) {
							e.printStackTrace();
							error(e.getMessage(), mRestart);
							return;
						}
					}
				}
			}).start();
			// The Printer uses the channel's streams, so commands are sent through the protocol
			// framing.
			mPrinter = new Printer(channel.getInputStream(),
					channel.getOutputStream());
		} else {
			mPrinter = new Printer(mProtocolAdapter.getRawInputStream(),
					mProtocolAdapter.getRawOutputStream());
		}

		// Reads the printer information at once; an IOException here goes to the caller, which
		// establishNetworkConnection turns into msg_failed_to_init.
		mPrinterInfo = mPrinter.getInformation();

		// mRestart is changed on the UI thread after a successful init, which lets later I/O
		// errors restart the connection flow.
		runOnUiThread(new Runnable() {
			public void run() {
				mRestart = true;
			}
		});
	}

	/**
	 * Restarts the printer link from scratch. It closes every open connection first, then asks the
	 * user to turn Bluetooth on if needed, then opens DeviceListActivity. The results come back
	 * through onActivityResult as REQUEST_ENABLE_BT (without data) or REQUEST_CONNECT_DEVICE.
	 */
	public synchronized void waitForConnection() {
		closeActiveConnection();
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			// A null adapter means the device has no Bluetooth; only a toast is shown.
			Toast.makeText(this, "Mensagem", Toast.LENGTH_SHORT).show();
		} else {
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			} else {
				ListPairedDevices();
				Intent connectIntent = new Intent(this,
						DeviceListActivity.class);
				startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
			}
		}
	}

	/**
	 * Closes the network server and socket, then runs the same adapter checks as waitForConnection
	 * inside a doJob worker under the "connecting" progress dialog; the address itself is chosen
	 * again in DeviceListActivity.
	 */
	private void establishBluetoothConnection(final String address) {
		closePrinterServer();

		doJob(new Runnable() {
			@Override
			public void run() {
				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				if (mBluetoothAdapter == null) {
					Toast.makeText(MyPrinterClassSherlock.this, "Message1",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!mBluetoothAdapter.isEnabled()) {
						Intent enableBtIntent = new Intent(
								BluetoothAdapter.ACTION_REQUEST_ENABLE);
						startActivityForResult(enableBtIntent,
								REQUEST_ENABLE_BT);
					} else {
						ListPairedDevices();
						Intent connectIntent = new Intent(
								MyPrinterClassSherlock.this,
								DeviceListActivity.class);
						startActivityForResult(connectIntent,
								REQUEST_CONNECT_DEVICE);
					}
				}
			}
		}, R.string.msg_connecting);
	}

	/**
	 * Opens a TCP socket to the stored "host[:port]" address on a doJob worker, then starts the
	 * Datecs printer on its streams. Each failure step reports through error() with mRestart and
	 * stops the job.
	 */
	private void establishNetworkConnection(final String address) {
		closePrinterServer();

		doJob(new Runnable() {
			@Override
			public void run() {
				Socket s = null;
				try {
					// address is "host[:port]"
					final String[] url = address.split(":");
					// A value with no colon splits into one element and keeps port 9100;
					// "host:abc" also keeps 9100, because the NumberFormatException is ignored.
					int port = DEFAULT_NETWORK_PORT;
					try {
						if (url.length > 1)
							port = Integer.parseInt(url[1]);
					} catch (NumberFormatException e) {
					}
					s = new Socket(url[0], port);
					// Keep-alive and no-delay are set so the connection stays open and small
					// command writes go out without buffering delay.
					s.setKeepAlive(true);
					s.setTcpNoDelay(true);
				} catch (UnknownHostException e) {
					error(MyPrinterClassSherlock.this
							.getString(R.string.msg_failed_to_connect),
							mRestart);
					return;
				} catch (IOException e) {
					error(MyPrinterClassSherlock.this
							.getString(R.string.msg_failed_to_connect),
							mRestart);
					return;
				}

				InputStream in = null;
				OutputStream out = null;
				try {
					Log.d(LOG_TAG, "Connect to " + address);
					// The socket is stored only after it connected, so closeNetworkConnection can
					// shut it down later.
					mPrinterSocket = s;
					in = mPrinterSocket.getInputStream();
					out = mPrinterSocket.getOutputStream();
				} catch (IOException e) {
					error(MyPrinterClassSherlock.this
							.getString(R.string.msg_failed_to_connect),
							mRestart);
					return;
				}

				try {
					initPrinter(in, out);
				} catch (IOException e) {
					error(MyPrinterClassSherlock.this
							.getString(R.string.msg_failed_to_init), mRestart);
				}
			}
		}, R.string.msg_connecting);
	}

	/**
	 * Takes the field and sets it to null before closing, so a second call, or a print racing with
	 * it, sees null instead of a closed socket.
	 */
	private synchronized void closeBlutoothConnection() {
		BluetoothSocket s = mBluetoothSocket;
		mBluetoothSocket = null;
		if (s != null) {
			Log.d(LOG_TAG, "Close Blutooth socket");
			try {
				s.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private synchronized void closeNetworkConnection() {
		Socket s = mPrinterSocket;
		mPrinterSocket = null;
		if (s != null) {
			Log.d(LOG_TAG, "Close Network socket");
			try {
				// Shuts down input and output before close; any IOException is only logged.
				s.shutdownInput();
				s.shutdownOutput();
				s.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes the network socket first, then the printer server, each by taking the field and
	 * setting it to null.
	 */
	private synchronized void closePrinterServer() {
		closeNetworkConnection();
		PrinterServer ps = mPrinterServer;
		mPrinterServer = null;
		if (ps != null) {
			Log.d(LOG_TAG, "Close Network server");
			try {
				ps.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private synchronized void closePrinterConnection() {
		if (mPrinter != null) {
			mPrinter.release();
		}
		if (mProtocolAdapter != null) {
			mProtocolAdapter.release();
		}
	}

	/**
	 * Releases the Datecs printer and adapter before closing the sockets under them. The network
	 * socket is closed twice (here and in closePrinterServer); the second call finds null and does
	 * nothing.
	 */
	private synchronized void closeActiveConnection() {
		closePrinterConnection();
		closeBlutoothConnection();
		closeNetworkConnection();
		closePrinterServer();
	}

	/**
	 * Builds a contract summary in Datecs tagged text and prints it through mPrinter, which only
	 * initPrinter sets. Each entry of dependentes becomes an indented line.
	 */
	public void printText(final String nomeEmpresa, final String nome,
			final String dtContrato, final String plano,
			final String valorPlano, final String diaPagamento,
			final String dtPrimeiraParcela, final String[] dependentes,
			final String nomeVendedor, final String valorAdesao,
			final String dataHora, final boolean pago) {
		doJob(new Runnable() {
			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				sb.append(" " + nomeEmpresa);
				sb.append("\n");
				sb.append("\n");
				sb.append("Titular: " + nome + "\n");
				sb.append("Dt Contrato: " + dtContrato + "\n");
				sb.append("Plano: " + plano + "\n");
				sb.append("Valor do Plano: " + valorPlano + "\n");
				sb.append("Dia de Pagamento: " + diaPagamento + "\n");
				sb.append("Dt Primeira Parcela: " + dtPrimeiraParcela + "\n");
				sb.append("Dependentes:\n");
				for (int i = 0; i < dependentes.length; i++) {
					sb.append(" " + dependentes[i] + "\n");
				}
				sb.append("\n");
				sb.append("\n");
				sb.append("\n");
				sb.append("\n");
				sb.append("------------------------------ \n");
				sb.append(nomeVendedor + "\n");
				sb.append(dataHora + "\n");
				sb.append("\n");
				sb.append("\n");
				// {right}, {w} and {h} are Datecs tags for right alignment and double width and
				// height; {/w} ends the double width before the value.
				sb.append("{right}{w}{h}Adesao: {/w} " + valorAdesao + "\n");
				if (pago)
					sb.append("{right}Valor foi pago. " + "\n");
				else
					sb.append("{right}Valor nao foi pago. " + "\n");

				try {
					Log.d(LOG_TAG, "Print Text");
					// reset, then text, then a 110-unit paper feed, then flush, so the buffered
					// commands are sent in that order.
					mPrinter.reset();
					mPrinter.printTaggedText(sb.toString());
					mPrinter.feedPaper(110);
					mPrinter.flush();
				} catch (IOException e) {
					e.printStackTrace();
					error(MyPrinterClassSherlock.this
							.getString(R.string.msg_failed_to_print_text),
							mRestart);
				}
			}
		}, R.string.msg_printing_text);
	}

	/**
	 * Writes a centered command over the Bluetooth socket; when getOutputStream fails, os stays
	 * null and the write below fails.
	 */
	private void printTextImage(byte[] command) {
		OutputStream os = null;
		try {
			os = mBluetoothSocket.getOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			os.write(PrinterCommands.ESC_ALIGN_CENTER);
			os.write(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the receipt text as raw bytes on the Bluetooth socket from a doJob worker,
	 * left-aligned, then six single command bytes. A null socket (no printer connected) is caught
	 * as NullPointerException and reported with a toast; write errors go to error().
	 */
	public void printUniversal(final StringBuffer sb) {
		doJob(new Runnable() {
			@Override
			public void run() {
				try {
					OutputStream os = mBluetoothSocket.getOutputStream();
					os.write(PrinterCommands.ESC_ALIGN_LEFT);
					// getBytes() uses the platform's default charset, so accented characters are
					// sent in that encoding.
					os.write(sb.toString().getBytes());
					// Each int goes through intToByteArray and only its low byte is written: 29,
					// 104, 162, 29, 119, 2; for example 162 is written as 0xA2.
					int gs = 29;
					os.write(intToByteArray(gs));
					int h = 104;
					os.write(intToByteArray(h));
					int n = 162;
					os.write(intToByteArray(n));
					int gs_width = 29;
					os.write(intToByteArray(gs_width));
					int w = 119;
					os.write(intToByteArray(w));
					int n_width = 2;
					os.write(intToByteArray(n_width));
				} catch (NullPointerException e) {
					// nenhuma impressora Bluetooth conectada
					e.printStackTrace();
					toast(getString(R.string.msg_failed_to_print_text));
				} catch (IOException e) {
					e.printStackTrace();
					error(MyPrinterClassSherlock.this
							.getString(R.string.msg_failed_to_print_text),
							mRestart);
				}
			}
		}, R.string.msg_printing_text);
	}

	/**
	 * Same bytes as printUniversal, but centered; here a null socket is only logged, with no
	 * toast.
	 */
	public void printUniversalCenter(final StringBuffer sb) {
		doJob(new Runnable() {
			@Override
			public void run() {
				try {
					OutputStream os = mBluetoothSocket.getOutputStream();
					os.write(PrinterCommands.ESC_ALIGN_CENTER);
					os.write(sb.toString().getBytes());
					int gs = 29;
					os.write(intToByteArray(gs));
					int h = 104;
					os.write(intToByteArray(h));
					int n = 162;
					os.write(intToByteArray(n));
					int gs_width = 29;
					os.write(intToByteArray(gs_width));
					int w = 119;
					os.write(intToByteArray(w));
					int n_width = 2;
					os.write(intToByteArray(n_width));
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					error(MyPrinterClassSherlock.this
							.getString(R.string.msg_failed_to_print_text),
							mRestart);
				}
			}
		}, R.string.msg_printing_text);
	}

	/**
	 * Shown by onActivityResult while the connect thread runs; run() and mHandler dismiss it.
	 */
	private ProgressDialog mBluetoothConnectProgressDialog;

	/**
	 * Connect-thread body started by onActivityResult; needs mBluetoothDevice and
	 * mBluetoothAdapter already set.
	 */
	@Override
	public void run() {
		try {
			mBluetoothSocket = mBluetoothDevice
					.createRfcommSocketToServiceRecord(applicationUUID);
			// Discovery is cancelled before connect(), because an active scan slows or breaks
			// RFCOMM connections.
			mBluetoothAdapter.cancelDiscovery();
			mBluetoothSocket.connect();
			// Success is passed to mHandler so the dialog and toast are handled on the UI thread.
			mHandler.sendEmptyMessage(0);
		} catch (IOException eConnectException) {
			Log.d("TAG", "CouldNotConnectToSocket", eConnectException);
			// On failure the socket is closed and the dialog dismissed directly from this worker
			// thread.
			closeSocket(mBluetoothSocket);
			mBluetoothConnectProgressDialog.dismiss();
		}

	}

	private void closeSocket(BluetoothSocket nOpenSocket) {

		try {
			nOpenSocket.close();
			Log.d("TAG", "SocketClosed");
		} catch (IOException ex) {
			Log.d("TAG", "CouldNotCloseSocket");
		}
	}

	/**
	 * Created while the activity is constructed, so it belongs to the main looper and
	 * handleMessage runs on the UI thread for the message run() sends.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mBluetoothConnectProgressDialog.dismiss();
			Toast.makeText(MyPrinterClassSherlock.this, "DeviceConnected",
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Only writes each bonded device's name and address to the log; nothing is returned or kept.
	 */
	private void ListPairedDevices() {
		Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter
				.getBondedDevices();
		if (mPairedDevices.size() > 0) {
			for (BluetoothDevice mDevice : mPairedDevices) {
				Log.v("TAG", "PairedDevices: " + mDevice.getName() + "  "
						+ mDevice.getAddress());
			}
		}
	}

	// returns the lowest byte of the value
	public static byte intToByteArray(int value) {

		// ByteBuffer is big-endian by default, so for 162 the array is 00 00 00 A2 and b[3] is
		// (byte) 0xA2, that is -94.
		byte[] b = ByteBuffer.allocate(4).putInt(value).array();

		// Each of the four bytes is printed to standard output in hex on every call.
		for (int k = 0; k < b.length; k++) {
			System.out.println("Selva  [" + k + "] = " + "0x"
					+ UnicodeFormatter.byteToHex(b[k]));
		}

		return b[3];
	}

	public byte[] sel(int val) {
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.putInt(val);
		buffer.flip();
		return buffer.array();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Must be called before any payment path or dialog(), since their toasts and builders use this
	 * context.
	 */
	public void setMyContext(Context context) {
		MyContext = context;
	}

	/**
	 * The client id is concatenated into every query and UPDATE, so it must be set before a
	 * payment.
	 */
	public void setCli_Id(String cli_id) {
		this.cli_id = cli_id;
	}

	public String getCli_Id() {
		return cli_id;
	}	

	/**
	 * Creates the GPS helper whose coordinates the UPDATE statements store; gpsAtivo tells
	 * onDestroy and onRestart that there is one to destroy.
	 */
	public void UsarGPS() {
		gps = new GPSUtils(this);
		gpsAtivo = true;
	}
	
	/**
	 * Starts at 1; the logo is printed only while it is 1, and ImprimirParcelaAvulsa_saldo_igual
	 * reloads it from the "Printers" preference.
	 */
	private int valuePrintes = 1;

	/**
	 * Prints the receipt for `result` installments paid in full, then offers a short second copy.
	 * The logo job starts first, and the text is built and sent 1500 ms later on a Handler of the
	 * calling thread, so the two doJob writes don't overlap on the socket.
	 */
	public void ImprimirParcelaAvulsa(final String result,
			final String DataUlt, final int formaPagamento) {
		try {
			if (valuePrintes == 1 && LogoExist()) {
				printImage();
			}
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					GerenciaConexao gerencia = new GerenciaConexao(
							MyPrinterClassSherlock.this, "siscob", 1);
					// Runs inside the delayed runnable, so an exception here is not caught by the
					// surrounding try/catch.
					Cursor cursor = gerencia
							.getSelect("SELECT CLI_NOME, CLI_NUM_CONTRATO, ULT_TAXA_PAGA, CLI_VALOR FROM CLIENTES WHERE CLI_ID = "
									+ getCli_Id());
					while (cursor.moveToNext()) {
						String[] datas = DataUlt.split("-");
						StringBuffer sb = new StringBuffer();
						GerenciaConexao gerencia1 = new GerenciaConexao(
								MyPrinterClassSherlock.this, "siscob", 1);
						Cursor cursor1 = gerencia1
								.getSelect("SELECT * FROM EMPRESA");
						String mun = "";
						String mensg = "";

						// Company header lines come from EMPRESA; with more than one row every row
						// is printed, and mun and mensg keep the last row's values.
						while (cursor1.moveToNext()) {
							sb.append(""
									+ cursor1.getString(cursor1
											.getColumnIndex("EMP_NOME_FANTASIA")));
							sb.append("\n");
							// The CNPJ is formatted with the ##.###.###/####-## mask.
							sb.append(""
									+ Mask
											.format(
													"##.###.###/####-##",
													cursor1.getString(cursor1
															.getColumnIndex("EMP_CNPJ"))));
							sb.append("\n");
							sb.append(""
									+ cursor1.getString(cursor1
											.getColumnIndex("EMP_TELEFONE")));
							sb.append("\n");
							mun = cursor1.getString(cursor1
									.getColumnIndex("EMP_MUN"));
							mensg = cursor1.getString(cursor1
									.getColumnIndex("MENS_BOLETO"));
						}
						sb.append("RECIBO DE PARCELA");
						sb.append("\n");
						sb.append("================================");
						sb.append("\n");
						sb.append("Contrato: "
								+ cursor.getString(cursor
										.getColumnIndex("CLI_NUM_CONTRATO")));
						sb.append("\n");
						sb.append("Nome....: "
								+ UtilsName.abreviaNome(cursor.getString(cursor
										.getColumnIndex("CLI_NOME"))));
						sb.append("\n");
						sb.append("--------------------------------");
						sb.append("\n");
						sb.append("PARCELA(S) PAGA(S)");
						sb.append("\n");
						sb.append("--------------------------------");
						sb.append("\n");
						// For a single installment one month is printed; otherwise the range runs
						// from the month after DataUlt to DataUlt plus `result` months.
						if (result.equals("1")) {
							String datasUm = UtilsDate.getMoreMounths(Integer
									.parseInt(datas[0]), Integer
									.parseInt(datas[1]), Integer
									.parseInt(datas[2]), 1);
							// The first three characters of the getMoreMounths result are dropped
							// before printing.
							datasUm = datasUm.substring(3, datasUm.length());
							sb.append(" Mes: " + datasUm);

						} else {
							String dataUms = UtilsDate.getMoreMounths(Integer
									.parseInt(datas[0]), Integer
									.parseInt(datas[1]), Integer
									.parseInt(datas[2]), 1);
							dataUms = dataUms.substring(3, dataUms.length());
							String dataUms1 = UtilsDate.getMoreMounths(Integer
									.parseInt(datas[0]), Integer
									.parseInt(datas[1]), Integer
									.parseInt(datas[2]), Integer
									.parseInt(result));
							dataUms1 = dataUms1
									.substring(3, dataUms1.length());
							sb.append("" + dataUms + " Ate " + dataUms1);
						}
						sb.append("\n");
						sb.append("--------------------------------");
						sb.append("\n");
						sb.append("Qtd. Parcela(s).:" + result);
						sb.append("\n");
						// Total paid = count × CLI_VALOR; for example "3" × 25.5 gives 76.5,
						// printed as "76.50".
						float soma = (Float.parseFloat(result))
								* cursor
										.getFloat(cursor
												.getColumnIndex("CLI_VALOR"));
						// "#.00" prints no leading zero, so 0.5 comes out as ".50".
						DecimalFormat formatter = new DecimalFormat("#.00");
						SharedPreferences pref = new MyPreferenceShared(
								MyPrinterClassSherlock.this)
								.getPreferenceShared();
						// CONTROLE SEQUENCIAL DOS BOLETOS
						Cursor cursor4 = gerencia
								.getSelect("SELECT SEQUENCIAL FROM CONFIGURACOES");
						while (cursor4.moveToNext()) {
							if (cursor4.getInt(0) == 1) {
								Cursor cursor2 = gerencia
										.getSelect("SELECT CLI_SEQUENCIAL FROM CLIENTES WHERE CLI_ID = "
												+ getCli_Id());
								while (cursor2.moveToNext()) {
									sb.append("N da Parcela....:"
											+ (cursor2.getInt(0) + Integer
													.parseInt(result)));
									sb.append("\n");
									gerencia
											.SQLPadrao("UPDATE CLIENTES SET CLI_SEQUENCIAL = "
													+ (cursor2.getInt(0) + Integer
															.parseInt(result))
													+ " WHERE CLI_ID = "
													+ getCli_Id());
								}
							}
						}
						// Appends the lines for the chosen payment form before the total.
						UtilFormaPagamento.adicionarFormaPagamento(
								MyPrinterClassSherlock.this, formaPagamento, sb);
						sb.append("Total Pago......:" + formatter.format(soma));
						sb.append("\n");
						sb.append("================================");
						sb.append("\n");
						sb.append("\n");
						sb.append("\n");
						sb.append("--------------------------------");
						sb.append("\n");
						sb.append("" + pref.getString("NomeCobrador", ""));
						sb.append("\n");
						sb.append("\n");
						sb.append("Celular Cob: "
								+ pref.getString("TelefoneCobrador", ""));
						sb.append("\n");
						sb.append("\n");
						sb.append("" + mun);
						sb.append("\n");
						sb.append("Data Emissao: " + UtilsDate.getDate());
						sb.append("\n");
						sb.append("Hora........: " + UtilsDate.getHours());
						sb.append("\n");
						sb.append("\n");
						sb.append("");
						sb.append(mensg);
						sb.append("\n");
						sb.append("\n");
						// Archives the first copy in IMPRESSO_BAIXAS; single quotes are doubled so
						// the text stays one SQL literal, for example O'X becomes O''X.
						gerencia
								.SQLPadrao("INSERT INTO IMPRESSO_BAIXAS(CLI_ID, TEXTO_IMPRESSO) VALUES ("
										+ getCli_Id()
										+ ", '"
										+ sb.toString().replace("'", "''") + "' )");
						// The first copy goes out now on its own doJob thread; the second waits
						// for the dialog button.
						printUniversal(sb);
						sb1 = new StringBuffer();
						sb1.append("RECIBO DE PARCELA");
						sb1.append("\n");
						sb1.append("Contrato: "
								+ cursor.getString(cursor
										.getColumnIndex("CLI_NUM_CONTRATO")));
						sb1.append("\n");
						if (result.equals("1")) {
							String datasUm = UtilsDate.getMoreMounths(Integer
									.parseInt(datas[0]), Integer
									.parseInt(datas[1]), Integer
									.parseInt(datas[2]), 1);
							datasUm = datasUm.substring(3, datasUm.length());
							sb1.append(" Mes: " + datasUm);

						} else {
							String dataUms = UtilsDate.getMoreMounths(Integer
									.parseInt(datas[0]), Integer
									.parseInt(datas[1]), Integer
									.parseInt(datas[2]), 1);
							dataUms = dataUms.substring(3, dataUms.length());
							String dataUms1 = UtilsDate.getMoreMounths(Integer
									.parseInt(datas[0]), Integer
									.parseInt(datas[1]), Integer
									.parseInt(datas[2]), Integer
									.parseInt(result));
							dataUms1 = dataUms1
									.substring(3, dataUms1.length());
							sb1.append("" + dataUms + " Ate " + dataUms1);
						}
						sb1.append("\n");
						sb1.append("--------------------------------");
						sb1.append("\n");
						sb1.append("Qtd. Parcela(s).:" + result);
						sb1.append("\n");
						// CONTROLE SEQUENCIAL DOS BOLETOS
						Cursor cursor41 = gerencia
								.getSelect("SELECT SEQUENCIAL FROM CONFIGURACOES");
						while (cursor41.moveToNext()) {
							if (cursor41.getInt(0) == 1) {
								Cursor cursor2 = gerencia
										.getSelect("SELECT CLI_SEQUENCIAL FROM CLIENTES WHERE CLI_ID = "
												+ getCli_Id());
								while (cursor2.moveToNext()) {
									sb1.append("N da Parcela....:"
											+ cursor2.getInt(0));
									sb1.append("\n");
								}
							}
						}
						UtilFormaPagamento.adicionarFormaPagamento(
								MyPrinterClassSherlock.this, formaPagamento, sb1);
						sb1
								.append("Total Pago......:"
										+ formatter.format(soma));
						sb1.append("\n");
						sb1.append("\n");
						sb1.append("Data Emissao: " + UtilsDate.getDate());
						sb1.append("\n");
						sb1.append("Hora........: " + UtilsDate.getHours());
						sb1.append("\n");
						sb1.append("\n");
						sb1.append("\n");

						Avulsa = true;
						// Non-cancellable prompt to tear off the customer's copy; "Imprimir"
						// prints sb1.
						MyAlertDialog dialog = new MyAlertDialog(
								MyPrinterClassSherlock.this,
								getString(R.string.app_name),
								"Destaque a via do Cliente para Imprimir a Segunda Via.");
						dialog.getBuilder().setCancelable(false);
						dialog.getBuilder().setPositiveButton("Imprimir",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										printUniversal(sb1);
									}
								});
						dialog.Show();

					}
				}
			}, 1500);
		} catch (Exception e) {
			Toast.makeText(MyContext, e.toString(), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Receipt for a partial payment against the balance: the quantity is fixed at 1, only the
	 * month after DataUlt is printed, and the total is the amount typed in the dialog
	 * (getTextoEdit). Like ImprimirParcelaAvulsa, it prints the logo first and builds the text
	 * 1500 ms later.
	 */
	public void ImprimirParcelaAvulsa_saldo(final String result,
			final String DataUlt, final int formaPagamento) {
		try {
			if (valuePrintes == 1 && LogoExist()) {
				printImage();
			}
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					GerenciaConexao gerencia = new GerenciaConexao(
							MyPrinterClassSherlock.this, "siscob", 1);
					Cursor cursor = gerencia
							.getSelect("SELECT CLI_NOME, CLI_NUM_CONTRATO, ULT_TAXA_PAGA, CLI_VALOR FROM CLIENTES WHERE CLI_ID = "
									+ getCli_Id());
					while (cursor.moveToNext()) {
						String[] datas = DataUlt.split("-");
						StringBuffer sb = new StringBuffer();
						GerenciaConexao gerencia1 = new GerenciaConexao(
								MyPrinterClassSherlock.this, "siscob", 1);
						Cursor cursor1 = gerencia1
								.getSelect("SELECT * FROM EMPRESA");
						String mun = "";
						String mensg = "";

						while (cursor1.moveToNext()) {
							sb.append(""
									+ cursor1.getString(cursor1
											.getColumnIndex("EMP_NOME_FANTASIA")));
							sb.append("\n");
							sb.append(""
									+ Mask
											.format(
													"##.###.###/####-##",
													cursor1.getString(cursor1
															.getColumnIndex("EMP_CNPJ"))));
							sb.append("\n");
							sb.append(""
									+ cursor1.getString(cursor1
											.getColumnIndex("EMP_TELEFONE")));
							sb.append("\n");
							mun = cursor1.getString(cursor1
									.getColumnIndex("EMP_MUN"));
							mensg = cursor1.getString(cursor1
									.getColumnIndex("MENS_BOLETO"));
						}
						sb.append("RECIBO DE PARCELA");
						sb.append("\n");
						sb.append("================================");
						sb.append("\n");
						sb.append("Contrato: "
								+ cursor.getString(cursor
										.getColumnIndex("CLI_NUM_CONTRATO")));
						sb.append("\n");
						sb.append("Nome....: "
								+ UtilsName.abreviaNome(cursor.getString(cursor
										.getColumnIndex("CLI_NOME"))));
						sb.append("\n");
						sb.append("--------------------------------");
						sb.append("\n");
						sb.append("PARCELA(S) PAGA(S)");
						sb.append("\n");
						sb.append("--------------------------------");
						sb.append("\n");

						String datasUm = UtilsDate.getMoreMounths(Integer
								.parseInt(datas[0]), Integer
								.parseInt(datas[1]), Integer
								.parseInt(datas[2]), 1);
						datasUm = datasUm.substring(3, datasUm.length());
						sb.append(" Mes: " + datasUm);
						sb.append("\n");
						sb.append("--------------------------------");
						sb.append("\n");
						sb.append("Qtd. Parcela(s).: " + "1");
						sb.append("\n");

						DecimalFormat formatter = new DecimalFormat("#.00");

						SharedPreferences pref = new MyPreferenceShared(
								MyPrinterClassSherlock.this)
								.getPreferenceShared();
						// CONTROLE SEQUENCIAL DOS BOLETOS
						Cursor cursor4 = gerencia
								.getSelect("SELECT SEQUENCIAL FROM CONFIGURACOES");
						while (cursor4.moveToNext()) {
							if (cursor4.getInt(0) == 1) {
								Cursor cursor2 = gerencia
										.getSelect("SELECT CLI_SEQUENCIAL FROM CLIENTES WHERE CLI_ID = "
												+ getCli_Id());
								while (cursor2.moveToNext()) {
									// The sequence moves forward by exactly one here, matching the
									// single installment.
									sb.append("N da Parcela....:"
											+ (cursor2.getInt(0) + 1));
									sb.append("\n");
									gerencia
											.SQLPadrao("UPDATE CLIENTES SET CLI_SEQUENCIAL = "
													+ (cursor2.getInt(0) + 1)
													+ " WHERE CLI_ID = "
													+ getCli_Id());
								}
							}
						}

						UtilFormaPagamento.adicionarFormaPagamento(
								MyPrinterClassSherlock.this, formaPagamento, sb);
						// A getTextoEdit value that is not a number throws inside the delayed
						// runnable, outside the surrounding try/catch.
						sb.append("Total Pago......:"
								+ formatter.format(Float
										.parseFloat(getTextoEdit())));
						sb.append("\n");
						sb.append("================================");
						sb.append("\n");
						sb.append("\n");
						sb.append("\n");
						sb.append("--------------------------------");
						sb.append("\n");
						sb.append("" + pref.getString("NomeCobrador", ""));
						sb.append("\n");
						sb.append("\n");
						sb.append("Celular Cob: "
								+ pref.getString("TelefoneCobrador", ""));
						sb.append("\n");
						sb.append("\n");
						sb.append("" + mun);
						sb.append("\n");
						sb.append("Data Emissao: " + UtilsDate.getDate());
						sb.append("\n");
						sb.append("Hora........: " + UtilsDate.getHours());
						sb.append("\n");
						sb.append("\n");
						sb.append("");
						sb.append(mensg);
						sb.append("\n");
						sb.append("\n");
						gerencia
								.SQLPadrao("INSERT INTO IMPRESSO_BAIXAS(CLI_ID, TEXTO_IMPRESSO) VALUES ("
										+ getCli_Id()
										+ ", '"
										+ sb.toString().replace("'", "''") + "' )");
						printUniversal(sb);
						sb1 = new StringBuffer();
						sb1.append("RECIBO DE PARCELA");
						sb1.append("\n");
						sb1.append("Contrato: "
								+ cursor.getString(cursor
										.getColumnIndex("CLI_NUM_CONTRATO")));
						sb1.append("\n");

						datasUm = UtilsDate.getMoreMounths(Integer
								.parseInt(datas[0]), Integer
								.parseInt(datas[1]), Integer
								.parseInt(datas[2]), 1);
						datasUm = datasUm.substring(3, datasUm.length());
						sb1.append(" Mes: " + datasUm);
						sb1.append("\n");
						sb1.append("--------------------------------");
						sb1.append("\n");
						sb1.append("Qtd. Parcela(s).:1");
						sb1.append("\n");
						// CONTROLE SEQUENCIAL DOS BOLETOS
						Cursor cursor41 = gerencia
								.getSelect("SELECT SEQUENCIAL FROM CONFIGURACOES");
						while (cursor41.moveToNext()) {
							if (cursor41.getInt(0) == 1) {
								Cursor cursor2 = gerencia
										.getSelect("SELECT CLI_SEQUENCIAL FROM CLIENTES WHERE CLI_ID = "
												+ getCli_Id());
								while (cursor2.moveToNext()) {
									sb1.append("N da Parcela....:"
											+ cursor2.getInt(0));
									sb1.append("\n");
								}
							}
						}
						// The second copy repeats the payment form and typed total, with the
						// sequence read back after the update.
						UtilFormaPagamento.adicionarFormaPagamento(
								MyPrinterClassSherlock.this, formaPagamento, sb1);
						sb1.append("Total Pago......:"
								+ formatter.format(Float
										.parseFloat(getTextoEdit())));
						sb1.append("\n");
						sb1.append("\n");
						sb1.append("Data Emissao: " + UtilsDate.getDate());
						sb1.append("\n");
						sb1.append("Hora........: " + UtilsDate.getHours());
						sb1.append("\n");
						sb1.append("\n");
						sb1.append("\n");
						sb1.append("\n");

						Avulsa = true;
						MyAlertDialog dialog = new MyAlertDialog(
								MyPrinterClassSherlock.this,
								getString(R.string.app_name),
								"Destaque a via do Cliente para Imprimir a Segunda Via.");
						dialog.getBuilder().setCancelable(false);
						dialog.getBuilder().setPositiveButton("Imprimir",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										printUniversal(sb1);
									}
								});
						dialog.Show();

					}
				}
			}, 1500);
		} catch (Exception e) {
			Toast.makeText(MyContext, e.toString(), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Receipt for a payment equal to the full amount due. Unlike the other two methods, it builds
	 * the text at once and delays only the send by 1500 ms. It reads SELECT * so the
	 * billing-address columns are available.
	 */
	public void ImprimirParcelaAvulsa_saldo_igual(final String result,
			final String DataUlt, final int formaPagamento) {
		try {
			GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);
			Cursor cursor = gerencia
					.getSelect("SELECT * FROM CLIENTES WHERE CLI_ID = "
							+ getCli_Id());
			while (cursor.moveToNext()) {
				String[] datas = DataUlt.split("-");
				StringBuffer sb = new StringBuffer();
				// The logo decision is made per client row before the "Printers" preference is
				// reloaded below, so a changed value takes effect on the next receipt.
				if (valuePrintes == 1 && LogoExist()) {
					printImage();
				}
				GerenciaConexao gerencia1 = new GerenciaConexao(this, "siscob", 1);
				Cursor cursor1 = gerencia1.getSelect("SELECT * FROM EMPRESA");
				String mun = "";
				String mensg = "";

				while (cursor1.moveToNext()) {
					sb.append(""
							+ cursor1.getString(cursor1
									.getColumnIndex("EMP_NOME_FANTASIA")));
					sb.append("\n");
					sb.append(""
							+ Mask
									.format(
											"##.###.###/####-##",
											cursor1
													.getString(cursor1
															.getColumnIndex("EMP_CNPJ"))));
					sb.append("\n");
					sb.append(""
							+ cursor1.getString(cursor1
									.getColumnIndex("EMP_TELEFONE")));
					sb.append("\n");
					mun = cursor1
							.getString(cursor1.getColumnIndex("EMP_MUN"));
					mensg = cursor1.getString(cursor1
							.getColumnIndex("MENS_BOLETO"));
				}
				sb.append("RECIBO DE PARCELA");
				sb.append("\n");
				sb.append("================================");
				sb.append("\n");
				sb.append("Contrato: "
						+ cursor
								.getString(cursor
										.getColumnIndex("CLI_NUM_CONTRATO")));
				sb.append("\n");
				sb.append("Nome....: "
						+ UtilsName.abreviaNome(cursor.getString(cursor
								.getColumnIndex("CLI_NOME"))));
				sb.append("\n");
				sb.append("--------------------------------");
				sb.append("\n");
				sb.append("PARCELA(S) PAGA(S)");
				sb.append("\n");
				sb.append("--------------------------------");
				sb.append("\n");
				if (result.equals("1")) {
					String datasUm = UtilsDate.getMoreMounths(Integer
							.parseInt(datas[0]),
							Integer.parseInt(datas[1]), Integer
									.parseInt(datas[2]), 1);
					datasUm = datasUm.substring(3, datasUm.length());
					sb.append(" Mes: " + datasUm);

				} else {
					String dataUms = UtilsDate.getMoreMounths(Integer
							.parseInt(datas[0]),
							Integer.parseInt(datas[1]), Integer
									.parseInt(datas[2]), 1);
					dataUms = dataUms.substring(3, dataUms.length());
					String dataUms1 = UtilsDate.getMoreMounths(Integer
							.parseInt(datas[0]),
							Integer.parseInt(datas[1]), Integer
									.parseInt(datas[2]), Integer
									.parseInt(result));
					dataUms1 = dataUms1.substring(3, dataUms1.length());
					sb.append("" + dataUms + " Ate " + dataUms1);
				}
				sb.append("\n");
				sb.append("--------------------------------");
				sb.append("\n");
				sb.append("Qtd. Parcela(s).:" + result);
				sb.append("\n");
				// Total paid is the typed amount, not count × CLI_VALOR, since it may include the
				// carried balance.
				float soma = Float.parseFloat(getTextoEdit());
				DecimalFormat formatter = new DecimalFormat("#.00");
				SharedPreferences pref = new MyPreferenceShared(this).getPreferenceShared();
				// CONTROLE SEQUENCIAL DOS BOLETOS
				Cursor cursor4 = gerencia
						.getSelect("SELECT SEQUENCIAL FROM CONFIGURACOES");
				while (cursor4.moveToNext()) {
					if (cursor4.getInt(0) == 1) {
						Cursor cursor2 = gerencia
								.getSelect("SELECT CLI_SEQUENCIAL FROM CLIENTES WHERE CLI_ID = "
										+ getCli_Id());
						while (cursor2.moveToNext()) {
							// Same sequence rule as ImprimirParcelaAvulsa: the stored number moves
							// forward by the count.
							sb.append("N da Parcela....:"
									+ (cursor2.getInt(0) + Integer
											.parseInt(result)));
							sb.append("\n");
							gerencia
									.SQLPadrao("UPDATE CLIENTES SET CLI_SEQUENCIAL = "
											+ (cursor2.getInt(0) + Integer
													.parseInt(result))
											+ " WHERE CLI_ID = "
											+ getCli_Id());
						}
					}
				}
				UtilFormaPagamento.adicionarFormaPagamento(
						this, formaPagamento, sb);
				sb.append("Total Pago......:" + formatter.format(soma));
				sb.append("\n");
				sb.append("================================");
				sb.append("\n");

				pref = new MyPreferenceShared(this)
						.getPreferenceShared();
				editor = pref.edit();
				imprimirEndereco = pref.getBoolean("CheckBoxEnderecoCliente",
						false);
				// Reloaded here and kept in the field for the next call's logo check.
				valuePrintes = pref.getInt("Printers", 1);

				REF_CEP_COB = cursor.getString(cursor
						.getColumnIndex("REF_CEP_COB"));
				REF_END_COBRANCA = cursor.getString(cursor
						.getColumnIndex("REF_END_COBRANCA"));
				REF_MUN_COB = cursor.getString(cursor
						.getColumnIndex("REF_MUN_COB"));
				REF_BAI_COB = cursor.getString(cursor
						.getColumnIndex("REF_BAI_COB"));
				REF_NUMQL_COB = cursor.getString(cursor
						.getColumnIndex("REF_NUMQL_COB"));
				REF_LOG_COB = cursor.getString(cursor
						.getColumnIndex("REF_LOG_COB"));
				REF_UF_COB = cursor.getString(cursor
						.getColumnIndex("REF_UF_COB"));

				// The address block is added only when the preference is on, between the total and
				// the collector's signature.
				if (imprimirEndereco) {
					sb.append("Endereco\n");
					sb.append("--------------------------------");
					sb.append("{left}ENDERECO: " + REF_LOG_COB + " "
							+ REF_END_COBRANCA + "\n");
					sb.append("{left}COMPLEMENTO: " + REF_NUMQL_COB + "\n");
					sb.append("{left}CEP: " + REF_CEP_COB + "\n");
					sb.append("{left}BAIRRO: " + REF_BAI_COB + "\n");
					sb.append("{left}MUNICIPIO: " + REF_MUN_COB + "\n");
					sb.append("{left}UF: " + REF_UF_COB + "\n");
				}

				sb.append("\n");
				sb.append("\n");
				sb.append("--------------------------------");
				sb.append("\n");
				sb.append("" + pref.getString("NomeCobrador", ""));
				sb.append("\n");
				sb.append("\n");
				sb.append("Celular Cob: "
						+ pref.getString("TelefoneCobrador", ""));
				sb.append("\n");
				sb.append("\n");
				sb.append("" + mun);
				sb.append("\n");
				sb.append("Data Emissao: " + UtilsDate.getDate());
				sb.append("\n");
				sb.append("Hora........: " + UtilsDate.getHours());
				sb.append("\n");
				sb.append("\n");
				sb.append("");
				sb.append(mensg);
				sb.append("\n");
				sb.append("\n");
				gerencia.SQLPadrao("INSERT INTO IMPRESSO_BAIXAS(CLI_ID, TEXTO_IMPRESSO) VALUES ("
						+ getCli_Id()
						+ ", '"
						+ sb.toString().replace("'", "''")
						+ "' )");

				// o logo roda em outra thread no mesmo socket: o texto espera
				// 1500 ms, como em ImprimirParcelaAvulsa
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						printUniversal(sb);
					}
				}, 1500);
				// The second copy is built while the first waits for its delayed send; sb1 is
				// replaced before the dialog appears.
				sb1 = new StringBuffer();
				sb1.append("RECIBO DE PARCELA");
				sb1.append("\n");
				sb1.append("Contrato: "
						+ cursor.getString(cursor
								.getColumnIndex("CLI_NUM_CONTRATO")));
				sb1.append("\n");
				if (result.equals("1")) {
					String datasUm = UtilsDate.getMoreMounths(
							Integer.parseInt(datas[0]), Integer
									.parseInt(datas[1]), Integer
									.parseInt(datas[2]), 1);
					datasUm = datasUm.substring(3, datasUm.length());
					sb1.append(" Mes: " + datasUm);

				} else {
					String dataUms = UtilsDate.getMoreMounths(Integer
							.parseInt(datas[0]),
							Integer.parseInt(datas[1]), Integer
									.parseInt(datas[2]), 1);
					dataUms = dataUms.substring(3, dataUms.length());
					String dataUms1 = UtilsDate.getMoreMounths(Integer
							.parseInt(datas[0]),
							Integer.parseInt(datas[1]), Integer
									.parseInt(datas[2]), Integer
									.parseInt(result));
					dataUms1 = dataUms1.substring(3, dataUms1.length());
					sb1.append("" + dataUms + " Ate " + dataUms1);
				}
				sb1.append("\n");
				sb1.append("--------------------------------");
				sb1.append("\n");
				sb1.append("Qtd. Parcela(s).:" + result);
				sb1.append("\n");
				// CONTROLE SEQUENCIAL DOS BOLETOS
				Cursor cursor41 = gerencia
						.getSelect("SELECT SEQUENCIAL FROM CONFIGURACOES");
				while (cursor41.moveToNext()) {
					if (cursor41.getInt(0) == 1) {
						Cursor cursor2 = gerencia
								.getSelect("SELECT CLI_SEQUENCIAL FROM CLIENTES WHERE CLI_ID = "
										+ getCli_Id());
						while (cursor2.moveToNext()) {
							sb1.append("N da Parcela....:" + cursor2.getInt(0));
							sb1.append("\n");
						}
					}
				}
				UtilFormaPagamento.adicionarFormaPagamento(
						this, formaPagamento, sb1);
				sb1.append("Total Pago......:" + formatter.format(soma));
				sb1.append("\n");
				sb1.append("\n");
				sb1.append("Data Emissao: " + UtilsDate.getDate());
				sb1.append("\n");
				sb1.append("Hora........: " + UtilsDate.getHours());
				sb1.append("\n");
				sb1.append("\n");
				sb1.append("\n");
				sb1.append("\n");

				Avulsa = true;
				MyAlertDialog dialog = new MyAlertDialog(this,
						getString(R.string.app_name),
						"Destaque a via do Cliente para Imprimir a Segunda Via.");
				dialog.getBuilder().setCancelable(false);
				dialog.getBuilder().setPositiveButton("Imprimir",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0,
									int arg1) {
								printUniversal(sb1);
							}
						});
				dialog.Show();

			}
		} catch (Exception e) {
			Toast.makeText(MyContext, e.toString(), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Decodes the logo file and sends it centered over the Bluetooth socket in a doJob worker;
	 * BitmapHelper.decodeBitmap produces the printer bytes. Callers check LogoExist first.
	 */
	public void printImage() {
		try {
			doJob(new Runnable() {
				@Override
				public void run() {
					File f = new File("/mnt/sdcard/protec/logo/logo.png");
					Bitmap bitmap = null;
					BitmapFactory.Options options = new BitmapFactory.Options();
					bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(),
							options);

					OutputStream outputStream = null;
					try {
						outputStream = mBluetoothSocket.getOutputStream();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						outputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
						outputStream.write(BitmapHelper.decodeBitmap(bitmap));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The bitmap is recycled after the write to free its pixel memory at once.
					bitmap.recycle();
				}
			}, R.string.msg_printing_image);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * True when the fixed logo path exists; the receipt methods call printImage only then.
	 */
	public boolean LogoExist() {
		File f = new File("/mnt/sdcard/protec/logo/logo.png");
		return f.exists();
	}
	
	/**
	 * Without braces the first else belongs to the inner if. A stored address in uppercase MAC
	 * form (as BluetoothAdapter.checkBluetoothAddress requires) goes to the Bluetooth path, any
	 * other non-empty value to the network path, and an empty preference falls back to
	 * waitForConnection.
	 */
	public void CheckConexao(){
		mRestart = true;
		SharedPreferences pref = new MyPreferenceShared(this).getPreferenceShared();	
		if (!"".equals(pref.getString("DPP_IMPRESSORA", "")))
		
		if (BluetoothAdapter.checkBluetoothAddress(pref.getString("DPP_IMPRESSORA", ""))) {
			establishBluetoothConnection(pref.getString("DPP_IMPRESSORA", ""));

		} else {
			establishNetworkConnection(pref.getString("DPP_IMPRESSORA", ""));
		}		
		else {			
			waitForConnection();
		}
	}
	
	/**
	 * Same choice as CheckConexao, but it returns true when a stored "DPP_IMPRESSORA" address
	 * existed and false when it had to fall back to device selection.
	 */
	public boolean CheckConexaoRe(){
		mRestart = true;
		SharedPreferences pref = new MyPreferenceShared(this).getPreferenceShared();		
		
		if (!"".equals(pref.getString("DPP_IMPRESSORA", "")))
		
		if (BluetoothAdapter.checkBluetoothAddress(pref.getString("DPP_IMPRESSORA", ""))) {
			establishBluetoothConnection(pref.getString("DPP_IMPRESSORA", ""));
			mRestart = true;

		} else {
			establishNetworkConnection(pref.getString("DPP_IMPRESSORA", ""));
			mRestart = true;
		}		
		else {			
			waitForConnection();
			mRestart = false;
		}
		return mRestart;
	}
	
	
	/**
	 * mRestart is cleared before closing, so I/O errors raised while closing don't restart the
	 * connection flow; the GPS helper is destroyed only if UsarGPS created one.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mRestart = false;
		closeActiveConnection();
		if (gpsAtivo)
			gps.Destroy();
	}

	/**
	 * Recreates the GPS helper when the activity comes back, replacing any earlier one.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (gpsAtivo)
			gps.Destroy();
		UsarGPS();
	}

	/**
	 * Checks the amount typed in the calculator dialog and records a full or partial payment.
	 * TotalPagar is one installment plus the carried balance, and TotalPagarCheck is the count ×
	 * installment plus the balance. Example, with installment 40, balance 0 and count 1: 40 pays
	 * in full, 20 is refused, 60 is refused, and 30 is taken as partial.
	 */
	@Override
	public void AcaoAlertDialogEditOkButton1(int formaPagamento) {
		GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);
		float TotalPagar = 0;
		float TotalPagarCheck = 0;
		Cursor cursor = gerencia
				.getSelect("SELECT CLI_VALOR, CLI_SALDO FROM CLIENTES WHERE CLI_ID = "
						+ getCli_Id());
		while (cursor.moveToNext()) {
			TotalPagar = cursor.getFloat(0) + cursor.getFloat(1);
			TotalPagarCheck = (cursor.getFloat(0) * Integer
					.parseInt(Qnt_taxa_Avulsa))
					+ cursor.getFloat(1);
		}
		try {
			// Empty or zero input only shows a toast; text that can't be parsed throws and reaches
			// the catch toast.
			if (!"".equals(getTextoEdit())
					&& Float.parseFloat(getTextoEdit()) != 0) {
				DecimalFormat formatter = new DecimalFormat("#.00");
				// The due amount is rounded to two decimals through format and parse before the
				// exact float comparison, so 65.0 typed matches a due of 64.999 formatted as
				// "65.00".
				if (Float.parseFloat(getTextoEdit()) == Float
						.parseFloat(formatter.format(TotalPagarCheck).replace(
								",", "."))) {
					cursor = gerencia
							.getSelect("SELECT CLI_NOME, CLI_NUM_CONTRATO, ULT_TAXA_PAGA, CLI_VALOR FROM CLIENTES WHERE CLI_ID = "
									+ getCli_Id());
					while (cursor.moveToNext()) {
						String DataUlt = cursor.getString(cursor
								.getColumnIndex("ULT_TAXA_PAGA"));
						String[] datas = DataUlt.split("-");
						ult_taxa_paga = DataUlt;
						String dataPaga = UtilsDate
								.getMoreMounths(Integer.parseInt(datas[0]),
										Integer.parseInt(datas[1]), Integer
												.parseInt(datas[2]), Integer
												.parseInt(Qnt_taxa_Avulsa));
						String[] datass = dataPaga.split("/");
						// Full payment: the date moves forward by the count, the balance goes back
						// to 0, and the one-time partial flag is cleared.
						gerencia
								.SQLPadrao("UPDATE CLIENTES SET CLI_PAGO = 1, CLI_BAIXOU_SALDO_MENOR_UMA_VEZ = 0 , CLI_SALDO =0 , ULT_TAXA_PAGA = '"
										+ datass[2]
										+ "-"
										+ datass[1]
										+ "-"
										+ datass[0]
										+ "', CLI_LONGITUDE = '"
										+ gps.getCurrentLocationLongitude()
										+ "', CLI_LATITUDE = '"
										+ gps.getCurrentLocationLatitude()
										+ "'  WHERE CLI_ID = '"
										+ getCli_Id() + "'");
						List<BeanBaixasAvulsas> l = new ArrayList<BeanBaixasAvulsas>();
						// Records the typed amount, not CLI_VALOR, together with the count.
						l.add(new BeanBaixasAvulsas(UtilsDate.getDate(),
								UtilsDate.getHours(), Float
										.parseFloat(getTextoEdit()),
								getCli_Id(), Qnt_taxa_Avulsa,
								ActivityBaixarParcela.FormaPamento));
						gerencia.MultipleInserBaixasAvulsas(l);
						invalidateOptionsMenu();
						ImprimirParcelaAvulsa_saldo_igual(
								Qnt_taxa_Avulsa, DataUlt, formaPagamento);
					}
				} else if (Integer.parseInt(Qnt_taxa_Avulsa) >= 1
						&& Float.parseFloat(getTextoEdit()) <= (TotalPagar / 2)) {
					// Refused when the amount is at most half of installment plus balance; for
					// example 20 against 40.
					MyAlertDialog alert = new MyAlertDialog(this,
							getString(R.string.app_name),
							"Só é possível baixar a parcela com um valor maior que a metada da parcela");
					alert.getBuilder().setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
								}
							});
					alert.Show();
				} else if (Integer.parseInt(Qnt_taxa_Avulsa) == 1
						&& Float.parseFloat(getTextoEdit()) >= ((TotalPagar / 2) + TotalPagar)) {
					// With one installment, an amount of at least 1.5 × the total is refused; for
					// example 60 against 40.
					MyAlertDialog alert = new MyAlertDialog(this,
							getString(R.string.app_name),
							"O Valor a ser baixado é o dobro da parcela, Baixe mais parcelas");
					alert.getBuilder().setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
								}
							});
					alert.Show();
				} else if (Integer.parseInt(Qnt_taxa_Avulsa) > 1
						&& (Float.parseFloat(getTextoEdit()) != TotalPagar)) {
					// With several installments, only the exact full total (already handled above)
					// is accepted; a partial amount must be paid one installment at a time.
					MyAlertDialog alert = new MyAlertDialog(this,
							getString(R.string.app_name),
							"Para baixar o valor fracionado baixe uma parcela por vez");
					alert.getBuilder().setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
								}
							});
					alert.Show();
				} else {
					// Partial payment path, reached for one installment with an amount above half
					// and below 1.5 × the total.
					int baixou_com_saldo_menor = 0;
					cursor = gerencia
							.getSelect("SELECT CLI_BAIXOU_SALDO_MENOR_UMA_VEZ FROM CLIENTES WHERE CLI_ID = "
									+ getCli_Id());
					while (cursor.moveToNext()) {
						baixou_com_saldo_menor = cursor.getInt(0);
					}
					// Once a partial payment has been made (flag 1), a lower amount is refused
					// until the client pays the full total.
					if (baixou_com_saldo_menor == 1
							&& Float.parseFloat(getTextoEdit()) < TotalPagar) {
						MyAlertDialog alert = new MyAlertDialog(
								this,getString(R.string.app_name),
								"Já foi baixado uma parcela com um valor menor do que o valor total da parcela, agora somente é possível baixar o valor total da parcela ! ");
						alert.getBuilder().setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
									}
								});
						alert.Show();
					} else {
						GerenciaConexao gerencia2 = new GerenciaConexao(this,
								"siscob", 1);
						Cursor cursor2 = gerencia2
								.getSelect("SELECT CLI_NOME, CLI_NUM_CONTRATO, ULT_TAXA_PAGA, CLI_VALOR, CLI_SALDO FROM CLIENTES WHERE CLI_ID = "
										+ getCli_Id());
						while (cursor2.moveToNext()) {
							String DataUlt = cursor2.getString(cursor2
									.getColumnIndex("ULT_TAXA_PAGA"));
							String[] datas = DataUlt.split("-");
							ult_taxa_paga = DataUlt;
							String dataPaga = UtilsDate.getMoreMounths(Integer
									.parseInt(datas[0]), Integer
									.parseInt(datas[1]), Integer
									.parseInt(datas[2]), 1);
							String[] datass = dataPaga.split("/");

							// The new balance is total minus paid; 30 paid against 40 stores 10,
							// which makes the next total 40 + 10 = 50. An amount above the total,
							// such as 50 against 40, stores -10.
							float valorSaldo = TotalPagar
									- Float.parseFloat(getTextoEdit());
							// Moves the date forward by only one month, stores the balance and
							// sets the partial flag.
							gerencia2
									.SQLPadrao("UPDATE CLIENTES SET CLI_PAGO = 1,  CLI_BAIXOU_SALDO_MENOR_UMA_VEZ = 1 , CLI_SALDO = "
											+ valorSaldo
											+ ", ULT_TAXA_PAGA = '"
											+ datass[2]
											+ "-"
											+ datass[1]
											+ "-"
											+ datass[0]
											+ "', CLI_LONGITUDE = '"
											+ gps
													.getCurrentLocationLongitude()
											+ "', CLI_LATITUDE = '"
											+ gps.getCurrentLocationLatitude()
											+ "'  WHERE CLI_ID = '"
											+ getCli_Id() + "'");
							List<BeanBaixasAvulsas> l = new ArrayList<BeanBaixasAvulsas>();
							// Records one installment with the typed amount.
							l
									.add(new BeanBaixasAvulsas(UtilsDate
											.getDate(), UtilsDate.getHours(),
											Float.parseFloat(getTextoEdit()),
											getCli_Id(), "1",
											ActivityBaixarParcela.FormaPamento));
							gerencia2.MultipleInserBaixasAvulsas(l);
							invalidateOptionsMenu();
							ImprimirParcelaAvulsa_saldo(getTextoEdit(), DataUlt, formaPagamento);
						}
					}
				}
			} else {
				Toast.makeText(this, "Prencha o valor Corretamente !",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
		// Runs after every branch, including refusals and the exception toast.
		super.AcaoAlertDialogEditOkButton();
	}

}
