/*
 * Stand-in for Embarcadero's DataSnap Android client (com.embarcadero.javaandroid), which no
 * registry serves: the proxy of the server class TServerMethods1, with the methods the app calls.
 */
package com.embarcadero.javaandroid;

import org.json.JSONException;

public class DSProxy {

	public static class TServerMethods1 {
		private final DSRESTConnection connection;

		public TServerMethods1(DSRESTConnection connection) {
			this.connection = connection;
		}

		public TDataSet GetClientes() throws DBXException {
			return dataSet("GetClientes");
		}

		public TDataSet GetParcelas() throws DBXException {
			return dataSet("GetParcelas");
		}

		public TDataSet GetEmpresa() throws DBXException {
			return dataSet("GetEmpresa");
		}

		public boolean InsereDadosSiscob(TStream dados, String parametro)
				throws DBXException {
			try {
				return connection.execute("InsereDadosSiscob/" + parametro,
						dados.asByteArray()).getBoolean(0);
			} catch (JSONException e) {
				throw new DBXException(e.toString());
			}
		}

		private TDataSet dataSet(String method) throws DBXException {
			try {
				return new TDataSet(connection.execute(method, null).getJSONArray(0));
			} catch (JSONException e) {
				throw new DBXException(e.toString());
			}
		}
	}
}
