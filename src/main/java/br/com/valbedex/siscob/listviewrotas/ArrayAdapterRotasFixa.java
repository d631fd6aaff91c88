/*
 * Works like ArrayAdapterRotas for search, ids and view holders, but its rows come from the
 * inflate_listview_rotas1 layout and also show the client's address. The caller's list is the
 * displayed list, and filter or filterDate refill it from a copy taken at construction. A map from
 * SequenciaListView to starting index gives each item an id that survives filtering.
 */
package br.com.valbedex.siscob.listviewrotas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.valbedex.siscob.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ArrayAdapterRotasFixa extends ArrayAdapter<Clientes> {

    private LayoutInflater inflater;
    private List<Clientes> listItensChecar = null;
    private ArrayList<Clientes> arraylist;
    /**
     * The key is SequenciaListView and the value is the first-seen list index. Repeated keys,
     * including several null keys, keep only the last index.
     */
    HashMap<String, Integer> mIdMap;
    final int INVALID_ID = -1;
    public ArrayAdapterRotasFixa(Context context, int TextViewRecursoId, List<Clientes> objects) {
        super(context, R.layout.inflate_listview_clientes, R.id.textViewNomeTitular, objects);
        int position = 0;
        this.mIdMap = new HashMap<String, Integer>();
        inflater = LayoutInflater.from(context);
        // With keys "a", "b" and "c", the map becomes a→0, b→1 and c→2.
        for (Clientes bean : objects) {
            mIdMap.put(bean.getSequenciaListView(), position++);
        }
        this.listItensChecar = objects;
        this.arraylist = new ArrayList<Clientes>();
        this.arraylist.addAll(listItensChecar);
    }

    @Override
    public long getItemId(int position) {

        // Positions below 0, or at or above the number of distinct construction-time keys, return
        // -1.
        if ((position < 0) || (position >= mIdMap.size())) {
            return INVALID_ID;
        }
        // For example, if filtering leaves only "c" at position 0, this returns 2, its original
        // index.
        Clientes item = getItem(position);
        return mIdMap.get(item.getSequenciaListView());
    }

    /**
     * Ids come from the fixed map, so row identity and selection survive filter changes.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView textViewNomeTitular;
        TextView textViewNumeroContrato;
        TextView textViewIdItular;
        TextView textViewDataPagamento;
        TextView textViewSequenciaAgendamento;
        TextView textViewSequenciaListView;
        TextView textViewEndereco;

        Clientes itemChecked = getItem(position);

        // A new row inflates the layout and caches seven TextViews in a ClientesViewHolderFixa,
        // with the address at getTextView6. A recycled row reads them from its tag, and all texts
        // are reset below so no earlier row's values remain.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.inflate_listview_rotas1, null);
            textViewNomeTitular = (TextView) convertView.findViewById(R.id.textViewNomeTitular);
            textViewNumeroContrato = (TextView) convertView.findViewById(R.id.textViewNumeroContrato);
            textViewIdItular = (TextView) convertView.findViewById(R.id.textViewIdTitular);
            textViewDataPagamento = (TextView) convertView.findViewById(R.id.textViewDataPagamento);
            textViewSequenciaAgendamento = (TextView) convertView.findViewById(R.id.textViewSeguenciaAgendamento);
            textViewSequenciaListView = (TextView) convertView.findViewById(R.id.textViewSequenciaListView);
            textViewEndereco  = (TextView) convertView.findViewById(R.id.textViewEndereco);

            convertView.setTag(new ClientesViewHolderFixa(textViewNomeTitular, textViewNumeroContrato, textViewIdItular, textViewDataPagamento,
                                                        textViewSequenciaAgendamento, textViewSequenciaListView, textViewEndereco));
        } else {
            ClientesViewHolderFixa viewHolder = (ClientesViewHolderFixa) convertView.getTag();
            textViewNomeTitular        = viewHolder.getTextView();
            textViewNumeroContrato     = viewHolder.getTextView1();
            textViewIdItular           = viewHolder.getTextView2();
            textViewDataPagamento      = viewHolder.getTextView3();
            textViewSequenciaAgendamento = viewHolder.getTextView4();
            textViewSequenciaListView  = viewHolder.getTextView5();
            textViewEndereco           = viewHolder.getTextView6();

        }

        textViewNomeTitular.setText(itemChecked.getNomeTitular());
        textViewNumeroContrato.setText(itemChecked.getNumeroContrado());
        textViewIdItular.setText(itemChecked.getIdTitular());
        textViewDataPagamento.setText(itemChecked.getDiaPagamento());
        // The name, contract, payment day, scheduling sequence and address use the item's Cor. The
        // id and SequenciaListView views keep whatever color they already have.
        textViewNomeTitular.setTextColor(itemChecked.getCor());
        textViewNumeroContrato.setTextColor(itemChecked.getCor());
        textViewDataPagamento.setTextColor(itemChecked.getCor());
        textViewSequenciaAgendamento.setText(itemChecked.getSequenciaAgendamento());
        textViewSequenciaAgendamento.setTextColor(itemChecked.getCor());
        textViewEndereco.setText(itemChecked.getEndereco());
        textViewEndereco.setTextColor(itemChecked.getCor());
        textViewSequenciaListView.setText(itemChecked.getSequenciaListView());

        return convertView;
    }
    public void filter(String charText) {
        // Tests for a case-insensitive substring in the name, then in the contract number, and
        // adds an item at most once. An empty string restores every item.
        charText = charText.toLowerCase(Locale.getDefault());
        listItensChecar.clear();
        if (charText.length() == 0) {
            listItensChecar.addAll(arraylist);
        }
        else
        {
            for (Clientes ns : arraylist)
            {
                if (ns.getNomeTitular().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    listItensChecar.add(ns);
                }
                else if (ns.getNumeroContrado().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    listItensChecar.add(ns);
                }
            }
        }
        notifyDataSetChanged();
    }
    public void filterDate(String charText) {
        // The whole DiaPagamento must equal the text, ignoring case, so "5" keeps a day of "5" but
        // not "15".
        charText = charText.toLowerCase(Locale.getDefault());
        listItensChecar.clear();
        if (charText.length() == 0) {
            listItensChecar.addAll(arraylist);
        }
        else
        {
            for (Clientes ns : arraylist)
            {
                if (ns.getDiaPagamento().toLowerCase(Locale.getDefault()).equals(charText))
                {
                    listItensChecar.add(ns);
                }
            }
        }
        notifyDataSetChanged();
    }
}
