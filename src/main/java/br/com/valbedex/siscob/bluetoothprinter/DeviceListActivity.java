package br.com.valbedex.siscob.bluetoothprinter;

import java.util.ArrayList;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.valbedex.siscob.R;

/**
 * Lists the paired Bluetooth devices. A tap returns RESULT_OK with the device's address in
 * "DeviceAddress"; back returns RESULT_CANCELED.
 */
public class DeviceListActivity extends Activity implements AdapterView.OnItemClickListener {

	private final ArrayList<String> enderecos = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		setResult(Activity.RESULT_CANCELED);

		ArrayList<String> nomes = new ArrayList<String>();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		for (BluetoothDevice device : adapter.getBondedDevices()) {
			nomes.add(device.getName() + "\n" + device.getAddress());
			enderecos.add(device.getAddress());
		}
		ListView lista = (ListView) findViewById(R.id.paired_devices);
		lista.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nomes));
		lista.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("DeviceAddress", enderecos.get(position));
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
