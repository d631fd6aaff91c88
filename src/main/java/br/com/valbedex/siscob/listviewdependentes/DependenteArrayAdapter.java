/*
 * Binds a list of Dependente objects to rows of the inflate_listview_dependente layout and filters
 * them by name. The constructor keeps the caller's list, which ArrayAdapter displays, and also
 * takes a separate full copy. filter rewrites the displayed list from that copy, so the caller's
 * list changes in place. getView reuses a DependenteViewHolder for each row and colors the row
 * from the date of death, not from getCor.
 */
package br.com.valbedex.siscob.listviewdependentes;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.valbedex.siscob.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DependenteArrayAdapter extends ArrayAdapter<Dependente> {

    private Dependente[] ItensNomes;
    private LayoutInflater inflater;
    private List<Dependente> listItensChecar = null;
    private ArrayList<Dependente> arraylist;

    public DependenteArrayAdapter(Context context, final List<Dependente> itensName) {
        super(context, R.layout.inflate_listview_dependente, R.id.textViewNomeDoDependente, itensName);
        inflater = LayoutInflater.from(context);
        // This is the same List object handed to super, so clearing or adding here changes both
        // what the adapter shows and what the caller holds.
        this.listItensChecar = itensName;
        this.arraylist = new ArrayList<Dependente>();
        // This snapshot is taken once, and later filters draw only from it, so items added to the
        // caller's list after construction are never found by filter.
        this.arraylist.addAll(listItensChecar);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView textViewNomeDoDependente;
        TextView textViewIdDoDependente;
        TextView textViewFalecimentoDoDependente = null;

        final Dependente itemChecked = getItem(position);
        // A new row inflates the layout and stores its three TextViews in a holder, and a recycled
        // row reads them back from its tag. Every field is set below on each call, so no value
        // from the previous row stays visible.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.inflate_listview_dependente, null);
            textViewNomeDoDependente = (TextView) convertView.findViewById(R.id.textViewNomeDoDependente);
            textViewIdDoDependente = (TextView) convertView.findViewById(R.id.textViewIdDoDependente);
            textViewFalecimentoDoDependente = (TextView) convertView.findViewById(R.id.textViewFalecimentoDoDependente);

            convertView.setTag(new DependenteViewHolder(textViewNomeDoDependente, textViewIdDoDependente, textViewFalecimentoDoDependente));
        } else {
            DependenteViewHolder viewHolder = (DependenteViewHolder) convertView.getTag();
            textViewNomeDoDependente = viewHolder.getTextViewNome();
            textViewIdDoDependente = viewHolder.getTextViewId();
            textViewFalecimentoDoDependente = viewHolder.getTextViewFalecimento();
        }
        textViewNomeDoDependente.setText(itemChecked.getNomeDoDependente());
        // Any exception while setting the date text is logged under the tag DTE_FALE, and binding
        // continues.
        try {
            textViewFalecimentoDoDependente.setText(itemChecked.getDTE_DATA_FALECIMENTO());
        }
        catch (Exception ex){
            Log.e("DTE_FALE","DTE_FALE "+ex.getMessage());
        }
        // A non-empty date paints the name, id and date RED. An empty date resets them to BLACK
        // and blanks the date text, which a recycled row needs after it has shown a deceased
        // dependant.
        if(itemChecked.getDTE_DATA_FALECIMENTO().length()>0){
            TextView textViewColorir = null;
            Log.e("CliFALECI2:", "" + itemChecked.getDTE_DATA_FALECIMENTO());
            textViewNomeDoDependente.setTextColor(Color.RED);
            textViewIdDoDependente.setTextColor(Color.RED);
            textViewColorir = (TextView) convertView.findViewById(R.id.textViewFalecimentoDoDependente);
            textViewColorir.setText(itemChecked.getDTE_DATA_FALECIMENTO());
            textViewColorir.setTextColor(Color.RED);
        } else if (itemChecked.getDTE_DATA_FALECIMENTO().length()==0){
            Log.e("CliFALECI2:", "" + itemChecked.getDTE_DATA_FALECIMENTO());
            textViewNomeDoDependente.setTextColor(Color.BLACK);
            textViewIdDoDependente.setTextColor(Color.BLACK);
            TextView textViewColorir = (TextView) convertView.findViewById(R.id.textViewFalecimentoDoDependente);
            textViewColorir.setText("");
            textViewColorir.setTextColor(Color.BLACK);
        }

        textViewIdDoDependente.setText(Integer.toString(itemChecked.getIdDoDependente()));
        return convertView;
    }
    public void filter(String charText) {
        // The match is a case-insensitive substring of the name, using the default locale. An
        // empty string restores every item, and "an" keeps any name containing "an", "An" or "AN".
        charText = charText.toLowerCase(Locale.getDefault());
        listItensChecar.clear();
        if (charText.length() == 0) {
            listItensChecar.addAll(arraylist);
        }
        else
        {
            for (Dependente ns : arraylist)
            {
                if (ns.getNomeDoDependente().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    listItensChecar.add(ns);
                }
            }
        }
        notifyDataSetChanged();
    }
    public void atualiza() {
        notifyDataSetChanged();
    }
    public void RemoveItens(int Posicao) {

        // Empties the whole displayed list and refreshes. The copy in arraylist is untouched, so
        // filter("") brings every item back.
        listItensChecar.clear();
        notifyDataSetChanged();
    }
    public Object onRetainNonConfigurationInstance(){
        return ItensNomes;
    }
}
