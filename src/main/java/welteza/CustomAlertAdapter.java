/*
 * Binds a list of strings to rows built from a given layout, putting each string in the TextView
 * with the given id.
 */
package welteza;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
* <p>
* <b>Adapter da lista de pesquisa do MySherlockActivityAlertDialogEdit.</b>
* </p>
* <p>
* Cada linha usa o layout informado e mostra o nome no TextView informado.
* </p>
* */

public class CustomAlertAdapter extends ArrayAdapter<String> {
	
	private int layoutList;
	private int textViewId;
	
	public CustomAlertAdapter(Context context, ArrayList<String> lista, int layoutList, int textViewId) {
		super(context, layoutList, textViewId, lista);
		this.layoutList = layoutList;
		this.textViewId = textViewId;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// A new row is inflated only when no recycled view arrives, and its TextView is looked up
		// once and kept in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layoutList, parent, false);
			holder = new ViewHolder();
			holder.titlename = (TextView) convertView.findViewById(textViewId);
			convertView.setTag(holder);
		} else {
			// A recycled row must have come from this adapter, since its tag is cast to
			// ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.titlename.setText(getItem(position));
		
		return convertView;
	}
	
	public static class ViewHolder {
		public TextView titlename;
	}
	
}
