package welteza;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

/**
* <p>
* <b>Esta Classe serve para obter a localização (GPS e rede).</b>
* </p>
* <p>
* Exemplo de uso:
* <p>
* <pre><strong></strong>
* GPSUtils gps = new GPSUtils(this);
* String latitude = gps.getCurrentLocationLatitude();
* gps.Destroy(); // no onDestroy
* </pre>
* */

public class GPSUtils implements LocationListener {
	
	private static final long TEMPO_MINIMO = 1000;
	private static final float DISTANCIA_MINIMA = 0;
	
	private LocationManager locationManager;
	
	/** 
	 * A última localização recebida.
	 * */
	private volatile Location location;
	
	/** 
	 * Começa a receber a localização do GPS e da rede.
	 * */
	public GPSUtils(Context context) {
		
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		
		try {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, TEMPO_MINIMO, DISTANCIA_MINIMA, this);
		} catch (SecurityException e) {
			Log.e("GPSUtils", e.toString());
		} catch (IllegalArgumentException e) {
			// O aparelho não tem esse provedor.
			Log.e("GPSUtils", e.toString());
		}
		
		try {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, TEMPO_MINIMO, DISTANCIA_MINIMA, this);
		} catch (SecurityException e) {
			Log.e("GPSUtils", e.toString());
		} catch (IllegalArgumentException e) {
			Log.e("GPSUtils", e.toString());
		}
	}
	
	/** 
	 * Retorna a última localização recebida, ou a última conhecida do GPS ou da rede.
	 * */
	private Location getLocation() {
		
		if (location != null) {
			return location;
		}
		
		try {
			Location ultima = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (ultima == null) {
				ultima = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			return ultima;
		} catch (SecurityException e) {
			Log.e("GPSUtils", e.toString());
		} catch (IllegalArgumentException e) {
			Log.e("GPSUtils", e.toString());
		}
		
		return null;
	}
	
	/** 
	 * Retorna a latitude em graus decimais com ponto, ex: "-23.5505". Sem localização, "0.0".
	 * */
	public String getCurrentLocationLatitude() {
		Location l = getLocation();
		return String.valueOf(l != null ? l.getLatitude() : 0.0);
	}
	
	/** 
	 * Retorna a longitude em graus decimais com ponto, ex: "-46.6333". Sem localização, "0.0".
	 * */
	public String getCurrentLocationLongitude() {
		Location l = getLocation();
		return String.valueOf(l != null ? l.getLongitude() : 0.0);
	}
	
	/** 
	 * Para de receber a localização.
	 * */
	public void Destroy() {
		locationManager.removeUpdates(this);
	}
	
	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	
	@Override
	public void onProviderDisabled(String provider) {
		
	}
	
}
